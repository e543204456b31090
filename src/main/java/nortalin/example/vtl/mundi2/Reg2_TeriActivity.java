/*
 * Lists every territory in kg_terri, ordered by name, and records the one the user taps. onCreate
 * fills mProductList through funcGetData before building the adapter, so the list is complete when
 * it is first shown. A tap reads the code from the row view's tag, looks up the name with
 * funcTeriName, stores both in the conDB application object, and starts Reg2Activity.
 * Reg2_ZoneActivity later filters its zones by the stored code. Each query opens its own
 * connection through conDB.open and closes it in a finally block.
 */
package nortalin.example.vtl.mundi2;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.vtl.mundi2.R;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class Reg2_TeriActivity extends AppCompatActivity {

    private ListView lvTeri;
    private productListAdapter adapter3;
    private List<product> mProductList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg2__teri);

        getSupportActionBar().setDisplayShowHomeEnabled (true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setTitle("Territory List");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.OrangeA)));

        // -------------Adapter ---------------------//

        lvTeri = (ListView) findViewById(R.id.teri_list);
        mProductList = new ArrayList<>();
        // Rows must be added before the adapter is built from the list.
        funcGetData();
        adapter3 = new productListAdapter(getApplicationContext(), mProductList);
        lvTeri.setAdapter(adapter3);


        lvTeri.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tag set on the tapped row view is used as the territory code.
                String x_code = view.getTag().toString();
                // The name is fetched again from the database instead of from the row; it comes
                // back empty if the lookup fails.
                String x_t_name=funcTeriName(x_code);

                conDB globalvariable=(conDB) getApplicationContext();

                // Stored before Reg2Activity starts, so its onCreate can read this territory.
                globalvariable.SetTericode(x_code);
                globalvariable.SetTeriname(x_t_name);


                Intent I2 = new Intent(Reg2_TeriActivity.this.getApplicationContext(), Reg2Activity.class);
                startActivity(I2);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);

            }
        });

    }

    /**
     * Returns the t_name for the code, or an empty string when no row matches or there is no
     * connection; if several rows match, the last one read wins.
     */
    public  String funcTeriName(String v_t_code) {
        String v_t_name="";

        conDB connClass = (conDB) getApplicationContext();
        Connection conn = null;
        try {
            conn = connClass.open();
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }

        // open can fail by throwing or by returning null; both cases end here with a toast.
        if (conn == null) {
            Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        }
        else {

            try {
                String sql = "select t_name from kg_terri where t_code = ?   ";

                PreparedStatement stmt = conn.prepareStatement(sql);
                stmt.setString(1, v_t_code);

                ResultSet rs = stmt.executeQuery();

                while (rs.next()) {

                    v_t_name = rs.getString("t_name");

                }

                conn.close();
                stmt.close();
                rs.close();

            } catch (Exception ex) {
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                // Runs even after the close above succeeds; an error from this second close is
                // ignored.
                try { conn.close(); } catch (SQLException e) { }
            }
        }

        return v_t_name;
    }

    public void funcGetData() {

        conDB connClass = (conDB) getApplicationContext();
        Connection conn = null;
        try {
            conn = connClass.open();
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }

        if (conn == null) {
            Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        }
        else {

            try {
                Statement stmt2 = conn.createStatement();

                String query2 = "select t_name, t_code from kg_terri order by t_name   ";

                ResultSet rs2 = stmt2.executeQuery(query2);

                while (rs2.next()) {
                    // Codes are parsed as int; a non-numeric t_code throws, the catch shows its
                    // message, and the rows read before it stay in the list.
                    int v_code = Integer.parseInt(rs2.getString("t_code"));
                    String v_price = "";
                    String v_pack = "";

                    // Only the code and the name carry data; the other product fields are blank.
                    mProductList.add(new product(v_code, v_price, rs2.getString("t_name"),v_pack,"",""));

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
