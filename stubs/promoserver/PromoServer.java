package promoserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/**
 * Stand-in for the app maker's cross-promo server (version and app lists), which can't be had.
 * Serves on this machine the JSON it is given: the file maps each GET path (e.g. "/apps.json")
 * to the JSON body answered there; any other path gets 404.
 * Usage: PromoServer port jsonFile
 */
public class PromoServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8));
    }

    /**
     * Starts serving and returns the server, so a caller in the same process can stop it.
     */
    public static HttpServer start(int port, String json) throws IOException {
        JsonObject routes = new Gson().fromJson(json, JsonObject.class);
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> {
            JsonElement body = routes.get(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }
}
