/*
 * Tests DataRequest against a properties file on disk, with both static loggers set up first. The
 * constructor turns the debugger on with every filter bit, drops all logger and debugger outputs
 * and sets the logger to LogLevel.DEBUG. The main test writes a temp file and checks that
 * DataRequest splits its path into store path and record name and returns its text. It then
 * deletes the file and expects the next read to throw DataRepositoryException.
 */
package com.rsa.authagent.authapi.datarepository;

import com.rsa.authagent.authapi.config.AgentProperties;
import com.rsa.authagent.authapi.logger.AgentDebugger;
import com.rsa.authagent.authapi.logger.AgentLogger;
import com.rsa.authagent.authapi.logger.LogLevel;

import java.io.File;
import java.nio.file.Files;

import junit.framework.TestCase;

public class DataRepositoryTest extends TestCase {

    private static AgentProperties properties = null;
    private static final String[] texts = {
        "", "", ""
    };


    public DataRepositoryTest(String name) {
        super(name);
        AgentDebugger.enableDebug(true);
        AgentDebugger.addDebugFilter(AgentDebugger.DEBUG_ALL);
        // Drop all logging outputs
        AgentLogger.removeAllOutputs();
        AgentDebugger.removeAllOutputs();
        AgentLogger.setLogLevel(LogLevel.DEBUG);
    }

    public void initProperties(){
        // The properties are built once and kept in a static field, so every test instance shares
        // the same AgentProperties.
        if (properties==null)
            properties = new AgentProperties(texts[2]);
    }

    /**
     * Creates a data request for the loaded agent properties and logs its result.
     */
    public void checkRepository(){
        try {
            DataRequest dataRequestObj = new DataRequest(properties);
            AgentLogger.info(texts[0]
                    + dataRequestObj.getResult());
        } catch (DataRepositoryException e){
            AgentLogger.info(texts[1]);

        }

    }

    public void testDataRequestReadsLoadedFile() throws Exception {
        File file = File.createTempFile("agent", ".properties");
        Files.write(file.toPath(), "RSA_LOG_LEVEL=INFO\n".getBytes());
        DataRequest request = new DataRequest(new AgentProperties(file.getPath()));
        assertEquals(file.getParent(), request.getStorePath());
        assertEquals(file.getName(), request.getRecordName());
        assertEquals("RSA_LOG_LEVEL=INFO\n", request.getResult());
        // After the delete, the test expects getResult to read the record again rather than reuse
        // the earlier text, so the second call must fail.
        file.delete();
        try {
            request.getResult();
            fail("read a record that is gone");
        } catch (DataRepositoryException expected) {
        }
    }
}
