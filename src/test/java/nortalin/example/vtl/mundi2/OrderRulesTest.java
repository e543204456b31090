/*
 * Checks the order rules at the screens that enforce them by setting the app-wide state each
 * screen reads, instead of walking the whole order flow. products sets the menu, the day list and
 * the group, then opens the item list, and names builds every adapter row and joins their tv_name
 * texts. The day-off test sets the server time before each open, so each new update screen is
 * built under its own time.
 */
package nortalin.example.vtl.mundi2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.vtl.mundi2.R;

import org.junit.Test;

/** The rules order entry rests on: the item list by days and menu, the item limit, the day-off lock. */
public class OrderRulesTest extends JobTest {

    static String names(Activity products) {
        ListView list = (ListView) products.findViewById(R.id.lv5);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row from the adapter with no recycled view, so rows outside the visible
            // area are read too.
            View row = list.getAdapter().getView(i, null, list);
            names.append(((TextView) row.findViewById(R.id.tv_name)).getText()).append('|');
        }
        return names.toString();
    }

    static Activity products(String menu, String days, String group) {
        app().SetPacGen(menu);
        app().SetDayList(days);
        app().SetItemGroup(group);
        return open(productActivity.class);
    }

    @Test
    public void itemListFollowsDaysMenuAndGroup() throws Exception {
        sql("insert into package values (1001, 'Rice Box', 'Rice', 'Rice', 50, 'Sat', 1, 'G')");
        sql("insert into package values (1002, 'Khichuri', 'Khichuri', 'Khichuri', 60, 'Mon', 1, 'G')");
        sql("insert into package values (1003, 'Polao', 'Polao', 'Polao', 70, 'Tue', 1, 'G')");
        sql("insert into package values (1004, 'Week Pack', 'Pack', 'Pack', 300, 'Sat', 1, 'P')");
        sql("insert into package values (2001, 'Chicken Box', 'Chicken', 'Chicken', 90, 'Sat', 2, 'G')");
        sql("insert into kg_ing_group values (4, 'Spices')");

        // With menu G, group 1 and the days Saturday and Monday, Rice Box (Sat) and Khichuri (Mon)
        // appear. Polao (Tue) is left out by day, Week Pack because it is a P package, and Chicken
        // Box because it is in group 2.
        assertEquals("Rice Box|Khichuri|", names(products("G", "Saturday, Monday", "1")));
        // The P menu lists Week Pack even when no days are chosen.
        assertEquals("Week Pack|", names(products("P", "", "1")));
        assertEquals("Chicken Box|", names(products("G", "Saturday", "2")));
        // Group 4 has no packages but exists in kg_ing_group, so the list shows the group name
        // Spices and tags its row with the group number 4.
        Activity raw = products("G", "", "4");
        assertEquals("Spices|", names(raw));
        ListView groups = (ListView) raw.findViewById(R.id.lv5);
        assertEquals(4, groups.getAdapter().getView(0, null, groups).getTag());
    }

    @Test
    public void aSixthItemIsRefused() throws Exception {
        app().SetPacGen("G");
        app().SetPname("Rice Box (Tk.50) ");
        // With the record count at 5, the next Add would be a sixth item, so it is refused and no
        // screen is started.
        app().SetRecNo(5);
        Order2Activity order2 = open(Order2Activity.class);
        press(order2, "Add");
        assertEquals("Item Limit Exceeded", toast());
        assertNull(shadowOf(order2).getNextStartedActivity());
    }

    @Test
    public void dayOffAndQuantityAreLockedFrom0005To1458ServerTime() throws Exception {
        sql("insert into kg_cust_process_data (userid, p_code, days, qty) values ('10001', 1001, 'Sat', 2)");
        app().SetCustcode("10001");
        // Each pair gives a server time and the expected enabled state. The buttons work up to
        // 00:04:59, are locked from 00:05:00 through 14:58:59 and work again from 14:59:00, so
        // both sides of each edge are tested.
        String[][] times = {{"00:04:59", "true"}, {"00:05:00", "false"}, {"14:58:59", "false"}, {"14:59:00", "true"}};
        for (String[] time : times) {
            serverTime(time[0]);
            OrderProfUpdateActivity update = open(OrderProfUpdateActivity.class);
            View row = row((ListView) update.findViewById(R.id.xlv), 0);
            // The time string is the assertion message, so a failure names the boundary that
            // broke.
            assertEquals(time[0], Boolean.parseBoolean(time[1]), row.findViewById(R.id.x_btn_dayoff).isEnabled());
            assertEquals(time[0], Boolean.parseBoolean(time[1]), row.findViewById(R.id.x_btn_update).isEnabled());
        }
    }
}
