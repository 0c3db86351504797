package com.rsa.authagent.authapi.realmstat;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The route to one server of the realm: its address, port, priority and aliases.
 */
public class Route {
	private final InetAddress address;
	/**
	 * Package-visible and mutable so that RealmEntry can update the route in place.
	 */
	int port;
	int priority;
	final List<InetAddress> aliases = new ArrayList<InetAddress>();

	public Route(InetAddress address, int port, int priority) {
		this.address = address;
		this.port = port;
		this.priority = priority;
	}

	public InetAddress getAddress() {
		return this.address;
	}

	public int getPort() {
		return this.port;
	}

	public int getPriority() {
		return this.priority;
	}

	public List<InetAddress> getAliases() {
		// Returns the live list, not a copy.
		return this.aliases;
	}
}
