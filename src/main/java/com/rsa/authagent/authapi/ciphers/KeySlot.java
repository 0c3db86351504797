package com.rsa.authagent.authapi.ciphers;

/**
 * One slot of the key material that a TokenCipher generates.
 */
public class KeySlot extends RawBytes {

	/**
	 * A new slot holds four times TokenCipher.SLOT_LENGTH bytes, all zero.
	 */
	private static final int LENGTH = TokenCipher.SLOT_LENGTH * 4;

	public KeySlot() {
		data = new byte[LENGTH];
	}

	/**
	 * Makes a slot holding its own copy of value.
	 */
	public KeySlot(byte[] value) {
		data = value.clone();
	}

	public byte[] getValue() {
		// Returns the slot's own array, not a copy, so writes to it change the slot.
		return data;
	}

	/**
	 * Copies value over the first bytes of the slot and keeps the rest.
	 */
	public void setValue(byte[] value) {
		// A value longer than the slot is cut at the slot's length rather than throwing.
		setValueRange(value, 0, 0, Math.min(value.length, data.length));
	}

	/**
	 * Copies length bytes of src from srcOffset into the slot at destOffset.
	 */
	public void setValueRange(byte[] src, int srcOffset, int destOffset, int length) {
		System.arraycopy(src, srcOffset, data, destOffset, length);
	}

	/**
	 * Fills the slot from destOffset on with src from srcOffset.
	 */
	public void setValueFrom(byte[] src, int srcOffset, int destOffset) {
		// Copies whichever is shorter: what remains of src from srcOffset, or what remains of the
		// slot.
		setValueRange(src, srcOffset, destOffset, Math.min(src.length - srcOffset, data.length - destOffset));
	}
}
