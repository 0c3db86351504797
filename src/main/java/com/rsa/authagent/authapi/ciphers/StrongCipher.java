package com.rsa.authagent.authapi.ciphers;

/**
 * AES-256 in counter mode.
 */
public class StrongCipher extends JceCipherStrategy {

	public StrongCipher() {
		// 32 key bytes select AES-256. The block stays 16 bytes.
		super("AES", 32, 16);
	}
}
