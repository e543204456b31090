/*
 * Lists products from the product table, optionally narrowed by a name prefix typed into the
 * search box, and on a row tap stores that product in the application object and opens
 * Order2Activity. funcGetData clears and refills the shared mProductList, and onCreate and
 * funcProdSearch each build a new adapter after it. funcGetProdName runs before the next activity
 * is started, so the stored name and code are set by the time it opens.
 */
package nortalin.example.vtl.mundi2;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.example.vtl.mundi2.R;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ERPproductDisplayActivity extends AppCompatActivity {

    private ListView lvProduct;
    private List<ERPproduct> mProductList;
    private ERPproductListAdapter adapter;
    EditText v_erp_prod_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erpproduct_display);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setTitle("Product List");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources() .getColor(R.color.OrangeA)));

        lvProduct = (ListView)findViewById(R.id.erplv5);
        v_erp_prod_txt = (EditText) findViewById(R.id.erp_txt_search);
        mProductList = new ArrayList<>();
        funcGetData();
        adapter = new ERPproductListAdapter(getApplicationContext(), mProductList);
        lvProduct.setAdapter(adapter);
        lvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row view's tag is taken as the product code; its toString is passed straight
                // to the lookup.
                String x_code = view.getTag().toString();
                funcGetProdName(x_code);
                Intent I = new Intent(getApplicationContext(), Order2Activity.class);
                startActivity(I);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);
            }
        });

    }
    /**
     * Re-runs the query with the current search text and rebuilds the adapter over the refilled
     * list.
     */
    public void funcProdSearch(View view)
    {
        funcGetData();  adapter = new ERPproductListAdapter(getApplicationContext(), mProductList);
        lvProduct.setAdapter(adapter);
    }

    /**
     * Stores the name and price of one product code in the application object; with prodname "X"
     * and tp "120" the stored name is "X (Tk.120) ".
     */
    public void funcGetProdName(String v_pcode) {
        conDB connClass = (conDB) getApplicationContext();
        Connection conn = null;
        try {
            conn = connClass.open();
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
        if (conn == null)
            Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        else {
            try {
                String v_pname = "";
                String sql = "select * from product  where prodcode = ?   ";
                PreparedStatement stmt2 = conn.prepareStatement(sql);
                stmt2.setString(1, v_pcode);
                ResultSet rs2 = stmt2.executeQuery();
                // The last matching row wins; if no row matches, an empty name is stored while the
                // code is still set.
                while (rs2.next()) {
                    v_pname = rs2.getString("prodname") + " (Tk." + rs2.getString("tp")+ ") ";
                }
                conDB globalvariable = (conDB) getApplicationContext();
                globalvariable.SetPname(v_pname);
                globalvariable.SetPcode(v_pcode);
                conn.close();
                rs2.close();
                stmt2.close();
            } catch (Exception ex) {
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                try { conn.close(); } catch (SQLException e) { }
            }
        }
    }
    public void funcGetData() {
        conDB connClass = (conDB) getApplicationContext();
        Connection conn = null;
        try {
            conn = connClass.open();
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
        if (conn == null)
            Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        else {

            try {

                String query2;
                String v_txt = v_erp_prod_txt.getText().toString();
                // filter by the start of the product name when search text is given
                if (v_txt.equals(""))
                    query2 = "select * from product order by prodname   ";
                else
                    query2 = "select * from product where prodname like ? order by prodname  ";
                PreparedStatement stmt2 = conn.prepareStatement(query2);
                if (!v_txt.equals(""))
                    stmt2.setString(1, v_txt + "%");

                // The list is cleared only once a connection exists and the statement is prepared,
                // so a failed connection leaves the previous results on screen.
                mProductList.clear();
                String v_days = "";String v_pack_size="";String v_price="",v_code;
                ResultSet rs2 = stmt2.executeQuery();
                while (rs2.next()) {
                    v_days = rs2.getString("prodname");
                    v_pack_size = "Pack Size : "+rs2.getString("pack_size");
                    v_code=rs2.getString("prodcode");
                    v_price = "TP : "+rs2.getString("tp");

                        v_days = rs2.getString("prodname");
                        // A product code that is not numeric makes parseInt throw; the catch below
                        // shows the message, and rows added before it stay in the list.
                        mProductList.add(new ERPproduct(Integer.parseInt(v_code),v_price, rs2.getString("prodname"), v_pack_size,  v_days,""));
                }
                conn.close();
                rs2.close();
                stmt2.close();
            } catch (Exception ex) {
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                try { conn.close(); } catch (SQLException e) { }
            }
        }

    }
}
