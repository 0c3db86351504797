/*
 * Maps a mode constant to a new CipherStrategy on every call. Any value other than MODE_FAST,
 * MODE_STRONG or MODE_BASIC, MODE_UNSET included, gets a FallbackCipher, so the result is never
 * null.
 */
package com.rsa.authagent.authapi.ciphers;

public class CipherFactory {
	public static final int MODE_UNSET = 0;
	public static final int MODE_FAST = 10;
	public static final int MODE_STRONG = 20;
	public static final int MODE_BASIC = 30;
	
	public static CipherStrategy createCipher(int mode) {
		CipherStrategy cipher = null;
		
		switch(mode) {
		  case MODE_FAST: cipher = new FastCipher(); break;
		  case MODE_STRONG: cipher = new StrongCipher(); break;
		  case MODE_BASIC: cipher = new BasicCipher(); break;
		  default: cipher = new FallbackCipher(); break;
		 }
		return cipher;
	}

	
	private CipherFactory() {}

}
