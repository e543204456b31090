/*
 * Lists purchased materials with their totals in a ListView. onCreate creates an empty list and
 * lets funcGetData fill it from one grouped query. Only then does it wrap the list in a
 * matStockListAdapter, so the adapter gets the full list on first display.
 */
package nortalin.example.vtl.mundi2;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vtl.mundi2.R;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Khabar_material_stock_balance extends AppCompatActivity {
    TextView v_hd;
    private String v_type="";
    private matStockListAdapter adapter3;

    private List<productparam> mProductList;
    private ListView lvProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khabar_material_stock_balance);

        lvProduct=(ListView) findViewById (R.id.lvMSB);
        // The list must exist before funcGetData runs, because that method appends to it.
        mProductList = new ArrayList<productparam>();

        v_hd = (TextView)findViewById(R.id.hd1);

        funcGetData();

        // The adapter is created after loading, so a failed load leaves it with an empty or
        // partial list.
        adapter3 = new matStockListAdapter(getApplicationContext(), mProductList);
        lvProduct.setAdapter(adapter3);
    }

    // One row per purchased material: code, name, unit, quantity bought (pieces for "pcs", kg for
    // "kg", whose weight is kept in grams, else weight), average price and total price.
    public void funcGetData() {

        conDB connClass = (conDB) getApplicationContext();
        Connection conn = null;
        try {
            conn = connClass.open();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        if (conn == null) {
            Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        } else {
            try {
                // The inner query totals each ingredient over all its purchases. The outer query
                // divides amount by qty for avg_price and gives 0 when qty is 0. Example: a kg
                // item bought with weights 1500 and 2500 gives qty (1500+2500)/1000 = 4.00, and an
                // amount of 800 gives avg_price 200.00.
                String query2 = "select ing_no, des_bangla, unit, qty, amount, " +
                        "       case when qty = 0 then 0 else cast(amount / qty as numeric(18,2)) end as avg_price " +
                        "   from (select b.ing_no, b.des_bangla, b.unit, " +
                        "           cast(sum(case when b.unit = ? then a.total_qty when b.unit = ? then a.total_wt / 1000 " +
                        "               else a.total_wt end) as numeric(18,2)) as qty, " +
                        "           sum(a.total_amount) as amount " +
                        "       from kg_purchase a join INGREDIENTS b on a.ing_no = b.ing_no " +
                        "       group by b.ing_no, b.des_bangla, b.unit) x " +
                        "   order by ing_no ";
                PreparedStatement stmt2 = conn.prepareStatement(query2);
                // The unit names are bound as parameters. They must match INGREDIENTS.unit as
                // stored for the pieces and kilogram branches to apply; any other unit falls back
                // to the raw weight.
                stmt2.setString(1, "pcs");
                stmt2.setString(2, "kg");
                ResultSet rs2 = stmt2.executeQuery();

                while (rs2.next()) {
                    // ing_no is parsed as an int for the first argument. Text that is not an
                    // integer throws, which ends the loop with a toast and keeps the rows already
                    // added. Empty strings fill the constructor's remaining parameters.
                    mProductList.add(new productparam(Integer.parseInt(rs2.getString("ing_no")), rs2.getString("ing_no"),
                            rs2.getString("des_bangla"), rs2.getString("unit"), rs2.getString("qty"),
                            rs2.getString("avg_price"), rs2.getString("amount"), "", "", "", "", "", "", "", "", "", "", "", "", "", ""));
                }

                conn.close();
                rs2.close();
                stmt2.close();
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                // Closing again here covers the exception path. A second close on a closed JDBC
                // connection has no effect.
                try { conn.close(); } catch (SQLException e) { }
            }
        }
    }
}
