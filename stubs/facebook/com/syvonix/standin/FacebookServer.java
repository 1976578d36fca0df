// Stand-in for Facebook (its web pages and the Graph API), which can't be had here: a small HTTPS
// server on this machine that builds every answer from a people data file. The test JVM maps the
// Facebook host names to this machine (stubs/facebook/hosts) and trusts the certificate that
// android.sh makes (target/facebook.jks).
package com.syvonix.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FacebookServer {
    private static HttpsServer server;
    private static volatile List<String[]> people = new ArrayList<>();

    /**
     * Answers from the given people file from now on, starting the server on first use. Each line
     * is id,name,friend or id,name,request; a person without a name is unknown to the Graph API.
     */
    public static synchronized void serve(Path peopleFile) throws Exception {
        List<String[]> read = new ArrayList<>();
        for (String line : Files.readAllLines(peopleFile, StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                read.add(line.split(",", -1));
            }
        }
        people = read;
        if (server == null) {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
            KeyStore keyStore = KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), password);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keyManagers.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("facebook.com"), 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", FacebookServer::answer);
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "facebook-stand-in");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        }
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":.*", "");
        String path = exchange.getRequestURI().getPath();
        if (host.equals("graph.facebook.com")) {
            String[] parts = path.substring(1).split("/");
            String[] person = find(parts[0]);
            if (parts.length == 2 && parts[1].equals("picture")) {
                send(exchange, 200, "image/png", picture(parts[0]));
            } else if (person != null && !person[1].isEmpty()) {
                send(exchange, 200, "application/json", ("{\"id\":\"" + person[0] + "\",\"name\":\"" + quote(person[1]) + "\"}").getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "application/json", "{\"error\":{\"message\":\"Unsupported get request.\",\"code\":100}}".getBytes(StandardCharsets.UTF_8));
            }
        } else if (path.equals("/") || path.isEmpty()) {
            send(exchange, 200, "text/html", page(home()));
        } else if (path.equals("/friends/requests")) {
            send(exchange, 200, "text/html", page(requests()));
        } else {
            send(exchange, 404, "text/html", page("Page not found"));
        }
    }

    /** The chat sidebar lists the friends; with none, its list is empty. */
    private static String home() {
        StringBuilder list = new StringBuilder();
        for (String[] person : people) {
            if (person[2].equals("friend")) {
                list.append(list.length() == 0 ? "" : ",").append('"').append(person[0]).append("-2\"");
            }
        }
        String chat = "<script>require(\"InitialChatFriendsList\",{\"list\":[" + list + "],\"groups\":[]});</script>";
        return "<div id=\"stream\">News Feed</div>" + chat
                + "<div id=\"footer\">English (UK) · Privacy · Terms · Advertising · Ad choices · Cookies · More"
                + " · Messenger · Lite · Watch · Places · Games · Marketplace · Pages · Groups · Jobs · Fundraisers"
                + " · Services · About · Create ad · Create Page · Developers · Careers · Help · Settings</div>";
    }

    private static String requests() {
        StringBuilder items = new StringBuilder();
        for (String[] person : people) {
            if (person[2].equals("request")) {
                items.append("<li class=\"friendBrowserListUnit\" data-sigil=\"undoable-action\" data-profileid=\"")
                        .append(person[0]).append("\"><a href=\"/profile.php?id=").append(person[0])
                        .append("\">").append(person[1]).append("</a> <button>Confirm</button></li>");
            }
        }
        return "<h3>Friend requests</h3><ul>" + items + "</ul>";
    }

    private static String[] find(String id) {
        for (String[] person : people) {
            if (person[0].equals(id)) {
                return person;
            }
        }
        return null;
    }

    private static String quote(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static byte[] page(String body) {
        return ("<!DOCTYPE html><html><head><title>Facebook</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** A square of one plain colour, different for each id. */
    private static byte[] picture(String id) throws IOException {
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(id.hashCode() | 0x404040).getRGB();
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
