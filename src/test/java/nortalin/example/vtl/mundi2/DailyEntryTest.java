/*
 * Runs one shared scenario, saveListAndEdit, on the production, sales summary and return entry
 * screens, each reached from the sign-in menu through OrderTest.fromMenu. The scenario checks an
 * edit with no row for today, a first save and a refused second save, the View list with today's
 * date and total, and an edit read back from the table. The screens differ only in the field ids,
 * header, table and column passed in.
 */
package nortalin.example.vtl.mundi2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.vtl.mundi2.R;

import org.junit.Test;

/**
 * A day's production, sales or returns saved, refused a second time, listed over
 * a date range with its total, and edited.
 */
public class DailyEntryTest extends JobTest {

    /** Runs the job on an entry screen whose general quantity box is {@code entryQty}. */
    static void saveListAndEdit(Activity entry, int entryQty, int entryRmk, String header, int editQty,
                                int editRmk, String table, String column) throws Exception {
        // A row on an old date makes the table non-empty. The "Data not Found" message must then
        // come from having no row for today, not from an empty table.
        sql("insert into " + table + " (tdate) values (20000101)");
        press(entry, "Edit");
        click(next(entry), R.id.btn_save);
        assertEquals("Data not Found", toast());

        // The boxes get 10, 5 and 2, and the View row below must total 17, their sum.
        type(entry, R.id.p_eco_qty, "10");
        type(entry, R.id.p_sma_qty, "5");
        type(entry, entryQty, "2");
        type(entry, entryRmk, "lunch");
        click(entry, R.id.btn_save);
        assertEquals("Data has been Saved", toast());
        click(entry, R.id.btn_save);
        // The expected text ends in two spaces and must match the toast exactly.
        assertEquals("Already Entered in above Date  ", toast());

        press(entry, "View");
        Activity list = next(entry);
        assertEquals(header, text(list, R.id.hd1));
        ListView rows = (ListView) list.findViewById(R.id.lv5);
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        // TODAY is yyyyMMdd while the list shows dd-MM-yyyy, so the substrings put day, month and
        // year in that order.
        assertEquals(TODAY.substring(6) + "-" + TODAY.substring(4, 6) + "-" + TODAY.substring(0, 4),
                ((TextView) row.findViewById(R.id.txtDate)).getText().toString());
        assertEquals("17", ((TextView) row.findViewById(R.id.p_tot_qty)).getText().toString());

        press(entry, "Edit");
        Activity edit = next(entry);
        assertEquals("lunch", text(edit, editRmk));
        type(edit, editQty, "7");
        click(edit, R.id.btn_save);
        assertEquals("Data has been Updated", toast());
        // The edit screen's quantity box differs from the entry one, and column names the table
        // column the new 7 must reach for today's row.
        assertEquals("7", one("select " + column + " from " + table + " where tdate = ?", TODAY));
    }

    @Test
    public void production() throws Exception {
        saveListAndEdit(OrderTest.fromMenu("Production"), R.id.p_gen_qty, R.id.p_gen_rmk, "Production View",
                R.id.p_gm_qty, R.id.p_gm_rmk, "kg_production", "p_gen");
    }

    @Test
    public void sales() throws Exception {
        Activity sub = OrderTest.fromMenu("Sales");
        press(sub, "Customer Sales");
        // Customer Sales is only checked to open; the scenario runs on Sales Summary.
        assertEquals(Khabar_sales_entry_customer.class, next(sub).getClass());
        press(sub, "Sales Summary");
        saveListAndEdit(next(sub), R.id.p_gm_qty, R.id.p_gm_rmk, "Sales View",
                R.id.s_gm_qty, R.id.s_gm_rmk, "kg_sales", "s_gm");
    }

    @Test
    public void returns() throws Exception {
        saveListAndEdit(OrderTest.fromMenu("Return"), R.id.p_gm_qty, R.id.p_gm_rmk, "Return View",
                R.id.s_gm_qty, R.id.s_gm_rmk, "kg_return", "r_gm");
    }
}
