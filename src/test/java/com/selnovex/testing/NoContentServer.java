package com.selnovex.testing;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/** A loopback server that answers every request with 204 and no body, and keeps the last raw query. */
public final class NoContentServer implements AutoCloseable {

    private final HttpServer server;
    /**
     * Written by the server's thread and read by the test's, hence volatile; null before any
     * request, or when a request has no query.
     */
    public volatile String lastQuery;

    public NoContentServer() throws IOException {
        // Port 0 takes any free loopback port; url() reads the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastQuery = exchange.getRequestURI().getRawQuery();
            // A length of -1 sends no body, as a 204 requires.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
    }

    /** For example url("/status?x=1") */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
