package com.rsa.authagent.authapi.config;

/**
 * This class holds a path string.
 */
class PathHolder {
    private String path = null;

    PathHolder(String path) {
        setPath(path);
    }

    void setPath(String path) {
        this.path = path;
    }
    
    String getPath() {
    	return this.path; 
    }
}
