/*
 * Stand-in: the channel SDK's own server endpoints, part of StandInServer.
 */
package stubs.server;

import com.sun.net.httpserver.HttpServer;

final class ChannelEndpoints {

    static void register(HttpServer server) {
    }
}
