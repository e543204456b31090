// Stand-in for Microsoft SQL Server, used by the tests and by the README's start command:
// the TDS 7.1 side of one client connection, as much of it as the jTDS 1.3.1 driver uses
// (LOGIN7, SQL batches, RPCs by id and by name, ATTENTION). Every column goes back as NVARCHAR /
// NTEXT text, binary columns as VARBINARY / IMAGE.
package mundi.stubs;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each accepted socket gets one TdsSession, which reads a whole message, writes its answer into
 * the out buffer through handle() and the Sink methods, then sends that buffer in 4096-byte
 * packets. Unlike SQL Server, it serves one request at a time on its own H2 connection, which is
 * opened at LOGIN7, and it keeps prepared statements only as text in a per-session map.
 */
final class TdsSession implements Runnable, TSql.Sink {
    private static final int PACKET = 4096;
    private static final int DONE = 0xFD;
    private static final int DONEPROC = 0xFE;
    private static final int DONEINPROC = 0xFF;
    private static final int MORE = 0x01;
    private static final int ERROR = 0x02;
    private static final int COUNT = 0x10;
    /** SQL_Latin1_General_CP1_CI_AS */
    private static final byte[] COLLATION = {0x09, 0x04, (byte) 0xD0, 0x00, 0x34};
    /** RPC procedure ids (TDS 7.1 shortcut names). */
    private static final String[] SP = {"", "sp_cursor", "sp_cursoropen", "sp_cursorprepare", "sp_cursorexecute",
        "sp_cursorprepexec", "sp_cursorunprepare", "sp_cursorfetch", "sp_cursoroption", "sp_cursorclose",
        "sp_executesql", "sp_prepare", "sp_execute", "sp_prepexec", "sp_prepexecrpc", "sp_unprepare"};

    private final Socket socket;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final Map<Integer, String> prepared = new HashMap<>();
    private int nextHandle = 1;
    private Connection db;
    private boolean inProc;
    private boolean noMetaData;

    TdsSession(Socket socket) {
        this.socket = socket;
    }

    @Override
    public void run() {
        try (Socket s = socket) {
            s.setTcpNoDelay(true);
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            OutputStream os = s.getOutputStream();
            while (true) {
                ByteArrayOutputStream msg = new ByteArrayOutputStream();
                int type = read(in, msg);
                if (type < 0 || db == null && type != 0x10) {
                    return;
                }
                out.reset();
                try {
                    handle(type, ByteBuffer.wrap(msg.toByteArray()).order(ByteOrder.LITTLE_ENDIAN));
                } catch (Exception e) {
                    if (db == null) {
                        return;
                    }
                    out.reset();
                    error(e instanceof SQLException se ? se : new SQLException("Stand-in cannot answer: " + e, "HY000", 50000));
                    done(DONE, 0, 0, 0);
                }
                send(os);
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            try {
                if (db != null) {
                    db.close();
                }
            } catch (SQLException e) {
                // nothing more to do
            }
        }
    }

    /** Reads one message (its packets up to the one marked last); returns its type, or -1 at the end. */
    private static int read(DataInputStream in, ByteArrayOutputStream msg) throws IOException {
        byte[] h = new byte[8];
        do {
            int first = in.read();
            if (first < 0) {
                return -1;
            }
            h[0] = (byte) first;
            in.readFully(h, 1, 7);
            byte[] data = new byte[((h[2] & 0xFF) << 8 | h[3] & 0xFF) - 8];
            in.readFully(data);
            msg.write(data);
        } while ((h[1] & 1) == 0);
        return h[0] & 0xFF;
    }

    private void send(OutputStream os) throws IOException {
        byte[] all = out.toByteArray();
        int id = 1;
        for (int pos = 0; pos == 0 || pos < all.length; id++) {
            int n = Math.min(PACKET - 8, all.length - pos);
            boolean last = pos + n >= all.length;
            os.write(new byte[] {0x04, (byte) (last ? 1 : 0), (byte) ((n + 8) >> 8), (byte) (n + 8), 0, 0x34, (byte) id, 0});
            os.write(all, pos, n);
            pos += n;
            if (last) {
                break;
            }
        }
        os.flush();
    }

    private void handle(int type, ByteBuffer b) throws Exception {
        switch (type) {
            case 0x10 -> login(b);
            case 0x01 -> {
                inProc = false;
                noMetaData = false;
                TSql.batch(db, StandardCharsets.UTF_16LE.decode(b).toString(), List.of(), this);
                done(DONE, 0, 0, 0);
            }
            case 0x03 -> {
                while (b.hasRemaining()) {
                    rpc(b);
                }
            }
            // Only the acknowledgment is sent: each message is answered in full before the next is
            // read, so, unlike SQL Server, no running statement is stopped.
            case 0x06 -> done(DONE, 0x20, 0, 0); // ATTENTION: acknowledge the cancel
            default -> throw new IOException("unsupported TDS packet type 0x" + Integer.toHexString(type));
        }
    }

    /** LOGIN7: any user and password; one H2 database behind every databaseName. */
    private void login(ByteBuffer b) throws SQLException {
        int off = b.getShort(68) & 0xFFFF;
        int len = b.getShort(70) & 0xFFFF;
        String name = len == 0 ? "master"
                : new String(b.array(), off, 2 * len, StandardCharsets.UTF_16LE);
        db = SqlServerStandIn.db();
        envChange(1, name, "master");
        none();
        out.writeBytes(new byte[] {(byte) 0xE3, 8, 0, 7, 5});
        out.writeBytes(COLLATION);
        w8(0);
        // The packet size is reported as 4096, whatever size the client asked for in LOGIN7.
        envChange(4, "4096", "4096");
        String product = "Microsoft SQL Server";
        w8(0xAD);
        w16(10 + 2 * product.length());
        out.writeBytes(new byte[] {1, 0x71, 0, 0, 1});
        bVarchar(product);
        out.writeBytes(new byte[] {10, 0, 0x06, 0x40}); // 10.0.1600
        done(DONE, 0, 0, 0);
    }

    /** One RPC of the request: sp_executesql, sp_prepare, sp_execute, sp_unprepare or a procedure by name. */
    private void rpc(ByteBuffer b) throws Exception {
        int nameLen = u16(b);
        String name = nameLen == 0xFFFF ? SP[u16(b)] : string(b, nameLen);
        noMetaData = (u16(b) & 2) != 0;
        List<String> names = new ArrayList<>();
        List<Object> vals = new ArrayList<>();
        while (b.hasRemaining()) {
            int next = b.get(b.position()) & 0xFF;
            if (next == 0x80 || next == 0xFF) { // next RPC of a batch
                b.get();
                break;
            }
            names.add(string(b, u8(b)));
            b.get(); // status (output or not)
            vals.add(value(b));
        }
        inProc = true;
        Integer handle = null;
        try {
            switch (name.toLowerCase()) {
                // The declaration string in vals[1] is skipped, and values bind by @Pn position,
                // not by the declared names or types SQL Server would use.
                case "sp_executesql" -> TSql.batch(db, (String) vals.get(0), vals.subList(2, vals.size()), this);
                case "sp_prepare" -> {
                    handle = nextHandle++;
                    // Unlike SQL Server, the text is only stored, not compiled, so its errors
                    // surface at sp_execute.
                    prepared.put(handle, (String) vals.get(2));
                }
                case "sp_execute" -> {
                    String sql = prepared.get(((Number) vals.get(0)).intValue());
                    if (sql == null) {
                        throw new SQLException("Could not find prepared statement with handle " + vals.get(0) + ".", "HY000", 8179);
                    }
                    TSql.batch(db, sql, vals.subList(1, vals.size()), this);
                }
                case "sp_unprepare" -> prepared.remove(((Number) vals.get(0)).intValue());
                default -> TSql.call(db, name, names, vals, this);
            }
        } catch (SQLException e) {
            error(e);
        }
        w8(0x79); // RETURNSTATUS
        // The return status is always 0 here, whatever RETURN value SQL Server would send.
        w32(0);
        if (handle != null) { // RETURNVALUE: the sp_prepare handle as the output parameter
            w8(0xAC);
            w16(0);
            bVarchar("");
            out.writeBytes(new byte[] {1, 0, 0, 0, 0, 0x26, 4, 4});
            w32(handle);
        }
        done(DONEPROC, b.hasRemaining() ? MORE : 0, 0, 0);
    }

    /** A parameter value of the types jTDS sends for setString and setInt (TYPE_INFO then the data). */
    private static Object value(ByteBuffer b) throws IOException {
        int t = u8(b);
        switch (t) {
            case 0x26 -> { // INTN
                u8(b);
                int n = u8(b);
                if (n == 0) {
                    return null;
                }
                return n == 1 ? b.get() & 0xFF : n == 2 ? b.getShort() : n == 4 ? (Object) b.getInt() : (Object) b.getLong();
            }
            case 0xE7 -> { // NVARCHAR
                u16(b);
                b.position(b.position() + 5); // collation
                int n = u16(b);
                return n == 0xFFFF ? null : data(b, n);
            }
            case 0x63 -> { // NTEXT
                b.getInt();
                b.position(b.position() + 5); // collation
                int n = b.getInt();
                return n == 0 ? null : data(b, n);
            }
            // Other parameter types that SQL Server accepts, such as BIT, DATETIME or DECIMAL, end
            // the whole request with this error, and any later RPCs in it are not run.
            default -> throw new IOException("unsupported parameter type 0x" + Integer.toHexString(t));
        }
    }

    private static String data(ByteBuffer b, int n) {
        byte[] d = new byte[n];
        b.get(d);
        return new String(d, StandardCharsets.UTF_16LE);
    }

    // ---- TSql.Sink: the tokens for each statement's outcome ----

    @Override
    public void rows(ResultSet rs) throws Exception {
        ResultSetMetaData md = rs.getMetaData();
        int n = md.getColumnCount();
        boolean[] binary = new boolean[n];
        boolean[] big = new boolean[n];
        w8(0x81); // COLMETADATA
        w16(noMetaData ? 0xFFFF : n);
        for (int i = 0; i < n; i++) {
            int t = md.getColumnType(i + 1);
            binary[i] = t == Types.BINARY || t == Types.VARBINARY || t == Types.LONGVARBINARY || t == Types.BLOB;
            big[i] = md.getPrecision(i + 1) > (binary[i] ? 8000 : 4000) || t == Types.CLOB || t == Types.NCLOB;
            if (noMetaData) {
                continue;
            }
            w16(0);
            w16(1); // nullable
            if (binary[i]) {
                if (big[i]) {
                    w8(0x22); // IMAGE
                    w32(0x7FFFFFFF);
                    w16(0);
                } else {
                    w8(0xA5); // BIGVARBINARY
                    w16(8000);
                }
            } else if (big[i]) {
                w8(0x63); // NTEXT
                w32(0x7FFFFFFF);
                out.writeBytes(COLLATION);
                w16(0);
            } else {
                w8(0xE7); // NVARCHAR(4000)
                w16(8000);
                out.writeBytes(COLLATION);
            }
            bVarchar(md.getColumnLabel(i + 1));
        }
        int count = 0;
        while (rs.next()) {
            w8(0xD1); // ROW
            for (int i = 0; i < n; i++) {
                byte[] d;
                if (binary[i]) {
                    d = rs.getBytes(i + 1);
                } else {
                    Object o = rs.getObject(i + 1);
                    String s = o instanceof Boolean v ? (v ? "1" : "0")
                            : o instanceof BigDecimal v ? v.toPlainString() : o == null ? null : rs.getString(i + 1);
                    d = s == null ? null : s.getBytes(StandardCharsets.UTF_16LE);
                }
                if (!big[i]) {
                    w16(d == null ? 0xFFFF : d.length);
                } else if (d == null) {
                    w8(0);
                } else {
                    w8(16);
                    out.writeBytes(new byte[24]); // text pointer and timestamp
                    w32(d.length);
                }
                if (d != null) {
                    out.writeBytes(d);
                }
            }
            count++;
        }
        done(inProc ? DONEINPROC : DONE, MORE | COUNT, 0xC1, count);
    }

    @Override
    public void count(int n) {
        done(inProc ? DONEINPROC : DONE, MORE | COUNT, 0, n);
    }

    @Override
    public void none() {
        done(inProc ? DONEINPROC : DONE, MORE, 0, 0);
    }

    /** ERROR with H2's message (without the statement H2 appends), then the statement's DONE. */
    @Override
    public void error(SQLException e) {
        String msg = String.valueOf(e.getMessage());
        int cut = msg.indexOf("; SQL statement:");
        msg = cut >= 0 ? msg.substring(0, cut) : msg;
        msg = msg.length() > 2000 ? msg.substring(0, 2000) : msg;
        String server = "MUNDI";
        w8(0xAA);
        w16(4 + 1 + 1 + 2 + 2 * msg.length() + 1 + 2 * server.length() + 1 + 2);
        w32(e.getErrorCode() == 0 ? 50000 : e.getErrorCode());
        w8(1);
        w8(16);
        w16(msg.length());
        out.writeBytes(msg.getBytes(StandardCharsets.UTF_16LE));
        bVarchar(server);
        bVarchar("");
        w16(1);
        done(inProc ? DONEINPROC : DONE, MORE | ERROR, 0, 0);
    }

    // ---- token writing ----

    private void done(int token, int status, int command, int count) {
        w8(token);
        w16(status);
        w16(command);
        w32(count);
    }

    private void envChange(int type, String newValue, String oldValue) {
        w8(0xE3);
        w16(3 + 2 * newValue.length() + 2 * oldValue.length());
        w8(type);
        bVarchar(newValue);
        bVarchar(oldValue);
    }

    private void bVarchar(String s) {
        s = s.length() > 255 ? s.substring(0, 255) : s;
        w8(s.length());
        out.writeBytes(s.getBytes(StandardCharsets.UTF_16LE));
    }

    private void w8(int v) {
        out.write(v);
    }

    private void w16(int v) {
        out.write(v);
        out.write(v >> 8);
    }

    private void w32(int v) {
        w16(v);
        w16(v >> 16);
    }

    private static int u8(ByteBuffer b) {
        return b.get() & 0xFF;
    }

    private static int u16(ByteBuffer b) {
        return b.getShort() & 0xFFFF;
    }

    private static String string(ByteBuffer b, int chars) {
        byte[] d = new byte[2 * chars];
        b.get(d);
        return new String(d, StandardCharsets.UTF_16LE);
    }
}
