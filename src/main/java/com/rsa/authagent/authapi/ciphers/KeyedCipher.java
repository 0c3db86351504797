package com.rsa.authagent.authapi.ciphers;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish in CBC mode, keyed from a seed: each output block depends on the
 * input before it, and the same seed and input always give the same output.
 */
public class KeyedCipher {

	private static final int BLOCK_LENGTH = 8;

	private final int seed;

	public KeyedCipher(int seed) {
		this.seed = seed;
	}

	/**
	 * Fills all of out with the encryption of in, zero-padded or cut to the length of out.
	 */
	public void encryptInto(byte[] out, byte[] in) throws GeneralSecurityException {
		// The seed as 4 big-endian bytes is hashed to 32 bytes. Only the first 16 key Blowfish.
		byte[] key = MessageDigest.getInstance("SHA-256").digest(ByteBuffer.allocate(4).putInt(seed).array());
		Cipher cipher = Cipher.getInstance("Blowfish/CBC/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "Blowfish"),
				new IvParameterSpec(new byte[BLOCK_LENGTH]));
		// With NoPadding, out.length must be a multiple of 8 or doFinal throws.
		cipher.doFinal(Arrays.copyOf(in, out.length), 0, out.length, out, 0);
	}

	/**
	 * Gives the encryption of the first n bytes of in, zero-padded to whole blocks.
	 */
	public byte[] encryptBytes(int n, byte[] in) throws GeneralSecurityException {
		// Rounds n up to whole 8-byte blocks: n=8 gives 8, n=9 gives 16, n=0 gives 0.
		byte[] out = new byte[(n + BLOCK_LENGTH - 1) / BLOCK_LENGTH * BLOCK_LENGTH];
		encryptInto(out, Arrays.copyOf(in, Math.min(n, in.length)));
		return out;
	}
}
