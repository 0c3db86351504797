/*
 * Stand-in for the authentication server's configuration, which is not part of this library.
 * It holds only the mode that the logger tests read.
 */
package com.rsa.ace.techservice.udpserver;

public class ServerConfig {

    public static int mode = 0;
}
