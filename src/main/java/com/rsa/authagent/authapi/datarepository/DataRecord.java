package com.rsa.authagent.authapi.datarepository;

/**
 * The contents of one record of a data store, as read.
 */
public class DataRecord {

    private final byte[] data;
    private final long lastModified;

    /**
     * Keeps the given array as it is, and getData returns that same array.
     */
    DataRecord(byte[] data, long lastModified) {
        this.data = data;
        this.lastModified = lastModified;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * @return the time the record was last changed, in milliseconds
     */
    public long getLastModified() {
        return lastModified;
    }
}
