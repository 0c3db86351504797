package com.rsa.authagent.authapi.ciphers;

/**
 * triple DES (DESede) in counter mode.
 */
public class FallbackCipher extends JceCipherStrategy {

	public FallbackCipher() {
		// 24 key bytes for three-key DESede, and an 8-byte counter start.
		super("DESede", 24, 8);
	}
}
