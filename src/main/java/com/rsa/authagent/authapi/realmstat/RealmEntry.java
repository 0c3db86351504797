package com.rsa.authagent.authapi.realmstat;

import com.rsa.authagent.authapi.AuthAgentException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * One KEYWORD=value line of a realm record.
 */
public class RealmEntry {
	/**
	 * One bit value per keyword. An unknown keyword leaves type at 0.
	 */
	static final int ALIAS = 1;
	static final int SERVER = 2;
	static final int PRIORITY = 4;
	static final int CLIENT = 8;
	static final int PORT = 16;

	private final String line;
	private int type = 0;
	private InetAddress address;
	private int port = 0;
	private Integer priority;
	private final List<InetAddress> aliases = new ArrayList<InetAddress>();

	public RealmEntry(String key, String value) throws AuthAgentException {
		this.line = key + "=" + value;
		String[] parts = (value == null) ? new String[0] : value.split(",", -1);
		for (int i = 0; i < parts.length; i++) {
			parts[i] = parts[i].trim();
		}
		// Only the key is trimmed here. An unknown key gives an entry with no address and no port.
		switch (key.trim()) {
			case "ALIAS":
				this.type = ALIAS;
				this.address = toAddress(parts, 0);
				// The first address is the server; every following address is one of its aliases.
				for (int i = 1; i < parts.length; i++) {
					this.aliases.add(toAddress(parts, i));
				}
				break;
			case "SERVER":
				this.type = SERVER;
				this.address = toAddress(parts, 0);
				break;
			case "PRIORITY":
				this.type = PRIORITY;
				this.address = toAddress(parts, 0);
				this.priority = toNumber(parts, 1);
				break;
			case "CLIENT":
				this.type = CLIENT;
				this.address = toAddress(parts, 0);
				break;
			case "PORT":
				this.type = PORT;
				if (parts.length > 1) {
					this.address = toAddress(parts, 0);
				}
				this.port = toNumber(parts, parts.length > 1 ? 1 : 0);
				break;
			default:
				break;
		}
	}

	public int getType() {
		return this.type;
	}

	public InetAddress getAddress() {
		return this.address;
	}

	public int getPort() {
		return this.port;
	}

	/**
	 * Folds a later line about the same server into this entry.
	 */
	public void merge(RealmEntry other) {
		this.aliases.addAll(other.aliases);
		// Only values that the later line sets override earlier ones. Aliases accumulate,
		// duplicates included.
		if (other.priority != null) {
			this.priority = other.priority;
		}
		// A port of 0 counts as not set.
		if (other.port != 0) {
			this.port = other.port;
		}
	}

	/**
	 * @return the index of the route to this entry's server among the first len, or len where there is none
	 */
	public int findRoute(Route[] routes, int len) {
		int i;
		for (i = 0; i < len; i++) {
			// Compares addresses only and skips null slots. With no match the loop runs out and
			// len is returned.
			if (routes[i] != null && this.address.equals(routes[i].getAddress()))
				break;
		}
		return i;
	}

	/**
	 * Makes the route for this entry, with the given port where the entry names none.
	 */
	public Route newRoute(Route route, int port) {
		// A new route starts at the given port with priority 0 before the entry's own values
		// apply.
		return updateRoute(new Route(this.address, port, 0), port);
	}

	/**
	 * Applies this entry's aliases, and its priority and port where it sets them, to the route.
	 */
	public Route updateRoute(Route route, int port) {
		route.aliases.addAll(this.aliases);
		if (this.priority != null) {
			route.priority = this.priority;
		}
		if (this.port != 0) {
			route.port = this.port;
		}
		return route;
	}

	private InetAddress toAddress(String[] parts, int index) throws AuthAgentException {
		// Accepts dotted IPv4 only: exactly four parts, each 0 to 255, as in 10.0.0.1. Host names
		// fail.
		String[] octets = (index < parts.length) ? parts[index].split("\\.", -1) : null;
		if (octets == null || octets.length != 4) {
			throw bad();
		}
		byte[] bytes = new byte[4];
		for (int i = 0; i < 4; i++) {
			int octet = toNumber(octets, i);
			if (octet < 0 || octet > 255) {
				throw bad();
			}
			bytes[i] = (byte) octet;
		}
		try {
			// Four raw bytes involve no name lookup.
			return InetAddress.getByAddress(bytes);
		} catch (UnknownHostException e) {
			throw bad();
		}
	}

	private int toNumber(String[] parts, int index) throws AuthAgentException {
		if (index >= parts.length) {
			throw bad();
		}
		try {
			// Parts are already trimmed, but inner spaces or an empty part still fail.
			return Integer.parseInt(parts[index]);
		} catch (NumberFormatException e) {
			throw bad();
		}
	}

	private AuthAgentException bad() {
		// The whole key=value line goes into the message.
		return new AuthAgentException("Bad realm line: " + this.line);
	}
}
