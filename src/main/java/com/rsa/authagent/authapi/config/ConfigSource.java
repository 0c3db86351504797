package com.rsa.authagent.authapi.config;

/**
 * A source of the agent's configuration.
 */
public interface ConfigSource {
}
