package nortalin.example.vtl.mundi2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.vtl.mundi2.R;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Job 4: production of a day saved, refused a second time, listed with its total and edited. */
public class ProductionTest extends JobTest {

    static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());

    @Test
    public void saveListAndEditADay() throws Exception {
        Khabar_production_entry entry = open(Khabar_production_entry.class);
        type(entry, R.id.p_eco_qty, "10");
        type(entry, R.id.p_sma_qty, "5");
        type(entry, R.id.p_gen_qty, "2");
        type(entry, R.id.p_gen_rmk, "lunch");
        click(entry, R.id.btn_save);
        assertEquals("Data has been Saved", toast());
        assertEquals("17", one("select p_em + p_sm + p_sf + stuff + p_gen from kg_production where tdate = ?", TODAY));

        click(entry, R.id.btn_save);
        assertEquals("Already Entered in above Date  ", toast());

        press(entry, "View");
        Activity list = next(entry);
        assertEquals("Production View", text(list, R.id.hd1));
        ListView rows = (ListView) list.findViewById(R.id.lv5);
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(TODAY.substring(6) + "-" + TODAY.substring(4, 6) + "-" + TODAY.substring(0, 4),
                ((TextView) row.findViewById(R.id.txtDate)).getText().toString());
        assertEquals("17", ((TextView) row.findViewById(R.id.p_tot_qty)).getText().toString());

        press(entry, "Edit");
        Activity edit = next(entry);
        assertEquals("lunch", text(edit, R.id.p_gm_rmk));
        type(edit, R.id.p_gm_qty, "7");
        click(edit, R.id.btn_save);
        assertEquals("Data has been Updated", toast());
        assertEquals("7", one("select p_gen from kg_production where tdate = ?", TODAY));
    }
}
