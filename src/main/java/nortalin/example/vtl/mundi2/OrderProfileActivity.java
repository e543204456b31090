/*
 * Shows the packages the current user holds in kg_customer_package, joined to PACKAGE for
 * descriptions, and lets one be deleted. funcGetData fills items with OrderActivity.ListViewItem
 * objects, which onCreate binds through CustomListViewAdapter. rbClick2 resolves the clicked row
 * and deletes it in the database with funcUpdate. It then removes the row from items and rebinds a
 * new adapter with funcItemRefresh.
 */
package nortalin.example.vtl.mundi2;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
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

public class OrderProfileActivity extends AppCompatActivity{

    CustomListViewAdapter adapter;
    ListView lv;

    Button vDeleteButton, btn_save;
    TextView txtStDate;

    private ListView lv2;
    private ListView lvProduct;
    private List<product> mProductList;

    List<String> abc;
    /**
     * Backing list for the adapter. rbClick2 removes rows from it directly.
     */
    List<OrderActivity.ListViewItem> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_profile);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setTitle("Order Profile");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.OrangeA)));

        lv = (ListView) findViewById(R.id.lv);

        items = new ArrayList<OrderActivity.ListViewItem>();

        funcGetData();

        adapter = new CustomListViewAdapter(this, items);
        lv.setAdapter(adapter);

    }

    public void rbClick2(View v) {
        // The position from getPositionForView matches an index in items because the adapter was
        // built on items.
        int v_pos = lv.getPositionForView(v);
        final OrderActivity.ListViewItem item = items.get(v_pos);
        String v_pcode = item.vPcode;

        // The database delete runs first; the item leaves the local list only when it ran.
        if (!funcUpdate(v_pcode)) return;

        items.remove(item);
        funcItemRefresh();
        Toast.makeText(getApplicationContext(), "Record has been Deleted", Toast.LENGTH_LONG).show();

    }

    /**
     * Deletes every kg_customer_package row that matches both the current user and the given
     * p_code. Returns false, after showing why, when the delete could not run.
     */
    public boolean funcUpdate(String v_pcode) {

        Connection conn = null;
        conDB connClass = ((conDB) getApplicationContext());

        try {
            conn = connClass.open();
        } catch (Exception e) {
            Toast.makeText(OrderProfileActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        if (conn == null) {
            Toast.makeText(OrderProfileActivity.this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        } else {
            try {
                String x_userid = connClass.GetCustcode();

                String query2 = "Delete from kg_customer_package where userid = ? and p_code = ?   ";

                PreparedStatement stmt2 = conn.prepareStatement(query2);
                stmt2.setString(1, x_userid);
                stmt2.setString(2, v_pcode);
                stmt2.executeUpdate();

                conn.close();
                stmt2.close();
                return true;

            } catch (Exception ex) {
                Toast.makeText(OrderProfileActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                try { conn.close(); } catch (SQLException e) { }
            }
        }
        return false;
    }

    /**
     * Appends one ListViewItem to items for each package row of the user from GetCustcode. The
     * join supplies DES_APPS for the subtitle.
     */
    public void funcGetData() {

        Connection conn = null;
        conDB connClass = ((conDB) getApplicationContext());

        try {
            conn = connClass.open();
        } catch (Exception e) {
            Toast.makeText(OrderProfileActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        if (conn == null) {
            Toast.makeText(OrderProfileActivity.this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        } else {
            try {

                String x_userid = connClass.GetCustcode();

                String query2 = "select a.*, b.DES, b.P_NAME, b.PRICE, B.DES_APPS " +
                        "       from kg_customer_package a" +
                        "        left join PACKAGE b on a.P_CODE = b.P_CODE" +
                        "        where a.userid = ? ";

                PreparedStatement stmt2 = conn.prepareStatement(query2);
                stmt2.setString(1, x_userid);
                ResultSet rs2 = stmt2.executeQuery();

                while(rs2.next()){

                    // Each item is an anonymous subclass whose instance initializer sets the
                    // inherited fields. Reading rs2 inside it compiles because rs2 is effectively
                    // final.
                    items.add(
                            new OrderActivity.ListViewItem() {
                                {
                                    // Every row gets the same thumbnail and "Item:" title; only
                                    // subtitle, quantity, days and p_code come from the result.
                                    ThumbnailResource = R.drawable.kg_1;
                                    Title = "Item:";
                                    SubTitle = rs2.getString("des_apps");
                                    vQty = rs2.getString("qty");
                                    vITEM = rs2.getString("days");
                                    // vPcode is the key that rbClick2 later passes to funcUpdate
                                    // for the delete.
                                    vPcode = rs2.getString("p_code");
                                }
                            }
                    );

                }

                conn.close();
                stmt2.close();
                rs2.close();


            } catch (Exception ex) {
                Toast.makeText(OrderProfileActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                try { conn.close(); } catch (SQLException e) { }
            }
        }

    }

    /**
     * Builds a new adapter over the same items list and attaches it, so the ListView redraws
     * without the removed row.
     */
    public void funcItemRefresh(){
        adapter = new CustomListViewAdapter(this, items);
        lv.setAdapter(adapter);
    }

}
