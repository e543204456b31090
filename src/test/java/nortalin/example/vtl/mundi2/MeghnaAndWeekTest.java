/*
 * Drives the Meghna sign-in screen and the weekly item screen through their widgets, using rows
 * the test inserts first, then checks toasts, started activities and table contents. The sign-in
 * test shows that a wrong password starts nothing and that the right one passes the user's name
 * and id to the next screen. The weekly test runs the empty-form checks, the group filter, a first
 * insert and, after reopening, an update of the same customer's row.
 */
package nortalin.example.vtl.mundi2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.example.vtl.mundi2.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The Meghna sign-in and the weekly item. */
public class MeghnaAndWeekTest extends JobTest {

    @Test
    public void meghnaSignInChecksTheUser() throws Exception {
        sql("insert into user_info (userid, username, pw) values ('20002', 'Karim', 'pass2')");
        Login_Meghna login = open(Login_Meghna.class);
        type(login, R.id.txtcustid, "20002");
        type(login, R.id.txtcustpw, "wrong");
        click(login, R.id.btn_singin);
        // Only the password differs from the inserted row, so this message is what a mismatched
        // password gives, and the null check confirms that no screen was started.
        assertEquals("User not Found", toast());
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.txtcustpw, "pass2");
        click(login, R.id.btn_singin);
        Activity pr = next(login);
        assertEquals("Karim", text(pr, R.id.txtNameDisplay));
        assertEquals("20002", text(pr, R.id.txtCode));
    }

    @Test
    public void weeklyItemIsValidatedSavedAndSavedAgain() throws Exception {
        sql("insert into package values (1001, 'Rice Box', 'Rice', 'Rice with curry', 50, 'Sat', 1, 'G')");
        sql("insert into package values (2001, 'Chicken Box', 'Chicken', 'Chicken with rice', 90, 'Sat', 2, 'G')");
        sql("insert into package values (2002, 'Beef Box', 'Beef', 'Beef with rice', 95, 'Sun', 2, 'G')");
        app().SetCustcode("10001");
        app().SetCustname("Rahim");

        Activity week = OrderTest.fromMenu("Weekly Item");
        press(week, "Submit");
        assertTrue(ShadowToast.showedToast("Item not Selected"));
        assertTrue(ShadowToast.showedToast("Atleast one Day must Select"));

        // Non Veg lists the two packages with 2 in the seventh column (2001 and 2002), and Veg
        // lists the one with 1, so the counts are 2 and then 1.
        press(week, "Non Veg");
        ListView items = (ListView) week.findViewById(R.id.lv);
        assertEquals(2, items.getAdapter().getCount());
        press(week, "Veg");
        assertEquals(1, items.getAdapter().getCount());
        choose(items, 0);
        assertEquals("1001-Rice Box", text(week, R.id.txtCurrentItemName));
        press(week, "Mon");
        type(week, R.id.txtQty, "3");
        press(week, "Submit");
        assertEquals("Data has been Inserted", toast());
        // One row for customer 10001 holds code 1001, quantity 3 and a 1 under dmon, because only
        // Mon was pressed.
        assertEquals("1001 3 1", one("select concat(p_code, ' ', qty, ' ', dmon) from kg_customer_item where userid = '10001'"));

        // Reopening shows the saved item already chosen, so Submit now updates the existing row
        // instead of inserting a second one; dmon stays 1 and dtue becomes 1.
        week = OrderTest.fromMenu("Weekly Item");
        assertEquals("1001-Rice Box", text(week, R.id.txtCurrentItemName));
        type(week, R.id.txtQty, "4");
        press(week, "Tue");
        press(week, "Submit");
        assertEquals("Data has been Updated", toast());
        assertEquals("1001 4 1 1", one("select concat(p_code, ' ', qty, ' ', dmon, ' ', dtue) from kg_customer_item where userid = '10001'"));
    }
}
