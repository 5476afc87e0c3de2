/*
 * Serves files from one folder over HTTP on the loopback address. serve() binds and starts a
 * server whose single handler answers every path, and url() builds a file's address from the port
 * actually bound. The caller owns the returned server and must stop it.
 */
package com.apps.statussaverforwhatsapp.start;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the more-apps server: serves the files of one folder (stubs/more-apps) over HTTP on
 * 127.0.0.1; a missing file answers 404.
 */
public class MoreAppsServer {

    public static HttpServer serve(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The request path is joined under the folder as is, so /apps.json maps to
                // folder/apps.json; a path naming a directory or nothing gives 404.
                File file = new File(folder, exchange.getRequestURI().getPath());
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                // Length -1 tells HttpServer that no body follows, so an existing empty file gets
                // 200 with no body instead of an open-ended chunked reply.
                exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    /** The address of a file on that server. */
    public static String url(HttpServer server, String file) {
        // Uses the port the server bound, which stays correct even when serve() was given port 0.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + file;
    }
}
