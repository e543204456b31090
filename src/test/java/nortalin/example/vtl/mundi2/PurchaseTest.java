/*
 * Walks one purchase through the entry screen: the empty-save error, the group picker and then the
 * material picker, the Calculate checks, a save that numbers the purchase, the list view and the
 * edit screen. Choosing group 4 narrows the material list, and Save takes the number after the
 * highest stored one. Editing a purchase number that does not exist must not report an update.
 */
package nortalin.example.vtl.mundi2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.example.vtl.mundi2.R;

import org.junit.Test;

/** A purchase of a material chosen by group, calculated, saved, listed and edited. */
public class PurchaseTest extends JobTest {

    @Test
    public void chooseCalculateSaveListAndEdit() throws Exception {
        sql("insert into kg_ing_group values (4, 'Spices')");
        sql("insert into ingredients values (5, 'Salt', 'Lobon', 'kg', 4)");
        sql("insert into ingredients values (9, 'Rice', 'Chal', 'kg', 3)");
        sql("insert into kg_purchase values (41, 20000101, 9, 0, 60, 1000, 60)");

        Activity entry = OrderTest.fromMenu("Purchase");
        // Saving with no material sets an error on the material field instead of showing a toast.
        press(entry, "Save");
        assertEquals("Please Enter Valid Material Name", ((TextView) entry.findViewById(R.id.txtMatName)).getError().toString());
        press(entry, "Group");
        Activity groups = next(entry);
        choose((ListView) groups.findViewById(R.id.lv555), 0);
        entry = next(groups);
        assertEquals("4 - Spices", text(entry, R.id.txtGroupName));

        press(entry, "Material");
        Activity materials = next(entry);
        ListView list = (ListView) materials.findViewById(R.id.lv555);
        // Only Salt belongs to group 4; Rice is in group 3, so it is filtered out.
        assertEquals(1, list.getAdapter().getCount());
        choose(list, 0);
        entry = next(materials);
        assertEquals("5 - Lobon ( kg ) ", text(entry, R.id.txtMatName));

        // Calculate with no unit, weight or rate chosen gives Invalid Data.
        press(entry, "Calculate");
        assertEquals("Invalid Data", toast());
        press(entry, "Weight");
        press(entry, "kg");
        type(entry, R.id.txtTW, "500");
        type(entry, R.id.txtrate, "80");
        press(entry, "Calculate");
        // The expected 40.0 equals 500 × 80 / 1000.
        assertEquals("40.0", text(entry, R.id.txtTA));
        press(entry, "Qty");
        // Choosing Qty as well as Weight is refused as a multiple check.
        press(entry, "Calculate");
        assertEquals("Multiple Check not allow", toast());

        press(entry, "Save");
        assertEquals("Data has been Saved", toast());
        // The new purchase is number 42, one past the stored 41, and its row keeps material 5,
        // weight 500 and amount 40.
        assertEquals("42.0", text(entry, R.id.txtCGN));
        assertEquals("5 500.00 40.00", one("select concat(ing_no, ' ', total_wt, ' ', total_amount) from kg_purchase where purchase_no = 42"));

        press(entry, "View");
        TableLayout rows = (TableLayout) next(entry).findViewById(R.id.t1);
        // One child is expected, even though two purchases are stored.
        assertEquals(1, rows.getChildCount());

        type(entry, R.id.txtPNo, "42");
        press(entry, "Edit");
        Activity edit = next(entry);
        assertEquals("Lobon", text(edit, R.id.txtMatName));
        assertEquals("500.00", text(edit, R.id.txtTW));
        type(edit, R.id.txtrate, "90");
        type(edit, R.id.txtTA, "45");
        click(edit, R.id.btn_save);
        assertEquals("Data has been Updated", toast());
        assertEquals("90.00 45.00", one("select concat(rate, ' ', total_amount) from kg_purchase where purchase_no = 42"));

        // No purchase 43 exists, so saving from its edit screen must not report an update.
        type(entry, R.id.txtPNo, "43");
        press(entry, "Edit");
        click(next(entry), R.id.btn_save);
        assertNotEquals("Data has been Updated", toast());
    }
}
