/*
 * Stand-in for the app's web pages, used by the tests and the README's start command: a small HTTP
 * server on 127.0.0.1:80 over the SQL Server stand-in's database, serving the sign-in page, the
 * staff registration page and the update file. Nothing else is served.
 */
package mundi.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public final class WebStandIn {

    private static HttpServer server;

    private WebStandIn() {
    }

    /** Starts the SQL Server stand-in, then the web pages on port 80. Idempotent. */
    public static synchronized void start() throws Exception {
        SqlServerStandIn.start();
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/app/apps_login.aspx", exchange -> answer(exchange, login(query(exchange))));
        server.createContext("/presbh/register_entry.aspx", exchange -> answer(exchange, register(query(exchange))));
        server.createContext("/apps/ValentERP.txt", exchange -> answer(exchange,
                Files.readString(Paths.get("stubs/web/apps/ValentERP.txt"))));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** For a person: starts both stand-ins and keeps running. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("SQL Server stand-in on 127.0.0.1:1433 and :51508, web stand-in on 127.0.0.1:80");
        Thread.currentThread().join();
    }

    /**
     * "username-userid-u_level-T" for a matching user, "...-F" when the user is bound to another
     * device; the first sign-in binds the device. Empty when no user matches.
     */
    static String login(Map<String, String> q) {
        try (Connection db = SqlServerStandIn.db()) {
            PreparedStatement find = db.prepareStatement(
                    "select username, userid, u_level, device_id from user_info where userid = ? and pw = ?");
            find.setString(1, q.get("id"));
            find.setString(2, q.get("pw"));
            ResultSet rs = find.executeQuery();
            if (!rs.next()) {
                return "";
            }
            String device = q.getOrDefault("param3", "");
            String bound = rs.getString("device_id");
            if (bound == null) {
                PreparedStatement bind = db.prepareStatement("update user_info set device_id = ? where userid = ?");
                bind.setString(1, device);
                bind.setString(2, rs.getString("userid"));
                bind.executeUpdate();
                bound = device;
            }
            return rs.getString("username") + "-" + rs.getString("userid") + "-" + rs.getString("u_level")
                    + "-" + (bound.equals(device) ? "T" : "F");
        } catch (SQLException e) {
            return "";
        }
    }

    /** "Yes" after adding the user, "Dup" when the code is there already, "No" when the insert fails. */
    static String register(Map<String, String> q) {
        try (Connection db = SqlServerStandIn.db()) {
            PreparedStatement find = db.prepareStatement("select userid from user_info where userid = ?");
            find.setString(1, q.get("id"));
            if (find.executeQuery().next()) {
                return "Dup";
            }
            PreparedStatement add = db.prepareStatement(
                    "insert into user_info (userid, pw, username, u_level, depot) values (?, ?, ?, ?, ?)");
            add.setString(1, q.get("id"));
            add.setString(2, q.get("pw"));
            add.setString(3, q.get("param3"));
            add.setString(4, q.get("param4"));
            add.setString(5, q.get("param5"));
            add.executeUpdate();
            return "Yes";
        } catch (SQLException e) {
            return "No";
        }
    }

    /** The query's values, decoded and trimmed (the app appends spaces to its URLs). */
    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).trim());
            }
        }
        return values;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
