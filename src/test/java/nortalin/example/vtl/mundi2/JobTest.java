/*
 * Base class for the app's Robolectric tests. WebStandIn starts once per class and
 * SqlServerStandIn is reset before each test. Its static helpers seed and query that database over
 * JDBC, open screens and follow the intents they start, type and click, and read toasts and
 * dialogs. serverTime swaps SYSDATETIME for a fixed time of day by re-creating it as an alias that
 * calls serverNow. The static serverTime field is shared by all tests in the JVM.
 */
package nortalin.example.vtl.mundi2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import mundi.stubs.SqlServerStandIn;
import mundi.stubs.WebStandIn;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Date;

/** Runs the app under Robolectric against the SQL Server and web stand-ins, with an empty database. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    /**
     * TODAY is set once at class load in yyyyMMdd form, the form the tests compare with tdate
     * values.
     */
    static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());

    @BeforeClass
    public static void startStandIns() throws Exception {
        WebStandIn.start();
    }

    @Before
    public void emptyDatabase() throws Exception {
        // Each test starts from an empty database and seeds what it needs with sql.
        SqlServerStandIn.reset();
    }

    static conDB app() {
        return (conDB) RuntimeEnvironment.getApplication();
    }

    static void sql(String statement, Object... values) throws SQLException {
        // Each call opens its own connection and try-with-resources closes it, so no session from
        // a helper is left for sessions() to count.
        try (Connection db = SqlServerStandIn.db(); PreparedStatement st = db.prepareStatement(statement)) {
            for (int i = 0; i < values.length; i++) {
                // JDBC parameters are 1-based, so values[0] binds the first ?.
                st.setObject(i + 1, values[i]);
            }
            st.executeUpdate();
        }
    }

    /** The first column of the query's first row, or null when it has none. */
    static String one(String query, Object... values) throws SQLException {
        try (Connection db = SqlServerStandIn.db(); PreparedStatement st = db.prepareStatement(query)) {
            for (int i = 0; i < values.length; i++) {
                st.setObject(i + 1, values[i]);
            }
            ResultSet rs = st.executeQuery();
            // Only the first column of the first row is read. getString turns numeric results such
            // as count(*) into text.
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** The SQL Server stand-in's open sessions, this query's own included. */
    static int sessions() throws SQLException {
        // Tests take this count before opening screens and compare it afterwards, so the helper's
        // own session is counted on both sides.
        return Integer.parseInt(one("select count(*) from INFORMATION_SCHEMA.SESSIONS"));
    }

    /** Waits up to five seconds for the sessions to drop back to {@code before}. */
    static void assertSessionsClosed(int before) throws Exception {
        // Polls at most 100 times, 50 ms apart, and stops as soon as the count is back to before
        // or lower.
        for (int i = 0; i < 100 && sessions() > before; i++) {
            Thread.sleep(50);
        }
        assertTrue("connections left open", sessions() <= before);
    }

    static <T extends Activity> T open(Class<T> screen) {
        // setup runs create, start and resume, so onCreate work is done and the layout is visible
        // on return.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The screen that {@code from} started last, created from its intent as Android does. */
    static Activity next(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent it returns, so each start can be followed
        // once. A second next for the same press fails the assertNotNull.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Building the screen with the intent lets it read its extras as it would on a device.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The list's row at {@code position} as shown on the screen. */
    static View row(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling lets the ListView lay out its children. getChildAt counts only visible children,
        // hence the offset by the first visible position.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the list's row at {@code position}. */
    static void choose(ListView list, int position) {
        // The click uses a fresh getView row and passes the position as the id, matching the
        // adapters' getItemId.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Clicks the button showing {@code label}. */
    static void press(Activity screen, String label) {
        View button = find(screen.getWindow().getDecorView(), label);
        assertNotNull("no button " + label, button);
        button.performClick();
    }

    private static View find(View view, String label) {
        // contentEquals compares the button text exactly, case included.
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
            return view;
        }
        // The search is depth-first over children in order, so the first matching button in layout
        // order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static LocalDateTime serverTime;

    /** SYSDATETIME() of the SQL Server stand-in, fixed at {@code time} (HH:mm:ss) for this test. */
    static void serverTime(String time) throws SQLException {
        // The date is today in the JVM's zone, so only the time of day is fixed.
        serverTime = LocalDate.now().atTime(LocalTime.parse(time));
        sql("DROP ALIAS SYSDATETIME");
        // The function name now resolves to serverNow by class and method name, which is why
        // serverNow is public and static.
        sql("CREATE ALIAS SYSDATETIME FOR '" + JobTest.class.getName() + ".serverNow'");
    }

    public static LocalDateTime serverNow() {
        return serverTime;
    }

    static String toast() {
        // Returns the most recent toast of the test. A step that shows none still yields the text
        // of an earlier toast.
        return ShadowToast.getTextOfLatestToast();
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        // android.R.id.message is the view in which an AlertDialog shows its message text.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
