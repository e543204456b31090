/*
 * Runs order entry end to end. fromMenu opens a screen from a Khabar_MIS button, and addItem walks
 * the add flow from the order screen through the menu, day, group and product choices back to the
 * order screen. The @Before method gives every test two packages and signed-in customer 10001, and
 * each test checks its result in kg_customer_package or kg_cust_process_data. A
 * kg_cust_process_data row for the customer locks the order save, while the profile update screen
 * changes those rows through day off or a new quantity.
 */
package nortalin.example.vtl.mundi2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.example.vtl.mundi2.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Order entry, the order profile update and the ERP order. */
public class OrderTest extends JobTest {

    /**
     * Runs before each test, so every test starts with Rice Box on Sat, Khichuri on Sun, and
     * customer 10001 Rahim set in the app state.
     */
    @Before
    public void signedInWithPackages() throws Exception {
        sql("insert into package values (1001, 'Rice Box', 'Rice', 'Rice with curry', 50, 'Sat', 1, 'G')");
        sql("insert into package values (1002, 'Khichuri', 'Khichuri', 'Khichuri with egg', 60, 'Sun', 1, 'G')");
        app().SetCustcode("10001");
        app().SetCustname("Rahim");
    }

    /** Adds a package to the order as a user does: general menu, one day, the Veg group, the day's item, a quantity. */
    static Activity addItem(Activity order, String day, String qty) throws Exception {
        // Each next() takes the activity started by the step before it, so these steps must stay
        // in this order; Order2 is returned to after the day choice and again after the product
        // choice.
        press(order, "Add Item");
        Activity packGen = next(order);
        press(packGen, "General");
        Activity order2 = next(packGen);
        press(order2, "Days");
        Activity days = next(order2);
        press(days, day);
        press(days, "OK");
        order2 = next(days);
        press(order2, "Items");
        Activity groups = next(order2);
        press(groups, "Veg");
        Activity products = next(groups);
        // Picks the first row, where the package for the single chosen day is expected to be under
        // the Veg group.
        choose((ListView) products.findViewById(R.id.lv5), 0);
        order2 = next(products);
        // Order2 shows the chosen day, which confirms that the day list result came back before
        // the quantity is typed.
        assertEquals(day, text(order2, R.id.txtSelectDayData));
        type(order2, R.id.txtQtyData2, qty);
        press(order2, "Add");
        // Returns the order screen that Add starts, so calls can be chained as the first test
        // does.
        return next(order2);
    }

    static Activity fromMenu(String button) throws Exception {
        Khabar_MIS menu = open(Khabar_MIS.class);
        press(menu, button);
        return next(menu);
    }

    @Test
    public void addTwoItemsDeleteOneAndSave() throws Exception {
        Activity order = addItem(fromMenu("Order"), "Saturday", "2");
        order = addItem(order, "Sunday", "3");
        ListView items = (ListView) order.findViewById(R.id.lv);
        assertEquals(2, items.getAdapter().getCount());

        // Deleting row 1 removes the Sunday item, so only Saturday 1001 with quantity 2 is saved.
        row(items, 1).findViewById(R.id.btn_delete).performClick();
        assertEquals("DELETED", toast());
        assertEquals(1, items.getAdapter().getCount());

        click(order, R.id.btn_save);
        assertEquals("Data has been Saved", toast());
        assertEquals("Saturday 1001 2", one("select concat(days, ' ', p_code, ' ', qty) from kg_customer_package where userid = '10001'"));

        // After saving, the options menu still leads to the order profile screen and the user
        // profile screen.
        shadowOf(order).clickMenuItem(R.id.menu_order_view);
        assertEquals(OrderProfUpdateActivity.class, next(order).getClass());
        shadowOf(order).clickMenuItem(R.id.menu_pw_change);
        assertEquals(UserProfileActivity.class, next(order).getClass());
    }

    @Test
    public void aFailedErpSaveKeepsTheSavedOrder() throws Exception {
        sql("insert into kg_customer_package values ('10001', 'Saturday', 1001, 2, 20261201)");
        // The app state holds a Sunday line whose quantity is "two", which is not a number, so the
        // ERP save fails and the earlier Saturday row must remain the only one.
        app().SetDay("Sunday", 1);
        app().SetPcodeX("1002", 1);
        app().SetQtyX("two", 1);
        click(fromMenu("ERP Order"), R.id.btn_save);
        assertEquals("Saturday 1001 2", one("select concat(days, ' ', p_code, ' ', qty) from kg_customer_package where userid = '10001'"));
    }

    @Test
    public void orderIsRefusedWhileOneIsInProcess() throws Exception {
        // A process row for the customer makes the order screen disable Save and show a warning
        // when it opens.
        sql("insert into kg_cust_process_data (userid, p_code, days, qty) values ('10001', 1001, 'Sat', 2)");
        Activity order = fromMenu("Order");
        assertFalse(order.findViewById(R.id.btn_save).isEnabled());
        assertTrue(ShadowToast.showedToast("You have already Ordered\nPlease Check Order Profile "));
    }

    @Test
    public void dayOffThenQuantityUpdate() throws Exception {
        // 20:00 falls outside the 00:05 to 14:58 lock that OrderRulesTest checks, so both buttons
        // are enabled.
        serverTime("20:00:00");
        sql("insert into kg_cust_process_data (userid, p_code, days, qty) values ('10001', 1001, 'Sat', 2)");
        sql("insert into kg_cust_process_data (userid, p_code, days, qty) values ('10001', 1002, 'Sun', 3)");
        OrderProfUpdateActivity update = open(OrderProfUpdateActivity.class);
        ListView rows = (ListView) update.findViewById(R.id.xlv);
        assertEquals(2, rows.getAdapter().getCount());

        assertTrue(row(rows, 0).findViewById(R.id.x_btn_dayoff).isEnabled());
        // A day off keeps the row in the list but sets its quantity to 0 and its status to I, and
        // the row shows the DAY OFF text where the quantity was.
        row(rows, 0).findViewById(R.id.x_btn_dayoff).performClick();
        assertEquals("Data has been Saved", toast());
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("-----   DAY OFF   ------", ((TextView) row(rows, 0).findViewById(R.id.x_qty)).getText().toString());
        assertEquals("0 I", one("select concat(qty, ' ', status) from kg_cust_process_data where days = 'Sat'"));

        // The quantity screen is filled from row 1 (Sun, 3), and after Update it returns to the
        // profile list.
        row(rows, 1).findViewById(R.id.x_btn_update).performClick();
        Activity quantity = next(update);
        assertEquals("Sun", text(quantity, R.id.txt_day_cap));
        assertEquals("3", text(quantity, R.id.txt_qty_update));
        type(quantity, R.id.txt_qty_update, "5");
        press(quantity, "Update");
        assertEquals("Data has been Updated", toast());
        assertEquals("5", one("select qty from kg_cust_process_data where days = 'Sun'"));
        assertEquals(OrderProfUpdateActivity.class, next(quantity).getClass());
    }

    @Test
    public void erpOrderListsTheItemsDeletesOneAndSaves() throws Exception {
        sql("insert into product values (11, 'Napa', '10x10', 1.50)");
        Activity products = fromMenu("ERP Products");
        choose((ListView) products.findViewById(R.id.erplv5), 0);
        Activity order2 = next(products);
        type(order2, R.id.txtQtyData2, "4");
        press(order2, "Add");
        // The ERP product Napa with quantity 4 and a general package for Saturday are both added,
        // so the ERP order lists two lines.
        addItem(next(order2), "Saturday", "2");
        Activity erp = fromMenu("ERP Order");
        ListView items = (ListView) erp.findViewById(R.id.ERP_lv);
        assertEquals(2, items.getAdapter().getCount());

        // Row 1 is the Saturday package, so deleting it leaves Napa, which is saved with the six
        // day names joined by commas as its days.
        items.setSelection(1);
        row(items, 1).findViewById(R.id.btn_delete).performClick();
        assertEquals(1, items.getAdapter().getCount());
        click(erp, R.id.btn_save);
        assertEquals("Data has been Saved", toast());
        assertEquals("Saturday, Sunday, Monday, Tuesday, Wednesday, Thursday 11 4", one("select concat(days, ' ', p_code, ' ', qty) from kg_customer_package where userid = '10001'"));

        // Once a process row exists, the ERP order's Save is disabled, the same lock the plain
        // order has.
        sql("insert into kg_cust_process_data (userid, p_code, days, qty) values ('10001', 11, 'Sat', 4)");
        assertFalse(fromMenu("ERP Order").findViewById(R.id.btn_save).isEnabled());
    }
}
