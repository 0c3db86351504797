package com.rsa.authagent.authapi.ciphers;

import com.rsa.authagent.authapi.logger.AgentLogger;

import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.util.Arrays;

/**
 * Derives the slots by encrypting user id, pin, minutes and client address with a keyed cipher.
 */
public class TimedTokenCipher extends TokenCipher {

	private KeyedCipher cipher;

	static private final String logPrefix = decryptString("".toCharArray());

	/**
	 * Default Constructor
	 */
	public TimedTokenCipher() throws GeneralSecurityException {
		
		slots = new KeySlot[SLOT_COUNT];
		for (int i = 0; i < slots.length; ++i)
		{
			slots[i] = new KeySlot();
		}

		input = new byte[40];
		output = new byte[slots.length * 16];
		cipher = new KeyedCipher(54321  + 2468);
		
	}
	
	
	@Override
	public KeySlot[] generate(String uid, String pin, InetAddress clientIP, long currentTimeMillis) throws GeneralSecurityException 
	{
	      int uid_len = uid.length();
	      int pin_len = pin.length();
	      
	      byte[] client_IP_addr = new byte[ADDRESS_LENGTH];
	      
	      slotIndex = toMinutes(currentTimeMillis);

	      byte[] minutes = intToBytes(slotIndex);

	      if (uid_len > KEY_LENGTH) uid_len = KEY_LENGTH;
	      Arrays.fill(input,(byte)0);
	      System.arraycopy(uid.getBytes(), 0, input, 0, uid_len);
	      if (pin_len > (KEY_LENGTH - uid_len)) pin_len = (KEY_LENGTH - uid_len);
	      System.arraycopy(pin.getBytes(), 0, input, uid_len, pin_len);
	      System.arraycopy(minutes, 0, input, KEY_LENGTH, minutes.length );

	      client_IP_addr = clientIP.getAddress();
	      System.arraycopy(client_IP_addr, 0, input, KEY_LENGTH + minutes.length, ADDRESS_LENGTH);
	      try 
	      {
	            cipher.encryptInto(output, input);

	            for (int i = 0; i < slots.length; ++i)
	            {
	          	  slots[i].setValueFrom(output, (i * SLOT_LENGTH * 4), 0);
	            }

	            markSlotIndex();
	      } catch (Exception e) {
	            AgentLogger.error(logPrefix + e.getMessage());
	            throw new GeneralSecurityException(e.getMessage());
	      }
	      
	      return copySlots(); // new copies of the slots
	}
	
	/**
	 * Generates the slots and copies as many as fit into buffer
	 * @param uid
	 * @param pin
	 * @param clientIP
	 * @param currentTimeMillis
	 * @param buffer
	 * @return the number of bytes copied
	 */
	@Override
	public int fill(String uid, String pin, InetAddress clientIP, long currentTimeMillis, KeySlot[] buffer) throws GeneralSecurityException
	{
		KeySlot[] generated = generate(uid, pin, clientIP, currentTimeMillis); // copies of the slots, at minute accuracy
		int rval = SLOT_LENGTH * 4;
		int s = buffer.length;
		if(s > slots.length) s = slots.length;
		System.arraycopy(generated, 0, buffer, 0, s );
		return s * rval;
	}

    // removes the repeating five-key XOR mask
    private static String decryptString(char[] cipherText) {

    	char[] newBytes = new char[cipherText.length];

    	for(int i = 0; i < cipherText.length; ++i) {
    		int key;
    		switch(i % 5) {
    		case 0: key = '\u0010'; break;
    		case 1: key = 'H'; break;
    		case 2: key = '\u001f'; break;
    		case 3: key = '\u0016'; break;
    		default: key = '('; break;
    		}
    		newBytes[i] = (char)(cipherText[i] ^ key);
    	}
    	
    	return new String(newBytes).intern();
    }

    
    
}
