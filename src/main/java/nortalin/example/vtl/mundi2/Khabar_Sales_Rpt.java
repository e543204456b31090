/*
 * Shows a table report whose content depends on a mode code held in the shared application object
 * (conDB). onCreate sets a caption from that code and then calls funcGetData. funcGetData opens a
 * connection through the same object, runs the query for that mode and appends one seven-cell
 * TableRow to t1 for each result row. In purchase mode the date range also comes from the
 * application object: GetCustname gives the start and GetCustcode the end. Errors are shown as
 * toasts rather than thrown.
 */
package nortalin.example.vtl.mundi2;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vtl.mundi2.R;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The row and cell fields are scratch slots. Each loop pass in funcGetData replaces tr and the scr
 * cells with new views, so after loading they point at the last row built.
 */
public class Khabar_Sales_Rpt extends AppCompatActivity {
    TableLayout t1,t2;
    TableRow tr,tr2;
    TextView scr0,scr1,scr2,scr3,scr4,scr5,scr6,scr7,team1,team2,txtAMRSMName,txtArea;
    TextView v_Fm_Date,v_To_Date;
    String v_type="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khabar__sales__rpt);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Daily Kitchen");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.CyanLight)));

        txtArea   = (TextView) findViewById(R.id.capArea);

        t1 = (TableLayout) findViewById(R.id.t1);
        // Column 1 is the second cell, which holds the ingredient name in purchase mode; it
        // stretches to take the spare width.
        t1.setColumnStretchable(1,true);

        t2 = (TableLayout) findViewById(R.id.t1);
        t2.setColumnStretchable(1,true);

        final conDB globalvariable = (conDB) getApplicationContext();
        // GetQty supplies the mode code. The same v_type field later chooses the query and the
        // columns read in funcGetData.
        v_type = globalvariable.GetQty();

        if(v_type=="P")
        {
            txtArea.setText("Production View");
            txtArea.setTextColor(Color.RED);
        }

        if(v_type=="S")
        {
            txtArea.setText("Sales View");
            txtArea.setTextColor(Color.BLUE);
        }

        if(v_type=="R")
        {
            txtArea.setText("Return View");
            txtArea.setTextColor(Color.MAGENTA);
        }

        // Purchase view (C) uses the same magenta as return view (R). A code not covered by these
        // branches leaves the caption as the layout defines it.
        if(v_type=="C")
        {
            txtArea.setText("Purchase View");
            txtArea.setTextColor(Color.MAGENTA);
        }

        // Loading runs directly in onCreate, so rows are fetched before the screen is first drawn.
        funcGetData();

    }


    /**
     * Connects, picks the SQL by v_type and adds one row per result to t1. A failed open or an
     * exception during the query ends with a toast, and any rows already added stay on screen.
     */
    public void funcGetData()
    {
        conDB globalvariable = (conDB) getApplicationContext();
        Connection conn = null;
        try
        {
            conn = globalvariable.open();
        } catch (Exception er)
        {
            Toast.makeText(this, er.getMessage(), Toast.LENGTH_LONG).show();
        }
        // open can either throw, in which case its message is toasted first, or return null. Both
        // paths reach this check with conn null, so a throwing open shows two toasts.
        if (conn == null )
        {
            Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        } else
        {
            try
            {
                // These hold the cell texts and are declared outside the loop. Only purchase mode
                // reassigns them per row, so in other modes every cell except the date keeps the
                // empty string.
                String y_mio_code = "";
                String y_name = "" ;
                String y_dd = "";
                String y_net_sales = "";
                String y_col = "";
                String query="";

                String v_fm=globalvariable.GetCustname();
                String v_to= globalvariable.GetCustcode();


                String v_scr6="";
                String v_scr7="";


                // The left join keeps a purchase whose ING_NO has no matching ingredient; that row
                // gets a null description. Both bounds are inclusive, so rows with v_fm <= tdate
                // <= v_to are kept, newest first.
                if(v_type=="C") /// purchase
                {
                    query = "Select a.*, b.DES, b.DES_BANGLA         from KG_purchase a         left join INGREDIENTS b on a.ING_NO = b.ING_NO        where a.tdate >= ? and a.tdate <= ?            ORDER BY a.TDATE DESC ";
                }
                // Sales and return modes share one query without parameters: every KG_sales row,
                // oldest first.
                if((v_type=="S") || (v_type=="R") )
                {
                    query = "Select *        from KG_sales        ORDER BY TDATE  ";
                }

                PreparedStatement stmt2 = conn.prepareStatement(query);
                // Only the purchase query has placeholders, so parameters are bound only in that
                // mode.
                if(v_type=="C")
                {
                    stmt2.setString(1, v_fm);
                    stmt2.setString(2, v_to);
                }

                ResultSet rs2 = stmt2.executeQuery();

                while (rs2.next())
                {
                    // Every mode reads tdate for the first cell, so each query's table must have
                    // that column.
                    y_mio_code  = rs2.getString("tdate");
                    if(v_type=="C") ///Purchase
                    {
                        y_name = rs2.getString("des") ;
                        y_dd   = rs2.getString("rate");
                        y_net_sales = rs2.getString("total_qty");
                        y_col  = rs2.getString("total_wt");
                        v_scr6  = rs2.getString("total_amount");
                        v_scr7  = rs2.getString("purchase_no");
                    }

                    // Fresh views are created on each pass because an Android View can have only
                    // one parent; adding a reused view again would throw.
                    tr = new TableRow(this);
                    tr2 = new TableRow(this);
                    scr0 = new TextView(this);
                    scr1 = new TextView(this);
                    scr3 = new TextView(this);
                    scr4 = new TextView(this);
                    scr5 = new TextView(this);
                    scr6 = new TextView(this);
                    scr7 = new TextView(this);

                    scr0.setText(y_mio_code);
                    scr0.setTextSize(10);
                    // setWidth and setHeight are in pixels and setTextSize(10) is in scaled
                    // pixels. Every cell uses height 140, so the row is uniform.
                    scr0.setHeight(140);
                    scr0.setWidth(140);
                    scr0.setTextColor(Color.BLACK);
                    scr0.setBackgroundResource(R.drawable.round_text3_mis);
                    scr0.setGravity(Gravity.LEFT);

                    scr1.setTextColor(Color.BLACK);
                    scr1.setText(y_name);
                    scr1.setTextSize(10);
                    scr1.setHeight(140);
                    scr1.setWidth(90);
                    scr1.setBackgroundResource(R.drawable.round_text3_mis);
                    scr1.setGravity(Gravity.LEFT);

                    scr3.setText(y_dd);
                    scr3.setTextSize(10);
                    scr3.setWidth(20);
                    scr3.setHeight(140);
                    scr3.setBackgroundResource(R.drawable.round_text3_mis);
                    scr3.setGravity(Gravity.LEFT);
                    scr3.setTextColor(Color.BLACK);

                    scr4.setText(y_net_sales);
                    scr4.setTextSize(10);
                    scr4.setWidth(30);
                    scr4.setHeight(140);
                    scr4.setBackgroundResource(R.drawable.round_text3_mis);
                    scr4.setGravity(Gravity.LEFT);
                    scr4.setTextColor(Color.BLACK);

                    scr5.setText(y_col);
                    scr5.setTextSize(10);
                    scr5.setWidth(20);
                    scr5.setHeight(140);
                    scr5.setTextColor(Color.BLACK);
                    scr5.setBackgroundResource(R.drawable.round_text3_mis);
                    scr5.setGravity(Gravity.LEFT);

                    scr6.setText(v_scr6);
                    scr6.setTextSize(10);
                    scr6.setWidth(10);
                    scr6.setHeight(140);
                    scr6.setTextColor(Color.BLACK);
                    scr6.setBackgroundResource(R.drawable.round_text3_mis);
                    scr6.setGravity(Gravity.LEFT);

                    scr7.setText(v_scr7);
                    scr7.setTextSize(10);
                    scr7.setWidth(10);
                    scr7.setHeight(140);
                    scr7.setTextColor(Color.BLACK);
                    scr7.setBackgroundResource(R.drawable.round_text3_mis);
                    scr7.setGravity(Gravity.LEFT);

                    // The add order is the column order. In purchase mode that is date, name,
                    // rate, quantity, weight, amount and purchase number; scr2 is not part of this
                    // row.
                    tr.addView(scr0);
                    tr.addView(scr1);
                    tr.addView(scr3);
                    tr.addView(scr4);
                    tr.addView(scr5);
                    tr.addView(scr6);
                    tr.addView(scr7);

                    t1.addView(tr);

                }   // closing while loop

                conn.close();

                rs2.close();
                stmt2.close();

            } catch (Exception ex)
            {
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                // This close runs on every path, including after an exception in the query.
                // Closing an already closed JDBC connection has no effect.
                try { conn.close(); } catch (SQLException e) { }
            }
        }
    }


    /**
     * Builds one row of fixed sample values, a left-aligned name and three right-aligned amounts,
     * and appends it to t1 after any rows already there.
     */
    public void  funcAssignData()
    {
        tr = new TableRow(this);
        scr1 = new TextView(this);
        scr2 = new TextView(this);
        scr3 = new TextView(this);
        scr4 = new TextView(this);

        scr1.setText("Karim");
        scr1.setTextSize(13);
        scr1.setGravity(Gravity.LEFT);

        scr2.setText("9,15,000");
        scr2.setTextSize(13);
        scr2.setGravity(Gravity.RIGHT);

        scr3.setText("8,81,000");
        scr3.setTextSize(13);
        scr3.setGravity(Gravity.RIGHT);

        scr4.setText("8,81,000");
        scr4.setTextSize(13);
        scr4.setGravity(Gravity.RIGHT);

        tr.addView(scr0);
        tr.addView(scr1);
        tr.addView(scr2);
        tr.addView(scr3);
        tr.addView(scr4);

        t1.addView(tr);
    }

}
