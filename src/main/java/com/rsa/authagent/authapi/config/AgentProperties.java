/*
 * Builds the agent's configuration as a Properties object whose fallback table is filled in three
 * layers, and each later layer wins over the one before it. The first layer is the built-in pairs
 * in PROPERTY_DEFAULTS, the second is matching keys read from a properties file, and the third is
 * matching JVM system properties. The constructor runs the three loaders in that order, and only
 * keys listed in PROPERTY_DEFAULTS are ever taken from the file or from the system. A static
 * PathHolder, shared by every instance, remembers the last file path that loaded, and the
 * no-argument constructor starts from it.
 */
package com.rsa.authagent.authapi.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;
import java.util.jar.Manifest;

public class AgentProperties extends Properties
            implements ConfigSource {
    /**
     * Three pieces used by getAPIVersion: a prefix and a suffix placed around the code-source
     * location to form a URL, and the name of the manifest attribute to read.
     */
    private static final String[] versionUrlParts;
    /**
     * Path of the last properties file that loaded successfully, shared by all instances; it
     * starts as null, so the first no-argument instance falls back to DEFAULT_PROPERTIES.
     */
    private static PathHolder pathHolder;
    public static boolean controlFlag;
    
    static {
            // The constants must be assigned before PROPERTY_DEFAULTS is built, because its rows
            // copy them; the table reads them through the class name because reading a
            // later-declared field by its simple name here would not compile.
            DEFAULT_SDCONF = unscrambleString(scrambleChars(""));
            FILE_TYPE = unscrambleString(scrambleChars(""));
            DEFAULT_PROPERTIES = unscrambleString(scrambleChars(""));
            DEFAULT_SERVER_EXCHANGE_INITIAL_TIMEOUT = unscrambleString(scrambleChars(""));
            JDBC_TYPE = unscrambleString(scrambleChars(""));
            DEFAULT_LOG_FILE = unscrambleString(scrambleChars(""));
            DEFAULT_CONFIG_KEY = unscrambleString(scrambleChars(""));
            DEFAULT_SERVER_EXCHANGE_TIMEOUT_INCREMENT = unscrambleString(scrambleChars(""));
            DEFAULT_SDOPTS = unscrambleString(scrambleChars(""));
            DEFAULT_SDSTATUS = unscrambleString(scrambleChars(""));
            DEFAULT_DEBUG_FILE = unscrambleString(scrambleChars(""));
            DEFAULT_SERVER_EXCHANGE_TIMEOUT_OFFSET = unscrambleString(scrambleChars(""));
            versionUrlParts = (new String[] {
                unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")), unscrambleString(scrambleChars(""))
            });
            
            // Each row is a key and its built-in value; the file and system-property loaders look
            // up only the keys in column 0.
            PROPERTY_DEFAULTS = (new String[][] {
            {
                unscrambleString(scrambleChars("")), AgentProperties.FILE_TYPE
            }, {
                unscrambleString(scrambleChars("")), AgentProperties.DEFAULT_SDCONF
            }, {
                unscrambleString(scrambleChars("")), AgentProperties.FILE_TYPE
            }, {
                unscrambleString(scrambleChars("")), AgentProperties.DEFAULT_SDSTATUS
            }, {
                unscrambleString(scrambleChars("")), AgentProperties.FILE_TYPE
            }, {
                unscrambleString(scrambleChars("")), AgentProperties.DEFAULT_SDOPTS
            }, {
                unscrambleString(scrambleChars("")), AgentProperties.FILE_TYPE
            }, {
                unscrambleString(scrambleChars("")), AgentProperties.DEFAULT_CONFIG_KEY
            }, {
                unscrambleString(scrambleChars("")), ""
            }, {
                unscrambleString(scrambleChars("")), unscrambleString(scrambleChars(""))
            }, {
                unscrambleString(scrambleChars("")), unscrambleString(scrambleChars(""))
            }, {
                unscrambleString(scrambleChars("")), AgentProperties.DEFAULT_LOG_FILE
            }, {
                unscrambleString(scrambleChars("")), com.rsa.authagent.authapi.logger.TestFlags.DEFAULT_LOGGER_VALUE
            }, {
                unscrambleString(scrambleChars("")), unscrambleString(scrambleChars(""))
            }, {
                unscrambleString(scrambleChars("")), unscrambleString(scrambleChars(""))
            }, {
                unscrambleString(scrambleChars("")), unscrambleString(scrambleChars(""))
            }, {
                unscrambleString(scrambleChars("")), unscrambleString(scrambleChars(""))
            }, {
                unscrambleString(scrambleChars("")), AgentProperties.DEFAULT_DEBUG_FILE
            }, {
                unscrambleString(scrambleChars("")), unscrambleString(scrambleChars(""))
            }, {
                unscrambleString(scrambleChars("")), unscrambleString(scrambleChars(""))
            }, {
                unscrambleString(scrambleChars("")), unscrambleString(scrambleChars(""))
            }, {
                unscrambleString(scrambleChars("")), unscrambleString(scrambleChars(""))
            }, {
                unscrambleString(scrambleChars("")), unscrambleString(scrambleChars(""))
            }, {
                unscrambleString(scrambleChars("")), AgentProperties.DEFAULT_SERVER_EXCHANGE_INITIAL_TIMEOUT
            }, {
                unscrambleString(scrambleChars("")), AgentProperties.DEFAULT_SERVER_EXCHANGE_TIMEOUT_INCREMENT
            }, {
                unscrambleString(scrambleChars("")), AgentProperties.DEFAULT_SERVER_EXCHANGE_TIMEOUT_OFFSET
            }
        });
        pathHolder = new PathHolder(null);
    }

    
    public AgentProperties() {
            // Reuses the path stored by the most recent successful load, or null (and so
            // DEFAULT_PROPERTIES) if nothing has loaded yet.
            this(pathHolder.getPath());
    }

    public AgentProperties(String s) {
            // All three loaders write into this fallback table rather than into the object itself,
            // so getProperty finds these values while any value later set directly on the object
            // still takes priority.
            defaults = new Properties();
            loadDefaults(PROPERTY_DEFAULTS);
            loadPropertiesFile(s);
            // Runs last so that a non-blank system property overrides both the file value and the
            // built-in value for the same key.
            loadSystemProperties();
    }

    public String getAPIVersion() {
        // Location this class was loaded from, which is placed between versionUrlParts[0] and
        // versionUrlParts[1] to address a manifest.
        String s = getClass().getProtectionDomain().getCodeSource().getLocation().toString();
        URL url = null;
        try {
	        url = new URL(versionUrlParts[0] + s + versionUrlParts[1]);
	        try (InputStream in = url.openStream()) {
	        	// Manifest yields null when the attribute is absent; a malformed URL or any read
	        	// failure returns an empty string instead.
	        	return new Manifest(in).getMainAttributes().getValue(versionUrlParts[2]);
	        }
        } catch (MalformedURLException _ex) {
            return "";
        } catch (IOException e) {
            return "";
        }
    }

    public String getPathProps() {
            return pathHolder.getPath();
    } 

    private void loadDefaults(String as[][]) {
            if (as == null || as.length == 0) {
                return;
            }
            // Rows with fewer than two entries are skipped rather than raising an index error,
            // keys and values are trimmed, blank or null ones are dropped, and a later duplicate
            // key replaces an earlier one.
            for (int i = 0; i < as.length; i++) {
                if (as[i].length < 2) {
                    continue;
                }
                String s = as[i][0];
                String s1 = as[i][1];
                if (s != null && s1 != null) {
                    s = s.trim();
                    s1 = s1.trim();
                    if (s.length() != 0 && s1.length() != 0) {
                        defaults.setProperty(s, s1);
                    }
                }
            }
    }

    private void loadPropertiesFile(String s) {
        // A null or empty path falls back to DEFAULT_PROPERTIES, and a directory path gets
        // DEFAULT_PROPERTIES appended as the file name inside it.
        if (s == null || s.length() == 0) {
        	s = DEFAULT_PROPERTIES;
        }
        File file;
        FileInputStream fileinputstream;
        file = null;
        fileinputstream = null;
        Properties properties = new Properties();
        try {
            file = new File(s);
            if (file.isDirectory()) {
                file = new File(file, DEFAULT_PROPERTIES);
            }

        } catch (NullPointerException _ex) {
            return;
        } catch (SecurityException _ex) {
            return;
        }
        try {
            fileinputstream = new FileInputStream(file);
        }
        catch (FileNotFoundException _ex) {
            // A missing file, like the failures just above and below, returns without error and
            // leaves both the built-in values and the shared path unchanged.
            return;
        }
        try {
            properties.load(fileinputstream);
            fileinputstream.close();
        } catch (IOException _ex) {
            return;
        }
        synchronized (pathHolder) {
        	// Reached only after a successful load; it stores the path as given, so for a
        	// directory the directory itself is remembered, not the file inside it.
        	pathHolder.setPath(s);
        }
        // Copies only keys that appear in PROPERTY_DEFAULTS and have a non-blank value; any other
        // entries in the file are read but ignored.
        for(int i = 0; i < PROPERTY_DEFAULTS.length; i++)
        {
            String s1 = PROPERTY_DEFAULTS[i][0];
            if(s1 == null) { continue; }
            s1 = s1.trim();
            if(s1.length() == 0) { continue; }
            String s2 = properties.getProperty(s1);
            if(s2 != null && s2.trim().length() != 0)
                defaults.setProperty(s1, s2.trim());
        }
	}

    private void loadSystemProperties() {
            // Wrapping System.getProperties() as the defaults of a new table makes getProperty
            // also see values that the system table itself falls back to.
            Properties properties = new Properties(System.getProperties());
            for (int i = 0; i < PROPERTY_DEFAULTS.length; i++) {
                String s = PROPERTY_DEFAULTS[i][0];
                if (s == null) { continue; }
                s = s.trim();
                if (s.length() == 0) { continue; }
                String s1 = properties.getProperty(s);
                if (s1 != null && s1.trim().length() != 0) {
                	defaults.setProperty(s, s1.trim());
                }
            }

    }
    
	public static final String DEFAULT_SDCONF;
    private static final String DEFAULT_CONFIG_KEY;
    public static final String FILE_TYPE;
    public static final String DEFAULT_SDSTATUS;
    public static final String DEFAULT_SDOPTS;
    public static final String DEFAULT_DEBUG_FILE;
    public static final String DEFAULT_LOG_FILE;
    public static final String DEFAULT_SERVER_EXCHANGE_INITIAL_TIMEOUT;
    public static final String DEFAULT_SERVER_EXCHANGE_TIMEOUT_INCREMENT;
    public static final String DEFAULT_SERVER_EXCHANGE_TIMEOUT_OFFSET;
    public static final String DEFAULT_PROPERTIES;
    public static final String JDBC_TYPE;
    private static final String PROPERTY_DEFAULTS[][];
    
    private static char[] scrambleChars(String s)
    {
        char ac[] = s.toCharArray();
        int length;
        do
        {
            // Arrays of any length other than one are returned untouched, so the loop body
            // effectively runs once: a length that is not one returns, and a length of one ends
            // the loop.
            length = ac.length;
            if(length != 1)
                return ac;
        } while(length == 0);
        // a single character is masked on its own
        ac[0] ^= 0x79;
        return ac;
    }
    
   
    private static String unscrambleString(char ac[])
    {
        int i = 0;
        while(i < ac.length)
        {
            int key;
            // The key cycles through 67, 93, 116, 72 and 121 by position; for example, index 7
            // gives 7 % 5 = 2 and is XORed with 116, and a one-character input, already XORed with
            // 121 by scrambleChars, ends up XORed with both 121 and 67.
            switch(i % 5)
            {
            case 0:
                key = 67;
                break;
            case 1:
                key = 93;
                break;
            case 2:
                key = 116;
                break;
            case 3:
                key = 72;
                break;
            default:
                key = 121;
                break;
            }
            // Works in place on the caller's array, and the XOR keeps the value within the char
            // range.
            ac[i] = (char)(ac[i] ^ key);
            i++;
        }
        // Interning makes equal results share one String instance.
        return (new String(ac)).intern();
    }
}
