/*
 * Writes realm records to temporary files and loads them through AgentProperties, DataRequest and
 * RealmStatLoader. The tests check what the loader reads from a record, the routes it builds from
 * fresh or existing routes, and that a malformed line fails the load.
 */
package com.rsa.authagent.authapi.realmstat;

import com.rsa.authagent.authapi.AuthAgentException;
import com.rsa.authagent.authapi.config.AgentProperties;
import com.rsa.authagent.authapi.datarepository.DataRequest;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;

import junit.framework.TestCase;

public class RealmStatLoaderTest extends TestCase {

	/**
	 * Besides its SERVER lines, the record has a comment line, a key with spaces around it and an
	 * unknown TIMEOUT key, yet testLoad expects just two items.
	 */
	private static final String RECORD = "; realm of two servers\n"
			+ "CLIENT=127.0.0.9\n"
			+ "PORT = 5500\n"
			+ "SERVER=127.0.0.1\n"
			+ "SERVER=127.0.0.2\n"
			+ "ALIAS=127.0.0.1, 127.0.1.1, 127.0.2.1\n"
			+ "PRIORITY=127.0.0.2, 5\n"
			+ "PORT=127.0.0.2, 5501\n"
			+ "TIMEOUT=30\n";

	private File file;

	public RealmStatLoaderTest(String name) {
		super(name);
	}

	public void testLoad() throws Exception {
		RealmStatLoader loader = load(RECORD);
		assertEquals(2, loader.getItemCount());
		assertEquals(address(9), loader.getAddress());
		assertEquals(5500, loader.getPort());
		// The file time is in milliseconds, so dividing by 1000 matches the loader's seconds.
		assertEquals(file.lastModified() / 1000, loader.getUpdatedSeconds());
	}

	public void testBuildRoutes() throws Exception {
		RealmStatLoader loader = load(RECORD);
		Route[] routes = loader.buildRoutes(new RouteQuery(new Route[0], loader.getPort()));
		assertEquals(2, routes.length);
		assertRoute(routes[0], address(1), 5500, 0);
		assertEquals(Arrays.asList(InetAddress.getByName("127.0.1.1"), InetAddress.getByName("127.0.2.1")), routes[0].getAliases());
		assertRoute(routes[1], address(2), 5501, 5);
		assertTrue(routes[1].getAliases().isEmpty());

		// A route the caller already has is reused as is: its port 7000 and priority 1 are
		// overwritten, while the new route takes the query's port 6000.
		Route known = new Route(address(2), 7000, 1);
		routes = loader.buildRoutes(new RouteQuery(new Route[] { known }, 6000));
		assertEquals(2, routes.length);
		assertSame(known, routes[0]);
		assertRoute(known, address(2), 5501, 5);
		assertRoute(routes[1], address(1), 6000, 0);
	}

	public void testBadLineFailsLoad() throws Exception {
		// In turn: an octet above 255, three octets, a port that is not a number, and a priority
		// line without a number.
		String[] lines = { "SERVER=127.0.0.256", "SERVER=127.0.1", "PORT=127.0.0.2, port", "PRIORITY=127.0.0.1" };
		for (String line : lines) {
			try {
				load(line + "\n");
				fail("loaded " + line);
			} catch (AuthAgentException expected) {
				assertTrue(expected.getMessage().contains(line));
			}
		}
	}

	/**
	 * Each call makes a new file and sets the field, which testLoad reads.
	 */
	private RealmStatLoader load(String record) throws Exception {
		file = File.createTempFile("realm", ".conf");
		file.deleteOnExit();
		Files.write(file.toPath(), record.getBytes());
		return new RealmStatLoader(new DataRequest(new AgentProperties(file.getPath())));
	}

	private static InetAddress address(int last) throws Exception {
		return InetAddress.getByAddress(new byte[] { 127, 0, 0, (byte)last });
	}

	private static void assertRoute(Route route, InetAddress address, int port, int priority) {
		assertEquals(address, route.getAddress());
		assertEquals(port, route.getPort());
		assertEquals(priority, route.getPriority());
	}
}
