package com.rsa.authagent.authapi.datarepository;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The records held in one folder, each record a file of that folder.
 */
public class DataStore {

    private final File folder;

    private DataStore(File folder) {
        this.folder = folder;
    }

    /**
     * Gives the store of the records in the folder at path.
     */
    public static DataStore getStore(String path) throws DataRepositoryException {
        File folder = new File(path);
        // Checked only when the store is made. A folder removed later fails at getRecord.
        if (!folder.isDirectory()) {
            throw new DataRepositoryException("No data store at " + path);
        }
        return new DataStore(folder);
    }

    /**
     * Reads the record of the given name.
     */
    public DataRecord getRecord(String name) throws DataRepositoryException {
        File file = new File(folder, name);
        try {
            // The whole file is read into memory. Its time is taken after the read.
            return new DataRecord(Files.readAllBytes(file.toPath()), file.lastModified());
        } catch (IOException e) {
            // The cause goes into the message text because the exception keeps no cause.
            throw new DataRepositoryException("Cannot read record " + file + ": " + e);
        }
    }
}
