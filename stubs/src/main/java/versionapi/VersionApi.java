/*
 * Stand-in of the version API that UpdateChecker asks, served on 127.0.0.1. GET
 * /v2/project/<slug>/version answers a JSON array with one {"version_number": "<v>"} per file in
 * the folder <versions>/<slug>/; an unknown project gets 404. Start: VersionApi <port> <versions>.
 */
package versionapi;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.stream.Collectors;

import com.sun.net.httpserver.HttpServer;

public class VersionApi {

    /**
     * Serves the versions folder on the port of 127.0.0.1 (0 takes a free one) until stopped.
     */
    public static HttpServer start(int port, File versions) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v2/project/", exchange -> {
            String[] parts = exchange.getRequestURI().getPath().split("/");
            File[] files = parts.length == 5 && parts[4].equals("version") ? new File(versions, parts[3]).listFiles() : null;
            int status = files == null ? 404 : 200;
            String body = files == null ? "{\"error\": \"not found\"}" : Arrays.stream(files).map(File::getName).sorted()
                    .map(version -> "{\"version_number\": \"" + version + "\"}")
                    .collect(Collectors.joining(", ", "[", "]"));
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Version API on http://127.0.0.1:" + server.getAddress().getPort() + "/v2/project/<slug>/version");
    }
}
