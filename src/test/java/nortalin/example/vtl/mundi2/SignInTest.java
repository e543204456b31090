/*
 * Signs in through LoginActivity against a user row the test inserts. A match opens Khabar_MIS and
 * stores the id, name and level in the app state. signIn returns the login screen itself, so each
 * test reads either the started activity or the dialog message. A wrong password, a user bound to
 * another device and an unreachable server are each refused with a dialog.
 */
package nortalin.example.vtl.mundi2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.example.vtl.mundi2.R;

import mundi.stubs.WebStandIn;

import org.junit.Test;

/** Signing in through the web sign-in page. */
public class SignInTest extends JobTest {

    /**
     * Returns the login activity rather than the next one, so a caller can click again or read the
     * dialog it showed.
     */
    static Activity signIn(String id, String pw) throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.txtcustid, id);
        type(login, R.id.txtcustpw, pw);
        click(login, R.id.btn_singin);
        return login;
    }

    @Test
    public void rightPasswordOpensTheMenuWithTheUserStored() throws Exception {
        sql("insert into user_info (userid, username, pw, u_level) values ('10001', 'Rahim', 'secret', 'MPO')");
        Activity menu = next(signIn("10001", "secret"));
        assertEquals(Khabar_MIS.class, menu.getClass());
        assertEquals("10001", app().GetCustcode());
        assertEquals("Rahim", app().GetCustname());
        // After sign-in, GetPCode returns the u_level value MPO.
        assertEquals("MPO", app().GetPCode());
    }

    @Test
    public void aSecondSignInThatCannotReachTheServerFindsNoUser() throws Exception {
        sql("insert into user_info (userid, username, pw, u_level) values ('10001', 'Rahim', 'secret', 'MPO')");
        Activity login = signIn("10001", "secret");
        // The first sign-in succeeds, and next() takes its started activity, so the null check
        // below sees only the second attempt.
        next(login);
        WebStandIn.stop();
        try {
            click(login, R.id.btn_singin);
            assertEquals("User Not Found", dialogMessage());
            assertNull(shadowOf(login).getNextStartedActivity());
        } finally {
            WebStandIn.start();
        }
    }

    @Test
    public void wrongPasswordIsNotFound() throws Exception {
        sql("insert into user_info (userid, username, pw, u_level) values ('10001', 'Rahim', 'secret', 'MPO')");
        signIn("10001", "nope");
        assertEquals("User Not Found", dialogMessage());
    }

    @Test
    public void userBoundToAnotherDeviceIsRefused() throws Exception {
        // The stored device_id is other-phone, and a user row bound to that device is refused with
        // Duplicate User.
        sql("insert into user_info (userid, username, pw, u_level, device_id) values ('10001', 'Rahim', 'secret', 'MPO', 'other-phone')");
        signIn("10001", "secret");
        assertEquals("Duplicate User", dialogMessage());
    }
}
