// Part of the backend stand-in (see BackendServer): one group of the API's paths.
package com.ralrevo.server;

public interface Route {
    /** The JSON answer to the request, or null when the path is not one of this route's. Runs holding the data's lock. */
    Object answer(BackendServer server, Request request);
}
