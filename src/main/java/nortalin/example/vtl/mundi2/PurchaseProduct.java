/*
 * Lists purchase items in one of two modes chosen by the conDB item group. In mode "4" it lists
 * every kg_ing_group row under the "Raw Material Group" header. In mode "5" it lists the
 * INGREDIENTS of the group code held by GetCustcode under the "Raw Material List" header.
 * funcGetData fills the list before the adapter is attached. A row tap reads the code from the row
 * view's tag, stores the matching name and details in conDB through funcGetGroupName or
 * funcGetProdName, then opens Khabar_purchase_entry. In group mode the tapped code is also saved
 * with SetCustcode, and list mode later reads it as its filter.
 */
package nortalin.example.vtl.mundi2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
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

public class PurchaseProduct extends AppCompatActivity {

    private purchaseProductListAdapter adapter3;

    private ListView lvProduct;
    private List<productparam> mProductList;
    TextView v_hd;

    private String v_type = "";
    /**
     * Read once in onCreate. Any value other than "4" or "5" leaves the header text unchanged.
     */
    String v_group_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_purchase_product);

        lvProduct = (ListView) findViewById(R.id.lv555);

        conDB globalvariable = (conDB) PurchaseProduct.this.getApplicationContext();
        v_group_type = globalvariable.GetItemGroup();

        v_hd = (TextView) findViewById(R.id.hd1);

        // GetItemGroup must return non-null here, because equals is called on its result.
        if (v_group_type.equals("4"))
            v_hd.setText("Raw Material Group");

        if (v_group_type.equals("5"))
            v_hd.setText("Raw Material List");

        mProductList = new ArrayList<>();

        funcGetData();

        // The adapter receives the application context, not the activity.
        adapter3 = new purchaseProductListAdapter(PurchaseProduct.this.getApplicationContext(), mProductList);
        lvProduct.setAdapter(adapter3);

        lvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,int position, long id) {

                // Relies on each row view carrying its item code as its tag.
                String x_code = view.getTag().toString();

                if (v_group_type.equals("4")) {
                    // This group code is what funcGetData reads back with GetCustcode when the
                    // screen is later shown in "5" mode.
                    globalvariable.SetCustcode(x_code);
                    funcGetGroupName(x_code);
                }

                if (v_group_type.equals("5")) {
                    funcGetProdName(x_code);
                }

                // Both lookups above run synchronously on this thread, so conDB is filled before
                // Khabar_purchase_entry is started.
                Intent I = new Intent(getApplicationContext(), Khabar_purchase_entry.class);
                startActivity(I);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);

            }
        });


    }

    /**
     * Looks up the group by g_code and stores a "code - name" label with SetRSM_MPO. If no row
     * matches, the empty initial value is stored; if several match, the last one wins.
     */
    public void funcGetGroupName(String v_pcode){

        Connection conn = null;
        conDB connClass = ((conDB) getApplicationContext());
        String v_pname = "";

        try {
            conn = connClass.open();
        } catch (Exception e) {
            Toast.makeText(PurchaseProduct.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        if (conn == null) {
            Toast.makeText(PurchaseProduct.this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        } else {
            try {

                String query2 = "select * from kg_ing_group where g_code = ?   ";
                PreparedStatement stmt2 = conn.prepareStatement(query2);
                stmt2.setString(1, v_pcode);
                ResultSet rs2 = stmt2.executeQuery();

                while(rs2.next()){

                    // For example, code "12" and name "Spices" give "12 - Spices".
                    v_pname = rs2.getString("g_code") + " - " + rs2.getString("g_name");

                }

                conDB globalvariable = (conDB) PurchaseProduct.this.getApplicationContext();
                globalvariable.SetRSM_MPO(v_pname);

                conn.close();
                rs2.close();
                stmt2.close();

            } catch (Exception ex) {
                Toast.makeText(PurchaseProduct.this, ex.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                try { conn.close(); } catch (SQLException e) { }
            }
        }

    }

    /**
     * Looks up one ingredient by ing_no. It stores the "ing_no - des_bangla" label, the code
     * passed in and the unit through SetPname, SetPcode and SetTeriname.
     */
    public void funcGetProdName(String v_pcode){

        Connection conn = null;
        conDB connClass = ((conDB) getApplicationContext());

        String v_pname = "";
        String v_unit = "";

        try {
            conn = connClass.open();
        } catch (Exception e) {
            Toast.makeText(PurchaseProduct.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        if (conn == null) {
            Toast.makeText(PurchaseProduct.this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        } else {
            try {

                String query2 = "select * from INGREDIENTS where ing_no = ?   ";
                PreparedStatement stmt2 = conn.prepareStatement(query2);
                stmt2.setString(1, v_pcode);
                ResultSet rs2 = stmt2.executeQuery();

                while(rs2.next()){

                    v_pname = rs2.getString("ing_no") + " - " + rs2.getString("des_bangla");
                    v_unit = rs2.getString("unit");
                }

                conDB globalvariable = (conDB) PurchaseProduct.this.getApplicationContext();
                globalvariable.SetPname(v_pname);
                // The code passed in is stored even when no row matched; in that case the name and
                // unit stay empty.
                globalvariable.SetPcode(v_pcode);
                globalvariable.SetTeriname(v_unit);

                conn.close();
                rs2.close();
                stmt2.close();

            } catch (Exception ex) {
                Toast.makeText(PurchaseProduct.this, ex.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                try { conn.close(); } catch (SQLException e) { }
            }
        }

    }

    /**
     * Fills mProductList according to v_group_type. Both queries return g_name and g_code, so one
     * loop serves both modes.
     */
    public void funcGetData(){

        Connection conn = null;
        conDB connClass = ((conDB) getApplicationContext());

        try {
            conn = connClass.open();
        } catch (Exception e) {
            Toast.makeText(PurchaseProduct.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        if (conn == null) {
            Toast.makeText(PurchaseProduct.this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        } else {
            try {
                String query2 = "";
                String x_group_code = null;

                conDB globalvariable = (conDB) PurchaseProduct.this.getApplicationContext();

                if (v_group_type.equals("4")) {
                    query2 = "select *        from kg_ing_group         " +
                            " ";
                }

                if (v_group_type.equals("5")) {
                    x_group_code = globalvariable.GetCustcode();

                    // Columns are aliased to g_name and g_code to match the kg_ing_group columns
                    // that the shared loop reads.
                    query2 = "select des_bangla as g_name, ing_no as g_code        from INGREDIENTS        where g_code = ?         order by des  ";
                }

                PreparedStatement stmt2 = conn.prepareStatement(query2);

                // group "5" filters on the selected group code
                if (v_group_type.equals("5")) {
                    // Only mode "5" has a placeholder, so only it gets a bound parameter.
                    stmt2.setString(1, x_group_code);
                }

                ResultSet rs2 = stmt2.executeQuery();

                while(rs2.next()){
                    // This label puts the name first, for example "Salt - 7", the reverse of the
                    // "code - name" labels stored on tap.
                    String x_name = rs2.getString("g_name") + " - " + rs2.getString("g_code");
                    // g_code must parse as an int. A non-numeric code throws
                    // NumberFormatException, which the catch reports, leaving the rows added so
                    // far.
                    int v_code = Integer.parseInt(rs2.getString("g_code"));

                    // Only the code and the label are filled; every other constructor argument is
                    // an empty string.
                    mProductList.add (new productparam (v_code, x_name, "", "", "", "","", "", "", "","", "", "", "","", "", "", "","", "", ""));

                }

                conn.close();
                rs2.close();
                stmt2.close();

            } catch (Exception e) {
                Toast.makeText(PurchaseProduct.this, e.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                try { conn.close(); } catch (SQLException e) { }
            }
        }


    }


}
