// Stand-in for Microsoft SQL Server, used by the tests and by the README's start command:
// listens where the app's jTDS 1.3.1 URLs point and runs their SQL on an in-memory H2 database.
package mundi.stubs;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public final class SqlServerStandIn {
    /** One H2 database for every databaseName the clients name; SQL Server's case-insensitive ways. */
    static final String URL = "jdbc:h2:mem:mundi;MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;"
            + "CASE_INSENSITIVE_IDENTIFIERS=TRUE;DB_CLOSE_DELAY=-1;COLLATION=ENGLISH STRENGTH SECONDARY";
    static final String HOST = "127.0.0.1";
    static final int[] TCP_PORTS = {1433, 51508};
    /** SQL Server Browser answer: the default instance on 1433, instance sql2008 on 51508. */
    private static final String BROWSER_REPLY =
            "ServerName;MUNDI;InstanceName;MSSQLSERVER;IsClustered;No;Version;10.0.1600.22;tcp;1433;;"
            + "ServerName;MUNDI;InstanceName;SQL2008;IsClustered;No;Version;10.0.1600.22;tcp;51508;;";

    private static Connection keeper;

    private SqlServerStandIn() {
    }

    /** Idempotent. Creates the H2 database, runs every *.sql file of src/main/sql (relative to the
     *  working directory, sorted by name), listens on TCP 127.0.0.1:1433 and 127.0.0.1:51508 and
     *  answers the SQL Server Browser on UDP 127.0.0.1:1434. */
    public static synchronized void start() throws Exception {
        if (keeper != null) {
            return;
        }
        Connection c = db();
        ServerSocket[] servers = new ServerSocket[TCP_PORTS.length];
        DatagramSocket browser = null;
        try {
            TSql.loadSchema(c);
            for (int i = 0; i < servers.length; i++) {
                servers[i] = new ServerSocket();
                servers[i].setReuseAddress(true);
                servers[i].bind(new InetSocketAddress(HOST, TCP_PORTS[i]), 50);
            }
            browser = new DatagramSocket(new InetSocketAddress(HOST, 1434));
        } catch (Exception e) {
            for (ServerSocket s : servers) {
                if (s != null) {
                    s.close();
                }
            }
            if (browser != null) {
                browser.close();
            }
            c.close();
            throw e;
        }
        for (ServerSocket s : servers) {
            daemon("sql-stand-in-" + s.getLocalPort(), () -> accept(s));
        }
        DatagramSocket udp = browser;
        daemon("sql-stand-in-browser", () -> browse(udp));
        keeper = c;
    }

    /** A new JDBC connection to the same H2 database (tests insert their rows with it; a web stand-in reads/writes users with it). */
    public static Connection db() throws SQLException {
        return org.h2.Driver.load().connect(URL, new Properties());
    }

    /** Empties the database and runs the schema again (tests call it between tests). */
    public static synchronized void reset() throws Exception {
        if (keeper == null) {
            start();
            return;
        }
        try (Statement s = keeper.createStatement()) {
            s.execute("DROP ALL OBJECTS");
        }
        TSql.loadSchema(keeper);
    }

    /** For a person: starts the stand-in and keeps running. */
    private static void accept(ServerSocket server) {
        while (true) {
            try {
                Socket client = server.accept();
                daemon("sql-stand-in-client", new TdsSession(client));
            } catch (Exception e) {
                if (server.isClosed()) {
                    return;
                }
            }
        }
    }

    /** Answers jTDS's CLNT_UCAST_EX (0x02) and the instance queries (0x03, 0x04). */
    private static void browse(DatagramSocket udp) {
        byte[] text = BROWSER_REPLY.getBytes(StandardCharsets.US_ASCII);
        byte[] reply = new byte[text.length + 3];
        reply[0] = 0x05;
        reply[1] = (byte) text.length;
        reply[2] = (byte) (text.length >> 8);
        System.arraycopy(text, 0, reply, 3, text.length);
        byte[] buf = new byte[1024];
        while (!udp.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                if (p.getLength() > 0 && buf[0] >= 0x02 && buf[0] <= 0x04) {
                    udp.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
                }
            } catch (Exception e) {
                // a bad datagram: keep answering the next ones
            }
        }
    }

    private static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }
}
