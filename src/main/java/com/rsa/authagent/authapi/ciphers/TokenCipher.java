package com.rsa.authagent.authapi.ciphers;

import java.net.InetAddress;
import java.security.GeneralSecurityException;

/**
 * Base for ciphers that derive a set of key slots from a user id, pin, client address and time.
 * Concrete implementations extend this class and fill the slots.
 */
public abstract class TokenCipher {

	public static final int KEY_LENGTH = 32;
	public static final int SLOT_COUNT = 4;
	public static final int SLOT_LENGTH = 4;
	public static final int ADDRESS_LENGTH = 4;

	protected byte[] input;
	protected byte[] output;
	protected KeySlot[] slots;

	protected int slotIndex;
	
	
	/**
	 * Default Constructor
	 */
	public TokenCipher() throws GeneralSecurityException {
		
	}

	/**
	 * Generate the slots from the input
	 * 
	 * @param uid user id
	 * @param pin user pin
	 * @param clientIP the address of the client
	 * @param currentTimeMillis the current time in milliseconds
	 * @return the generated slots
	 */
	public KeySlot[] generate(String uid, String pin, InetAddress clientIP, long currentTimeMillis)  throws GeneralSecurityException
	{
		return slots;
	}

	/**
	 * Fills buffer with generated slots
	 * @param uid
	 * @param pin
	 * @param clientIP
	 * @param currentTimeMillis
	 * @param buffer
	 * @return the number of bytes filled
	 */
	public int fill(String uid, String pin, InetAddress clientIP, long currentTimeMillis, KeySlot[] buffer) throws GeneralSecurityException
	{
		return 0;
	}
	

	protected KeySlot[] copySlots() {
		// each copy gets its own KeySlot holding the same bytes
		KeySlot[] copies = slots.clone();
		for (int i = 0; i < slots.length; ++i) {								
			KeySlot keySlot = new KeySlot(slots[i].getValue());
			copies[i] = keySlot;
		}
		return copies;

	}

	protected int toMinutes(long milliseconds) {

		return (int)(((milliseconds / 1000) / 60) & 0xFFFFFFFF);
	}
	
	
	protected byte[] intToBytes(int value)
	{
	    byte b [] = new byte[4];
	    for (int i = b.length - 1; i >= 0; i--) {
	        b [i] = (byte) (value & 0xFF);	    
	        value >>= Byte.SIZE;
	    }
	    return b;
	}
	
	protected byte[] longToBytes(long value)
	{
	    byte b [] = new byte[8];
	    for (int i = b.length - 1; i >= 0; i--) {
	        b [i] = (byte) (value & 0xFF);	    
	        value >>= Byte.SIZE;
	    }
	    return b;
	}

	protected void markSlotIndex() {
		
		// keep the low two bits of slotIndex in the first byte of slot 0
		byte[] preservedValue = slots[0].getValue();
		byte[] marker = new byte[1];
		marker[0] = (byte)((preservedValue[0] & 0xFC) + (slotIndex & 3));

		slots[0].setValue(marker);
	}

	
}
