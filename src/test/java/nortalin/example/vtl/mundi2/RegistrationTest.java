/*
 * Registers a staff member from the sign-in screen after picking a territory and one of its zones.
 * It then checks the stored user, the refusals for a duplicate code and for short input, and the
 * behaviour while WebStandIn is stopped. register fills the depot, name, code and address fields
 * and clicks Save, so each call submits the same form once.
 */
package nortalin.example.vtl.mundi2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.example.vtl.mundi2.R;

import mundi.stubs.WebStandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Staff registration from the sign-in screen, territory and zone picked from their lists. */
public class RegistrationTest extends JobTest {

    /** Fills in the form with the code and depot given, as a user does, and saves it. */
    static void register(Activity form, String depot, String code) {
        type(form, R.id.txt_com_name, depot);
        type(form, R.id.txt_name, "Nasir Uddin");
        // The code goes into txt_cell, and the stored row is later looked up by that code as
        // userid.
        type(form, R.id.txt_cell, code);
        type(form, R.id.txt_address, "pass12");
        click(form, R.id.btn_save);
    }

    @Test
    public void registerOnceThenRefuseTheSameCodeAndAShortOne() throws Exception {
        sql("insert into kg_terri values (7, 'Dhaka')");
        sql("insert into kg_zone values (31, 'DH Mirpur', 7)");
        sql("insert into kg_zone values (32, 'DK Uttara', 8)");

        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.btn_regis);
        Activity form = next(login);
        press(form, "Territory");
        Activity territories = next(form);
        choose((ListView) territories.findViewById(R.id.teri_list), 0);
        form = next(territories);
        assertEquals("Dhaka", text(form, R.id.txtTeri2));

        press(form, "Zone");
        Activity zones = next(form);
        ListView zoneList = (ListView) zones.findViewById(R.id.zone_list);
        // Zone 32 belongs to territory 8, so only DH Mirpur, under Dhaka, is listed.
        assertEquals(1, zoneList.getAdapter().getCount());
        choose(zoneList, 0);
        form = next(zones);
        // Choosing a zone fills both the depot field and the zone field with its name.
        assertEquals("DH Mirpur", text(form, R.id.txt_com_name));
        assertEquals("DH Mirpur", text(form, R.id.txtZone2));

        register(form, "DH Mirpur", "DH123");
        assertEquals("Registration successfully completed", dialogMessage());
        // The new user is stored with the name, level MPO and depot DH; the query joins the
        // strings with +.
        assertEquals("Nasir Uddin MPO DH", one("select username + ' ' + u_level + ' ' + depot from user_info where userid = 'DH123'"));

        register(form, "DH Mirpur", "DH123");
        assertEquals("Already Entered above Code", dialogMessage());

        // A four-character code is refused.
        type(form, R.id.txt_cell, "DH12");
        click(form, R.id.btn_save);
        assertEquals("Invalid Data", toast());

        // A one-letter depot is refused even though the code is new.
        register(form, "D", "DH124");
        assertEquals("Invalid Data", toast());

        // The latest dialog is kept so that, with the server stopped, the test can prove no new
        // dialog appeared and only the internet toast was shown; finally restarts the server for
        // the tests that follow.
        Dialog shown = ShadowDialog.getLatestDialog();
        WebStandIn.stop();
        try {
            register(form, "DH Mirpur", "DH124");
            assertEquals("Check Your Internet Access!", toast());
            assertSame(shown, ShadowDialog.getLatestDialog());
        } finally {
            WebStandIn.start();
        }
    }
}
