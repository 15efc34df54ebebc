// Part of the backend stand-in (see BackendServer).
package com.ralrevo.server;

public class ComponentRoutes {
    public static Object answer(BackendServer server, Request request) {
        return null;
    }
}
