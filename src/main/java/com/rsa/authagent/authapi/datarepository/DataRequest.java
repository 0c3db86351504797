package com.rsa.authagent.authapi.datarepository;

import com.rsa.authagent.authapi.config.AgentProperties;

import java.io.File;

/**
 * A request for the record that the loaded agent properties came from.
 */
public class DataRequest {

    private final String storePath;
    private final String recordName;

    public DataRequest(AgentProperties properties) throws DataRepositoryException {
        String path = properties.getPathProps();
        // With no loaded file there is no record to request.
        if (path == null) {
            throw new DataRepositoryException("No agent properties file has been loaded");
        }
        // Made absolute so that a bare file name still has a parent folder to use as the store.
        File file = new File(path).getAbsoluteFile();
        storePath = file.getParent();
        recordName = file.getName();
    }

    /**
     * @return the folder of the record
     */
    public String getStorePath() {
        return storePath;
    }

    /**
     * @return the file name of the record
     */
    public String getRecordName() {
        return recordName;
    }

    /**
     * Reads the record and gives its text.
     */
    public String getResult() throws DataRepositoryException {
        // Reads the file again on every call, so a changed or deleted file shows at once. Bytes
        // are decoded with the platform charset.
        return new String(DataStore.getStore(storePath).getRecord(recordName).getData());
    }
}
