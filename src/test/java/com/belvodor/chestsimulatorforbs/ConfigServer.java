package com.belvodor.chestsimulatorforbs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvodor.chestsimulatorforbs.models.CrossPanel;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Serves stubs/config-server, the stand-in for the config server, on this machine at the port of
 * R.string.server_url, for the start and the tests.
 */
final class ConfigServer {

    private static final Path ROOT = Paths.get("stubs/config-server").toAbsolutePath();

    private static HttpServer server;
    /** When set, served in place of config.html. */
    static String page;

    static synchronized void start(String serverUrl) throws IOException {
        page = null;
        if (server != null) {
            return;
        }
        URI uri = URI.create(serverUrl);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", exchange -> {
            Path file = ROOT.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            byte[] body = page != null && file.endsWith("config.html") ? page.getBytes(StandardCharsets.UTF_8)
                    : file.startsWith(ROOT) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    /** The stand-in config page as stored. */
    static String configPage() throws IOException {
        return new String(Files.readAllBytes(ROOT.resolve("config.html")), StandardCharsets.UTF_8);
    }

    /** The config that the served page holds, as the app reads it. */
    static CrossPanel panel() throws IOException {
        return new Gson().fromJson(configPage().split("#JSON#")[1], CrossPanel.class);
    }

    /** Runs the main looper on the fake clock until the condition holds, for ten seconds at most. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
