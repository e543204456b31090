/*
 * Shows daily production, sales or return records for a date range, using the shared conDB
 * application object for both input and output. onCreate reads the view type from conDB.GetQty()
 * and sets a coloured header. It fills mProductList by calling funcGetData on the calling thread
 * and only then binds the list to a commonProductListAdapter. Tapping a row passes that row view's
 * tag to funcGetProdName, which stores a package name and code in conDB before Order2Activity
 * opens. Each database helper gets its own connection from conDB.open() and reports failures as a
 * Toast instead of throwing.
 */
package nortalin.example.vtl.mundi2;

import android.content.Intent;
import android.graphics.Color;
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

public class commonProduct extends AppCompatActivity {
    private ListView lvProduct;

    private commonProductListAdapter adapter3;
    /**
     * funcGetData appends rows to this list, and the adapter is handed this same instance and
     * reads it directly.
     */
    private List<productparam> mProductList;


    TextView v_hd;
    /**
     * Holds the view type letter copied from conDB in onCreate. funcGetData picks its table and
     * columns by it, so it must be set before funcGetData runs.
     */
    private String v_type="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_product);

        lvProduct = (ListView)findViewById(R.id.lv5);
        mProductList = new ArrayList<>();



        v_hd = (TextView) findViewById(R.id.hd1);

        conDB connClass = (conDB) getApplicationContext();



        // The shared gvQTY slot is read here as the view type letter rather than a quantity.
        v_type = connClass.GetQty();

        // Each == check against a literal picks the header text and colour. When none of the three
        // holds, the header keeps the text from the layout.
        if (v_type == "P")
        {
            v_hd.setText("Production View");
            v_hd.setTextColor(Color.RED);
        }


        if (v_type == "S")
        {
            v_hd.setText("Sales View");
            v_hd.setTextColor(Color.BLUE);
        }

        if (v_type == "R")
        {
            v_hd.setText("Return View");
            v_hd.setTextColor(Color.MAGENTA);
        }


        // The query runs before the adapter is created, and it runs on the calling thread;
        // conDB.open() relaxes StrictMode so the blocking network call is allowed there.
        funcGetData();



        adapter3 = new commonProductListAdapter(getApplicationContext(),mProductList);

        lvProduct.setAdapter(adapter3);

        lvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag is whatever commonProductListAdapter stored with setTag, the row item's
                // getId() value, turned into text.
                String x_code = view.getTag().toString();

                // This must finish before Order2Activity starts, because it is what fills conDB's
                // product name and code.
                funcGetProdName(x_code);
                Intent I = new Intent(getApplicationContext(), Order2Activity.class);
               startActivity(I);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);

            }
        });

    }

    /**
     * Looks up package rows whose p_code equals v_pcode and stores the text "name (Tk.price) "
     * together with the code in conDB. For example, p_name "Box" with price "120" gives "Box
     * (Tk.120) ". If several rows match, the last one read wins. If none match, the stored name is
     * the empty string. If no connection is made, nothing is stored.
     */
    public void funcGetProdName(String v_pcode) {

        conDB connClass = (conDB) getApplicationContext();

        Connection conn = null;

        try
        {
            conn = connClass.open();

        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }


        // open() returns null when the driver or connect step fails, and it has already shown its
        // own Toast, so the user sees two messages.
        if (conn == null)
        {
            Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();

        }
        else
        {
            try
            {
                String query2 = "select * from package where p_code = ?   ";
                String v_pname = "";

                PreparedStatement stmt2 = conn.prepareStatement(query2);
                stmt2.setString(1, v_pcode);
                ResultSet rs2 = stmt2.executeQuery();

                while (rs2.next()) {
                    v_pname = rs2.getString("p_name") + " (Tk." + rs2.getString("price") + ") ";
                }



                conDB globalvariable = (conDB) getApplicationContext();

                // The name is stored even when no row matched, which replaces any earlier name
                // with the empty string.
                globalvariable.SetPname(v_pname);
                globalvariable.SetPcode(v_pcode);


                conn.close();
                rs2.close();
                stmt2.close();

            }
            catch (Exception ex)
            {
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                // Closing again in finally covers the path where the query threw. Calling close on
                // an already closed JDBC Connection has no effect.
                try { conn.close(); } catch (SQLException e) { }
            }

        }


    }


    /**
     * Reads the records for the current view type between two dates, newest tdate first, and
     * appends one productparam per row to mProductList. Rows are only added and never cleared, so
     * the list grows with each call. If the connection fails, a Toast is shown and the list is
     * left unchanged.
     */
    public void funcGetData() {

        conDB connClass = (conDB) getApplicationContext();

        Connection conn = null;

        try
        {
            conn = connClass.open();

        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }


        if (conn == null)
        {
            Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();

        }
        else
        {
            try
            {
                String query2 = "";
                String v_em_q = "";
                String v_sm_q = "";
                String v_sf_q = "";
                String v_gm_q = "";
                String v_staff_q = "";

                String v_em_r = "";
                String v_sm_r = "";
                String v_sf_r = "";
                String v_gm_r = "";
                String v_staff_r = "";


                conDB globalvariable = (conDB) getApplicationContext();
                // The date range is kept in the customer name/code fields
                String v_fm = globalvariable.GetCustname();
                String v_to = globalvariable.GetCustcode();

                // If none of the three type checks matches, query2 stays as initialised.
                if (v_type == "P") //Production
                {
                    // isnull turns a NULL quantity into 0 before summing into TOT. For example,
                    // p_em 5, p_sm NULL, p_sf 3, stuff 2 and p_gen 0 give 10. ddate rebuilds tdate
                    // from its last two characters, then its fifth and sixth, then its first four,
                    // joined with dashes.
                    query2 = "select *, (isnull(p_em,0) + isnull(p_sm,0) + isnull(p_sf,0) + isnull(stuff,0) + isnull(p_gen,0)) as TOT, " +
                            "(RIGHT(tdate,2) +'-'+ substring(convert(char(8),TDATE),5,2) +'-'+ left(tdate,4)) as ddate " +
                            "       from kg_production " +
                            "       where tdate >= ? and tdate <= ? " +
                            "           order by tdate desc   ";
                }



                if (v_type == "S") //Sales
                {
                    // The sales and return totals sum only four columns because these queries have
                    // no staff column; the row loop fills the staff fields with empty strings.
                    query2 = "select *, (isnull(s_em,0) + isnull(s_sm,0) + isnull(s_sf,0) + isnull(s_gm,0)) as TOT, " +
                            "(RIGHT(tdate,2) +'-'+ substring(convert(char(8),TDATE),5,2) +'-'+ left(tdate,4)) as ddate " +
                            "       from kg_sales " +
                            "       where tdate >= ? and tdate <= ? " +
                            "           order by tdate desc   ";
                }



                if (v_type == "R") //Return
                {

                    query2 = "select *, (isnull(r_em,0) + isnull(r_sm,0) + isnull(r_sf,0) + isnull(r_gm,0)) as TOT, " +
                            "(RIGHT(tdate,2) +'-'+ substring(convert(char(8),TDATE),5,2) +'-'+ left(tdate,4)) as ddate " +
                            "       from kg_return " +
                            "       where tdate >= ? and tdate <= ? " +
                            "           order by tdate desc   ";
                }



                PreparedStatement stmt2 = conn.prepareStatement(query2);
                // Both bounds are sent as strings and are inclusive, since the query uses >= and
                // <=.
                stmt2.setString(1, v_fm);
                stmt2.setString(2, v_to);
                ResultSet rs2 = stmt2.executeQuery();

                while (rs2.next()) {

                    // tdate must parse as an int. A non-numeric or null value throws, which ends
                    // the loop in the catch and leaves the rows read so far in the list.
                    int v_code = Integer.parseInt(rs2.getString("tdate"));
                    String v_date = rs2.getString("ddate");

                    if (v_type == "P") //Production
                    {
                        v_em_q = rs2.getString("p_em"); //Qty
                        v_sm_q = rs2.getString("p_sm"); //Qty
                        v_sf_q = rs2.getString("p_sf"); //Qty
                        v_gm_q = rs2.getString("p_gen"); //Qty
                        v_staff_q = rs2.getString("stuff"); //Qty

                        v_em_r = rs2.getString("p_em_rmk"); //Rmk
                        v_sm_r = rs2.getString("p_sm_rmk"); //Rmk
                        v_sf_r = rs2.getString("p_sf_rmk"); //Rmk
                        v_gm_r = rs2.getString("p_gen_rmk"); //Rmk
                        v_staff_r = rs2.getString("stuff_rmk"); //Rmk

                    }

                    if (v_type == "S") //Sales
                    {
                        v_em_q = rs2.getString("s_em"); //Qty
                        v_sm_q = rs2.getString("s_sm"); //Qty
                        v_sf_q = rs2.getString("s_sf"); //Qty
                        v_gm_q = rs2.getString("s_gm"); //Qty
                        // Sales rows have no staff column, so the staff quantity and remark are
                        // empty strings.
                        v_staff_q = "";

                        v_em_r = rs2.getString("s_em_rmk"); //Rmk
                        v_sm_r = rs2.getString("s_sm_rmk"); //Rmk
                        v_sf_r = rs2.getString("s_sf_rmk"); //Rmk
                        v_gm_r = rs2.getString("s_gm_rmk"); //Rmk
                        v_staff_r = "";

                    }

                    if (v_type == "R") //Return
                    {
                        v_em_q = rs2.getString("r_em"); //Qty
                        v_sm_q = rs2.getString("r_sm"); //Qty
                        v_sf_q = rs2.getString("r_sf"); //Qty
                        v_gm_q = rs2.getString("r_gm"); //Qty
                        v_staff_q = "";

                        v_em_r = rs2.getString("r_em_rmk"); //Rmk
                        v_sm_r = rs2.getString("r_sm_rmk"); //Rmk
                        v_sf_r = rs2.getString("r_sf_rmk"); //Rmk
                        v_gm_r = rs2.getString("r_gm_rmk"); //Rmk
                        v_staff_r = "";

                    }


                    String v_tot = rs2.getString("TOT");

                    // Only the first thirteen arguments carry row data; the last eight are always
                    // empty strings.
                    mProductList.add(new productparam(v_code,v_date,v_em_q,v_em_r,v_sm_q,v_sm_r,v_sf_q,v_sf_r,v_gm_q,v_gm_r,v_staff_q, v_staff_r, v_tot,"","","","","","","",""));


                }

                conn.close();
                rs2.close();
                stmt2.close();

            }
            catch (Exception e)
            {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                try { conn.close(); } catch (SQLException e) { }
            }

        }


    }
}
