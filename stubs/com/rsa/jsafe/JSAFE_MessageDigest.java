/*
 * Stand-in for the outside crypto toolkit's message digest, which no registry serves.
 * It hands the work on to java.security.MessageDigest; the device name is not used.
 */
package com.rsa.jsafe;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class JSAFE_MessageDigest {

    private final MessageDigest digest;

    private JSAFE_MessageDigest(MessageDigest digest) {
        this.digest = digest;
    }

    /**
     * Gives a digest of the named algorithm; an unknown name throws as the JDK does.
     */
    public static JSAFE_MessageDigest getInstance(String algorithm, String device) throws NoSuchAlgorithmException {
        return new JSAFE_MessageDigest(MessageDigest.getInstance(algorithm));
    }

    public void digestInit() {
        digest.reset();
    }

    public void digestUpdate(byte[] data, int offset, int length) {
        digest.update(data, offset, length);
    }

    public byte[] digestFinal() {
        return digest.digest();
    }

    public void clearSensitiveData() {
        digest.reset();
    }
}
