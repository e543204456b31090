// Stand-in for Microsoft SQL Server, used by the tests and by the README's start command:
// the T-SQL side. Splits batches, keeps the schema's CREATE PROCEDUREs (single-SELECT bodies) and
// runs everything else on H2, turning jTDS's @P0, @P1 ... back into bound ? parameters.
package mundi.stubs;

import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Batches enter through batch(), which either records a CREATE PROCEDURE in the static PROCS map
 * or splits the text into statements run on the caller's H2 connection, reporting each outcome to
 * a Sink. Unlike SQL Server, procedures never reach the database: they live only in that map,
 * which every connection shares and loadSchema clears, and their bodies are checked only when
 * called.
 */
final class TSql {
    /** Receives the outcome of each statement: exactly one call per statement. */
    interface Sink {
        void rows(ResultSet rs) throws Exception;

        void count(int n) throws Exception;

        void none() throws Exception;

        void error(SQLException e) throws Exception;
    }

    /** A stored procedure: its parameter names and types and its body with ? for each @name. */
    private record Proc(List<String> names, String sql, List<Integer> order) {
    }

    private static final Map<String, Proc> PROCS = new ConcurrentHashMap<>();
    private static final Pattern GO = Pattern.compile("(?im)^\\s*GO\\s*$");
    /** A line that starts one of jTDS's session statements (they come newline-separated, without ';'). */
    private static final Pattern SESSION_LINE =
            Pattern.compile("(?is)\\s*(SET\\s+(?![\\w.\\[\\]\"]+\\s*=)|SELECT\\s+@@)");
    private static final Pattern CREATE_PROC =
            Pattern.compile("(?is)CREATE\\s+PROC(?:EDURE)?\\s+([\\w.\\[\\]#$]+)(.*?)\\bAS\\b(.*)");
    private static final Pattern PARAM = Pattern.compile("(?is)@(\\w+)\\s+(\\w+(?:\\s*\\([^)]*\\))?)");
    private static final Pattern MAX_PRECISION = Pattern.compile("(?is)SELECT\\s+@@MAX_PRECISION\\b.*");
    private static final Pattern IMPLICIT = Pattern.compile("(?is)SET\\s+IMPLICIT_TRANSACTIONS\\s+(ON|OFF)\\b.*");
    private static final Pattern END_TRAN = Pattern.compile("(?is)IF\\s+@@TRANCOUNT\\s*>\\s*0\\s+(COMMIT|ROLLBACK)\\s+TRAN\\s*");
    private static final Pattern SET = Pattern.compile("(?is)SET\\s.*");
    private static final Pattern EXEC = Pattern.compile("(?is)EXEC(?:UTE)?\\s+([\\w.\\[\\]#$]+)\\s*(.*)");
    private static final Pattern NAMED_ARG = Pattern.compile("(?s)@(\\w+)\\s*=\\s*(.*)");
    private static final Pattern MARKER = Pattern.compile("P(\\d+)");
    private static final Pattern MARKER_ARG = Pattern.compile("@P(\\d+)");

    private TSql() {
    }

    /** Forgets the procedures and runs src/main/sql/*.sql (sorted by name), batches split by GO. */
    static void loadSchema(Connection c) throws Exception {
        PROCS.clear();
        try (Statement s = c.createStatement()) {
            s.execute("CREATE ALIAS IF NOT EXISTS SYSDATETIME FOR 'java.time.LocalDateTime.now()'");
        }
        Path dir = Paths.get("src/main/sql");
        if (!Files.isDirectory(dir)) {
            throw new IllegalStateException("No " + dir.toAbsolutePath() + ": start the stand-in in the project directory");
        }
        TreeSet<Path> files = new TreeSet<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.sql")) {
            ds.forEach(files::add);
        }
        Sink strict = new Sink() {
            public void rows(ResultSet rs) {
            }

            public void count(int n) {
            }

            public void none() {
            }

            public void error(SQLException e) throws SQLException {
                throw e;
            }
        };
        for (Path f : files) {
            for (String b : GO.split(Files.readString(f, StandardCharsets.UTF_8))) {
                try {
                    batch(c, b, List.of(), strict);
                } catch (SQLException e) {
                    throw new SQLException(f + ": " + e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
                }
            }
        }
    }

    /** Runs one T-SQL batch: a CREATE PROCEDURE, or statements separated by ';' (or jTDS's session lines). */
    static void batch(Connection c, String sql, List<Object> params, Sink out) throws Exception {
        String text = stripLeading(sql);
        Matcher m = CREATE_PROC.matcher(text);
        if (m.matches()) {
            define(m);
            out.none();
            return;
        }
        for (String st : split(text)) {
            statement(c, st, params, out);
        }
    }

    /** Runs a stored procedure with positional (or @named) arguments. */
    static void call(Connection c, String name, List<String> argNames, List<Object> args, Sink out) throws Exception {
        Proc p = PROCS.get(key(name));
        if (p == null) {
            throw new SQLException("Could not find stored procedure '" + name + "'.", "42000", 2812);
        }
        Object[] v = new Object[p.names.size()];
        for (int i = 0, pos = 0; i < args.size(); i++) {
            String n = argNames.get(i);
            // Unlike SQL Server, which rejects both, an argument name the procedure does not
            // declare is dropped here, and a parameter left without an argument is bound as null;
            // names match ignoring case and any '@'.
            int k = n == null || n.isEmpty() ? pos++ : p.names.indexOf(n.replace("@", "").toLowerCase());
            if (k >= 0 && k < v.length) {
                v[k] = args.get(i);
            }
        }
        List<Object> vals = new ArrayList<>();
        for (int k : p.order) {
            vals.add(v[k]);
        }
        run(c, p.sql, vals, out);
    }

    private static void statement(Connection c, String st, List<Object> params, Sink out) throws Exception {
        try {
            Matcher m;
            if (MAX_PRECISION.matcher(st).matches()) {
                run(c, "SELECT 38 AS max_precision", List.of(), out);
            } else if ((m = IMPLICIT.matcher(st)).matches()) {
                c.setAutoCommit(m.group(1).equalsIgnoreCase("OFF"));
                out.none();
            } else if ((m = END_TRAN.matcher(st)).matches()) {
                if (m.group(1).equalsIgnoreCase("COMMIT")) {
                    c.commit();
                } else {
                    c.rollback();
                }
                out.none();
            } else if (SET.matcher(st).matches()) {
                out.none(); // session options (NOCOUNT, TEXTSIZE, QUOTED_IDENTIFIER ...) mean nothing here
            } else if ((m = EXEC.matcher(st)).matches()) {
                List<String> names = new ArrayList<>();
                List<Object> vals = new ArrayList<>();
                for (String a : splitTop(m.group(2), ',')) {
                    Matcher nm = NAMED_ARG.matcher(a);
                    names.add(nm.matches() ? nm.group(1) : null);
                    vals.add(literal(nm.matches() ? nm.group(2).trim() : a, params));
                }
                call(c, m.group(1), names, vals, out);
            } else {
                List<String> hits = new ArrayList<>();
                String sql = rewrite(st, w -> MARKER.matcher(w).matches() ? "?" : null, hits);
                List<Object> vals = new ArrayList<>();
                for (String h : hits) {
                    int n = Integer.parseInt(h.substring(1));
                    // A marker beyond the supplied parameters binds null here, where SQL Server
                    // would report an undeclared variable.
                    vals.add(n < params.size() ? params.get(n) : null);
                }
                run(c, sql, vals, out);
            }
        } catch (SQLException e) {
            out.error(e);
        }
    }

    /** Runs one H2 statement with its ? bound in order. */
    private static void run(Connection c, String sql, List<Object> vals, Sink out) throws Exception {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < vals.size(); i++) {
                Object v = vals.get(i);
                // SQL Server reads '' as 0 where an integer is wanted; H2 refuses it
                if (v instanceof String s && s.isBlank() && isInteger(ps, i + 1)) {
                    v = 0;
                }
                ps.setObject(i + 1, v);
            }
            if (ps.execute()) {
                try (ResultSet rs = ps.getResultSet()) {
                    out.rows(rs);
                }
            } else {
                out.count(ps.getUpdateCount());
            }
        }
    }

    private static boolean isInteger(PreparedStatement ps, int i) {
        try {
            int t = ps.getParameterMetaData().getParameterType(i);
            return t == Types.INTEGER || t == Types.BIGINT || t == Types.SMALLINT || t == Types.TINYINT;
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * Unlike SQL Server, nothing is created in the database: the body is kept as text and run as
     * one prepared H2 statement on each call, with every parameter turned into CAST(? AS its
     * declared type); PARAM reads only name and type, so a default value or OUTPUT after them is
     * ignored and an omitted argument is null.
     */
    private static void define(Matcher m) throws SQLException {
        String head = m.group(2).trim();
        if (head.startsWith("(") && head.endsWith(")")) {
            head = head.substring(1, head.length() - 1);
        }
        List<String> names = new ArrayList<>();
        List<String> types = new ArrayList<>();
        for (String p : splitTop(head, ',')) {
            Matcher pm = PARAM.matcher(p);
            if (!pm.lookingAt()) {
                throw new SQLException("Cannot read parameter '" + p + "' of procedure " + m.group(1), "42000");
            }
            names.add(pm.group(1).toLowerCase());
            types.add(pm.group(2));
        }
        String body = m.group(3).trim().replaceAll(";\\s*$", "");
        List<String> hits = new ArrayList<>();
        String sql = rewrite(body, w -> {
            int k = names.indexOf(w.toLowerCase());
            return k < 0 ? null : "CAST(? AS " + types.get(k) + ")";
        }, hits);
        List<Integer> order = new ArrayList<>();
        for (String h : hits) {
            order.add(names.indexOf(h.toLowerCase()));
        }
        PROCS.put(key(m.group(1)), new Proc(names, sql, order));
    }

    /** An EXEC argument: @Pn (a bound parameter), NULL, 'text' / N'text', or a number as text. */
    private static Object literal(String a, List<Object> params) {
        Matcher pm = MARKER_ARG.matcher(a);
        if (pm.matches()) {
            int n = Integer.parseInt(pm.group(1));
            return n < params.size() ? params.get(n) : null;
        }
        if (a.equalsIgnoreCase("NULL")) {
            return null;
        }
        if (a.endsWith("'") && (a.startsWith("'") || a.regionMatches(true, 0, "N'", 0, 2))) {
            return a.substring(a.indexOf('\'') + 1, a.length() - 1).replace("''", "'");
        }
        // A number stays a string here, unlike in SQL Server; for a procedure call the CAST in its
        // stored body converts it.
        return a;
    }

    /** Procedure name as a lookup key: no brackets, no schema, lower case. */
    private static String key(String name) {
        // Schema and brackets are dropped, so procedures of the same name in two schemas share one
        // entry, which SQL Server keeps apart.
        String n = name.replace("[", "").replace("]", "");
        return n.substring(n.lastIndexOf('.') + 1).toLowerCase();
    }

    /** Statements of a batch: split at ';' and before lines starting a jTDS session statement. */
    static List<String> split(String sql) {
        List<String> out = new ArrayList<>();
        Matcher session = SESSION_LINE.matcher(sql);
        int start = 0;
        int i = 0;
        int n = sql.length();
        while (i < n) {
            int j = skip(sql, i);
            if (j > i) {
                i = j;
                continue;
            }
            char ch = sql.charAt(i);
            if (ch == ';' || ch == '\n' && session.region(i + 1, n).lookingAt()) {
                add(out, sql.substring(start, i));
                start = i + 1;
            }
            i++;
        }
        add(out, sql.substring(start));
        return out;
    }

    private static void add(List<String> out, String piece) {
        String s = stripLeading(piece).trim();
        if (!s.isEmpty()) {
            out.add(s);
        }
    }

    /** Copies sql, replacing each @word that repl maps (outside quotes and comments); the words replaced go to hits. */
    private static String rewrite(String sql, Function<String, String> repl, List<String> hits) {
        StringBuilder sb = new StringBuilder(sql.length());
        int i = 0;
        int n = sql.length();
        while (i < n) {
            int j = skip(sql, i);
            if (j == i) {
                j = i + 1;
                char prev = i == 0 ? ' ' : sql.charAt(i - 1);
                if (sql.charAt(i) == '@' && prev != '@' && !Character.isLetterOrDigit(prev) && prev != '_') {
                    while (j < n && (Character.isLetterOrDigit(sql.charAt(j)) || sql.charAt(j) == '_')) {
                        j++;
                    }
                    String r = j > i + 1 ? repl.apply(sql.substring(i + 1, j)) : null;
                    if (r != null) {
                        sb.append(r);
                        hits.add(sql.substring(i + 1, j));
                        i = j;
                        continue;
                    }
                }
            }
            sb.append(sql, i, j);
            i = j;
        }
        return sb.toString();
    }

    /** Splits at sep outside quotes and parentheses. */
    private static List<String> splitTop(String s, char sep) {
        List<String> out = new ArrayList<>();
        int depth = 0;
        int start = 0;
        for (int i = 0; i < s.length(); ) {
            int j = skip(s, i);
            if (j > i) {
                i = j;
                continue;
            }
            char ch = s.charAt(i);
            depth += ch == '(' ? 1 : ch == ')' ? -1 : 0;
            if (ch == sep && depth == 0) {
                out.add(s.substring(start, i).trim());
                start = i + 1;
            }
            i++;
        }
        if (!s.substring(start).isBlank()) {
            out.add(s.substring(start).trim());
        }
        return out;
    }

    /** If a quoted text ('..', "..", [..]) or a comment starts at i, the index after it; else i. */
    private static int skip(String s, int i) {
        char ch = s.charAt(i);
        if (ch == '\'' || ch == '"' || ch == '[') {
            char close = ch == '[' ? ']' : ch;
            int j = i + 1;
            while (true) {
                j = s.indexOf(close, j);
                if (j < 0) {
                    return s.length();
                }
                if (j + 1 < s.length() && s.charAt(j + 1) == close) {
                    j += 2;
                } else {
                    return j + 1;
                }
            }
        }
        if (s.startsWith("--", i)) {
            int j = s.indexOf('\n', i);
            return j < 0 ? s.length() : j;
        }
        if (s.startsWith("/*", i)) {
            int j = s.indexOf("*/", i + 2);
            return j < 0 ? s.length() : j + 2;
        }
        return i;
    }

    /** Drops leading white space and comments. */
    private static String stripLeading(String s) {
        int i = 0;
        while (true) {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
            if (i < s.length() && (s.startsWith("--", i) || s.startsWith("/*", i))) {
                i = skip(s, i);
            } else {
                return s.substring(i);
            }
        }
    }
}
