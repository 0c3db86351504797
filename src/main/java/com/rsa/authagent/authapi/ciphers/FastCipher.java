package com.rsa.authagent.authapi.ciphers;

/**
 * AES-128 in counter mode.
 */
public class FastCipher extends JceCipherStrategy {

	public FastCipher() {
		// 16 key bytes select AES-128. AES blocks are 16 bytes.
		super("AES", 16, 16);
	}
}
