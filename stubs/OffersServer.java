// Stand-in for the offers server, an ad service that is not rebuilt here: GET answers with
// stubs/offers.json, POST answers 200 and keeps the body it received for a test to read.
// Alone: java stubs/OffersServer.java PORT
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public class OffersServer {
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public OffersServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] body = new byte[0];
            if ("POST".equals(exchange.getRequestMethod())) {
                received.add(new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                        .lines().collect(Collectors.joining("\n")));
            } else {
                body = Files.readAllBytes(Paths.get("stubs", "offers.json"));
            }
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Offers stand-in at " + new OffersServer(Integer.parseInt(args[0])).url());
    }
}
