package com.rsa.authagent.authapi.realmstat;

/**
 * The routes a caller already has, and the port for new routes whose entries name none.
 */
public class RouteQuery {
	private final Route[] routes;
	private final int port;

	public RouteQuery(Route[] routes, int port) {
		this.routes = routes;
		this.port = port;
	}

	public Route[] getRoutes() {
		return this.routes;
	}

	/**
	 * Returns the port for new routes, under the name getContext.
	 */
	public int getContext() {
		return this.port;
	}
}
