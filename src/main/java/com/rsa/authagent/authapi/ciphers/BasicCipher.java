package com.rsa.authagent.authapi.ciphers;

/**
 * Blowfish with a 128-bit key in counter mode.
 */
public class BasicCipher extends JceCipherStrategy {

	public BasicCipher() {
		// A 16-byte key, and Blowfish's 8-byte block as the counter start.
		super("Blowfish", 16, 8);
	}
}
