/*
 * Shows a list of items read from a remote database and lets the user pick one for an order.
 * onCreate reads the item group from the shared application object conDB. Groups "1" to "3" load
 * package rows filtered by group and the GP flag, and by days when the flag is "G". Group "4"
 * loads ingredient groups instead, and any other value leaves the list empty. Both loaders fill
 * mProductList on the calling thread before the adapter is built. Tapping a row stores that item's
 * name, price and code in conDB, then opens Order2Activity.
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

public class productActivity extends AppCompatActivity {
    private ListView lvProduct;

    /**
     * The adapter is given this same list, and the loaders append to it. Calling a loader a second
     * time adds duplicate rows rather than replacing the old ones.
     */
    private List<product> mProductList;
    private productListAdapter adapter3;
    /**
     * Item group code copied from conDB in onCreate. It decides which loader runs.
     */
    String g_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setTitle("Item List");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.OrangeA)));
        lvProduct = (ListView) findViewById(R.id.lv5);
        mProductList = new ArrayList<>();

        final conDB globalvariable = (conDB) getApplicationContext();
        g_type = globalvariable.GetItemGroup();
        // Groups 1, 2 and 3 share one package query. funcGetData also parses the group as the int
        // value bound to grp.
        if ((g_type.equals("1")) || (g_type.equals("2")) || (g_type.equals("3")))
        {
            funcGetData();
        }
        if (g_type.equals("4")) {
            funcGetDataRaw();
        }

        // The adapter is created after loading, so the list is already filled when it is first
        // drawn.
        adapter3 = new productListAdapter(getApplicationContext(), mProductList);
        lvProduct.setAdapter(adapter3);

        lvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item code comes from the tapped row view's tag, not from mProductList at
                // this position.
                String x_code = view.getTag().toString();

                // The lookup runs before Order2Activity starts, so the name, price and code are
                // already stored in conDB when it opens.
                funcGetProdName(x_code);
                Intent I = new Intent(getApplicationContext(), Order2Activity.class);
                startActivity(I);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);
            }
        });
    }

    /**
     * Looks up one package by code and stores a display label and the code in conDB. If several
     * rows match, the last one wins; if none match, an empty name is stored. Example: p_name
     * "Rice" with price "120" gives "Rice (Tk.120) ".
     */
    public void funcGetProdName(String v_pcode){
        Connection conn = null;
        final conDB connClass = (conDB) getApplicationContext();

        try {
            conn = connClass.open();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // If open() threw, its message has already been shown; this second toast covers both a
        // thrown exception and a null result.
        if (conn == null) {
            Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        } else {
            try {
                String sql = "select * from package where p_code = ?   ";
                PreparedStatement stmt2 = conn.prepareStatement(sql);
                stmt2.setString(1, v_pcode);
                ResultSet rs2 = stmt2.executeQuery();

                String v_pname="";
                while (rs2.next()) {
                    v_pname = rs2.getString("p_name")+ " (Tk."+(rs2.getString("price"))+") ";
                }
                final conDB globalvariable = (conDB) getApplicationContext();
                globalvariable.SetPname(v_pname);
                globalvariable.SetPcode(v_pcode);

                conn.close();
                rs2.close();
                stmt2.close();
            } catch (Exception ex) {
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                // This close covers the exception path. JDBC treats closing an already closed
                // Connection as a no-op.
                try { conn.close(); } catch (SQLException e) { }
            }
        }
    }

    /**
     * Loads packages for the current group into mProductList. The flag from GetPacGen chooses the
     * query: "G" also filters by the selected days, while any other value filters only by group
     * and flag.
     */
    public void funcGetData() {

        Connection conn = null;
        final conDB connClass = (conDB) getApplicationContext();

        try {
            conn = connClass.open();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        if (conn == null) {
            Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        } else {
            try {
                final conDB globalvariable = (conDB) getApplicationContext();
                // The group code must parse as an int. A non-numeric value throws, and the catch
                // block reports it as a toast.
                int v_group_code = Integer.parseInt(globalvariable.GetItemGroup());
                String xxx = globalvariable.GetDayList();
                String yy = "( ";
                List<String> dayParams = new ArrayList<>();

                // build an SQL "in" list from the first three letters of each selected day
                String newString;
                // Example: "Monday, Tuesday" splits into two parts, which trim to "Monday" and
                // "Tuesday". They keep "Mon" and "Tue" and build "( ?,?)" with two parameters.
                String[] separateDays = xxx.split(",");
                if (xxx.trim().length() > 0) {
                    // Reached when the list holds only commas, such as ",", because split drops
                    // trailing empty strings. One empty parameter is used then.
                    if (separateDays.length == 0) {
                        yy += "?)";
                        dayParams.add("");
                    } else {
                        for (int i = 0; i < separateDays.length; i++) {
                            xxx = separateDays[i];
                            xxx = xxx.trim();
                            // Each part needs at least three characters after trimming. A shorter
                            // part, such as the empty first part of ",Mon", makes substring throw,
                            // and the catch block reports it.
                            newString = xxx.substring(0, 3);
                            yy += "?";
                            dayParams.add(newString);
                            if (i != separateDays.length - 1) {
                                yy += ",";
                            }
                        }
                        yy += ")";
                    }
                } else {
                    // A blank day list still yields a valid "( ?)" clause, bound to an empty
                    // string.
                    yy += "?)";
                    dayParams.add("");
                }

                String query = null;
                String genpac = globalvariable.GetPacGen();
                boolean withDays = genpac.equals("G");
                if (withDays) {
                    query = "select * from package where grp = ?  and days in " + yy + " and GP = ?  ";
                } else {
                    query = "select * from package where grp = ?  and GP = ?  ";
                }
                PreparedStatement stmt2 = conn.prepareStatement(query);
                // Parameters are bound in placeholder order: grp first, then each day only when
                // the days clause is in the query, then GP last. With two days, GP lands at index
                // 4.
                int paramIndex = 1;
                stmt2.setInt(paramIndex++, v_group_code);
                if (withDays) {
                    for (String day : dayParams) {
                        stmt2.setString(paramIndex++, day);
                    }
                }
                stmt2.setString(paramIndex, genpac);
                ResultSet rs2 = stmt2.executeQuery();

                while (rs2.next()) {
                    int v_code = 0;
                    String v_price = "";
                    String v_days = "";

                    rs2.getString("p_name");
                    // p_code and price must be integer strings; for example, price "120" shows as
                    // "Tk-120". A non-integer throws, and rows added before it stay in the list.
                    v_code = Integer.parseInt(rs2.getString("p_code"));
                    v_price = "Tk-" + Integer.parseInt(rs2.getString("price"));
                    v_days = "Days: " + rs2.getString("days");
                    mProductList.add(new product(v_code, v_price, rs2.getString("p_name"), rs2.getString("des_apps"), v_days, ""));
                }
                conn.close();
                rs2.close();
                stmt2.close();
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                try { conn.close(); } catch (SQLException e) { }
            }
        }
    }

    /**
     * Loads every row of kg_ing_group as a list entry holding the group code and name, with no
     * price and no days.
     */
    public void funcGetDataRaw() {

        Connection conn = null;
        final conDB connClass = (conDB) getApplicationContext();

        try {
            conn = connClass.open();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        if (conn == null) {
            Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        } else {
            try {
                Statement stmt2 = conn.createStatement();
                final conDB globalvariable = (conDB) getApplicationContext();
                // The group is still parsed here, so a non-numeric value ends the load through the
                // catch block before any row is read.
                Integer.parseInt(globalvariable.GetItemGroup());
                globalvariable.GetDayList();
                globalvariable.GetPacGen();

                String query = null;
                query = "select * from kg_ing_group   ";
                ResultSet rs2 = stmt2.executeQuery(query);

                while (rs2.next()) {
                    int v_code = Integer.parseInt(rs2.getString("g_code"));
                    String v_days = "";

                    mProductList.add(new product(v_code, "", rs2.getString("g_name"), "", v_days, ""));
             }
                conn.close();
                rs2.close();
                stmt2.close();
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                try { conn.close(); } catch (SQLException e) { }
            }
        }
    }



}
