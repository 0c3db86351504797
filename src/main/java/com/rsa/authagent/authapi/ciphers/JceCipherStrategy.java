/*
 * Turns the caller's key bytes into a cipher key and counter start, then runs each encrypt or
 * decrypt call as one complete counter-mode pass. setKey must come before either call; after
 * clear, run throws until a key is set again.
 */
package com.rsa.authagent.authapi.ciphers;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The part the strategies share: a javax.crypto block cipher in counter mode,
 * so that data of any length keeps its length. Key and counter start are
 * derived from the key bytes through SHA-512.
 */
abstract class JceCipherStrategy implements CipherStrategy {

	private final String algorithm;
	private final int keyLength;
	private final int blockLength;

	private byte[] keyBytes;
	private byte[] iv;

	JceCipherStrategy(String algorithm, int keyLength, int blockLength) {
		this.algorithm = algorithm;
		this.keyLength = keyLength;
		this.blockLength = blockLength;
	}

	public void setKey(byte[] key) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("SHA-512").digest(key);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		// Of the 64-byte SHA-512 digest, AES-256 takes bytes 0 to 31 as key and 32 to 47 as
		// counter start, so key and counter never share bytes; AES-128 and Blowfish leave bytes 16
		// to 31 unused.
		keyBytes = Arrays.copyOfRange(hash, 0, keyLength);
		iv = Arrays.copyOfRange(hash, 32, 32 + blockLength);
		Arrays.fill(hash, (byte)0);
	}

	public byte[] encrypt(byte[] data) {
		return run(Cipher.ENCRYPT_MODE, data);
	}

	public byte[] decrypt(byte[] data) {
		return run(Cipher.DECRYPT_MODE, data);
	}

	public void clear() {
		if (keyBytes != null) {
			Arrays.fill(keyBytes, (byte)0);
		}
		keyBytes = null;
		iv = null;
	}

	private byte[] run(int mode, byte[] data) {
		if (keyBytes == null) {
			throw new IllegalStateException("No key set");
		}
		try {
			// A new Cipher each call restarts the counter at iv, so decrypt of an encrypt result
			// gives the input back.
			Cipher cipher = Cipher.getInstance(algorithm + "/CTR/NoPadding");
			cipher.init(mode, new SecretKeySpec(keyBytes, algorithm), new IvParameterSpec(iv));
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
