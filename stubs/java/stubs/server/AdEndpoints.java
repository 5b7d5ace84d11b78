/*
 * Stand-in: the ad server endpoints, part of StandInServer.
 */
package stubs.server;

import com.sun.net.httpserver.HttpServer;

final class AdEndpoints {

    static void register(HttpServer server) {
    }
}
