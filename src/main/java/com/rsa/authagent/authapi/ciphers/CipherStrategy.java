package com.rsa.authagent.authapi.ciphers;

/**
 * A symmetric cipher that CipherFactory makes for a mode.
 * The results keep the length of their input.
 */
public interface CipherStrategy {

	/**
	 * Must be called before encrypt or decrypt, and again after clear.
	 */
	void setKey(byte[] key);

	byte[] encrypt(byte[] data);

	byte[] decrypt(byte[] data);

	/**
	 * Forgets the key; the cipher refuses to work until a key is set again.
	 */
	void clear();
}
