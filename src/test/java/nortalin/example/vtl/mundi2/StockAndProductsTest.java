/*
 * Checks two list screens: the material stock balance built from kg_purchase rows, and the ERP
 * product list with its search. line builds one adapter row and joins the texts of the given view
 * ids, so each assertion compares a whole row. Choosing a product puts its code in the app state
 * and sends its name and price to the order screen.
 */
package nortalin.example.vtl.mundi2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.vtl.mundi2.R;

import org.junit.Test;

/** The material stock balance and the ERP product list. */
public class StockAndProductsTest extends JobTest {

    /**
     * Gets the row from the adapter with no recycled view, so any position can be read, and reads
     * the ids in the order given.
     */
    static String line(ListView list, int position, int... ids) {
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(((TextView) row.findViewById(id)).getText()).append('|');
        }
        return text.toString();
    }

    @Test
    public void stockBalanceSumsThePurchasesOfEachMaterial() throws Exception {
        sql("insert into ingredients values (5, 'Salt', 'Lobon', 'kg', 4)");
        sql("insert into ingredients values (6, 'Egg', 'Dim', 'pcs', 4)");
        sql("insert into kg_purchase values (1, 20261201, 5, 0, 0.06, 2500, 150)");
        sql("insert into kg_purchase values (2, 20261202, 5, 0, 0.07, 1000, 70)");
        sql("insert into kg_purchase values (3, 20261202, 6, 30, 10, 0, 300)");

        Activity stock = OrderTest.fromMenu("Material Stock");
        ListView rows = (ListView) stock.findViewById(R.id.lvMSB);
        assertEquals(2, rows.getAdapter().getCount());
        int[] cells = {R.id.txtCode, R.id.txtName, R.id.txtUnit, R.id.txtQty, R.id.txtAvgPrice, R.id.txtTPrice};
        // Lobon's two purchases sum to 2500 + 1000 = 3500 in the sixth column, shown as 3.50, and
        // to 150 + 70 = 220.00 in the last column; 220 / 3.5 = 62.857 gives the 62.86 average.
        // Dim's 30 comes from the fourth column.
        assertEquals("5|Lobon|kg|3.50|62.86|220.00|", line(rows, 0, cells));
        assertEquals("6|Dim|pcs|30.00|10.00|300.00|", line(rows, 1, cells));
    }

    @Test
    public void erpProductsListSearchAndChooseOne() throws Exception {
        sql("insert into product values (11, 'Napa', '10x10', 1.50)");
        sql("insert into product values (12, 'Ace Plus', '10x5', 2.25)");
        Activity products = OrderTest.fromMenu("ERP Products");
        ListView rows = (ListView) products.findViewById(R.id.erplv5);
        assertEquals(2, rows.getAdapter().getCount());

        // Searching for Na leaves only Napa, and the list is looked up again after the search.
        type(products, R.id.erp_txt_search, "Na");
        press(products, "Search");
        rows = (ListView) products.findViewById(R.id.erplv5);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Napa|TP : 1.50|Pack Size : 10x10|", line(rows, 0, R.id.tv_name, R.id.tv_code, R.id.tv_des));

        choose(rows, 0);
        Activity order2 = next(products);
        // Choosing Napa sets code 11 in the app state and shows the name with the price to two
        // decimals.
        assertEquals("11", app().GetPCode());
        assertEquals("Napa (Tk.1.50) ", text(order2, R.id.txtSelectItemData));
    }
}
