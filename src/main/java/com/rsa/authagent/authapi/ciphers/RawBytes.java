/*
 * Package-private holder of a single byte array field, with no checks.
 */
package com.rsa.authagent.authapi.ciphers;

class RawBytes {
	
	byte[] data;
	
	
	RawBytes() {}
	
}
