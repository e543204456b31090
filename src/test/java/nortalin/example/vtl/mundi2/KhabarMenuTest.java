/*
 * Checks that each button of the sign-in menu starts its matching screen, that no screen finishes
 * at once, and that no internet-access toast appears. It also checks that every database session
 * the screens open is closed again. The user row and conDB fields are seeded so screens that look
 * up the signed-in user find one.
 */
package nortalin.example.vtl.mundi2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The menu after sign-in opens each of its screens, and each closes its connections. */
public class KhabarMenuTest extends JobTest {

    @Test
    public void eachButtonOpensItsScreen() throws Exception {
        sql("insert into user_info (userid, username, pw, u_level) values ('10001', 'Rahim', 'secret', 'MPO')");
        app().SetCustcode("10001");
        app().SetCustname("Rahim");
        // Counted before the menu opens, so only sessions from the menu and its screens count.
        int before = sessions();
        Khabar_MIS menu = open(Khabar_MIS.class);

        Object[][] buttons = {
                {"Production", Khabar_production_entry.class}, {"Sales", Khabar_sales_entry_sub.class},
                {"Return", Khabar_return_entry.class}, {"Purchase", Khabar_purchase_entry.class},
                {"Material Stock", Khabar_material_stock_balance.class}, {"Order", OrderActivity.class},
                {"Order Profile", OrderProfileActivity.class}, {"Weekly Item", WeekActivity.class},
                {"ERP Products", ERPproductDisplayActivity.class}, {"ERP Order", ERP_OrderActivity.class}};
        for (Object[] button : buttons) {
            // All presses use one menu instance, and next takes each started screen in turn.
            press(menu, (String) button[0]);
            Activity screen = next(menu);
            assertEquals(button[1], screen.getClass());
            assertFalse((String) button[0], screen.isFinishing());
        }
        assertFalse(ShadowToast.showedToast("Check Your Internet Access!"));
        assertSessionsClosed(before);
    }
}
