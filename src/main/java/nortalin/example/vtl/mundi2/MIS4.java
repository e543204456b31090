/*
 * Shows a report table for the date range, role and sub-type that MIS3 stored on conDB. onCreate
 * binds the header labels and the table, then calls funcGetData on the UI thread. funcGetData
 * picks one stored procedure from the role and sub-type and calls it with the user code,
 * from-date, to-date and p-date, plus a group-type fifth argument for ASM and DSM. It adds one
 * four-cell TableRow per result row, drawing rows whose tar_tp is 999 in bold red. funcAssignData
 * builds one row of fixed sample text and is not called from onCreate.
 */
package nortalin.example.vtl.mundi2;

import android.graphics.Color;
import android.graphics.Typeface;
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
import java.text.DecimalFormat;

public class MIS4 extends AppCompatActivity {

    /**
     * Rows are added to t1. tr and the scr fields are reassigned for every row built, so they only
     * reference the most recent row.
     */
    TableLayout t1;
    TableRow tr;
    TextView scr0, scr1, scr2,scr3,scr4,scr5;
    TextView team1, team2, txtAMRSMName, txtArea, v_Fm_Date, v_To_Date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mis4);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Euro MIS");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.CyanLight)));

        team1 = (TextView) findViewById(R.id.txtcol1);
        team2 = (TextView) findViewById(R.id.txtcol2);
        txtAMRSMName = (TextView) findViewById(R.id.txtAMRSMName);
        txtArea = (TextView) findViewById(R.id.txtArea);

        v_Fm_Date = (TextView) findViewById(R.id.dtFrom);
        v_To_Date = (TextView) findViewById(R.id.dtTo);


        t1 = (TableLayout) findViewById(R.id.t1);

        // Column 1 is the name cell, the second view added to each row, so names take up the spare
        // width.
        t1.setColumnStretchable(1,true);

        funcGetData();
    }

    /**
     * Reads the report parameters from conDB, fills the header labels, runs the chosen procedure
     * and appends rows to t1. Connection failure or any exception while querying or parsing shows
     * a Toast. Rows already added before an exception stay in the table.
     */
    public void funcGetData()
    {
        conDB connClass = (conDB) getApplicationContext();
        Connection conn = null;
        try {
            conn = connClass.open();
        } catch (Exception e) {

            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

        if (conn == null) {

            Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        }

        else
        {
            try
            {
                String query2 ="";
                String v_am_rsm_type = connClass.GetAMRSMmis();
                String x_fm = connClass.GetFMDateMIS();
                String x_to = connClass.GetTODateMIS();
                String v_p_date = connClass.GetPDateMIS();


                final ResultSet rs2;
                String v_am_rsm_code = connClass.GetCustcode();
                String g_type = null;
                String v_am_rsm_name = connClass.GetCustname();
                String v_rsm_mpo = connClass.GetRSMMPO();

                // The header shows the dates in the yyyyMMdd form stored by MIS3, not the
                // dd-MM-yyyy form the user picked.
                v_Fm_Date.setText(x_fm);
                v_To_Date.setText(x_to);
                txtAMRSMName.setText(v_am_rsm_name);
                txtArea.setText(connClass.GetArea_MIS());


                // AM uses one four-argument procedure. RSM uses the MPO variant or the plain RSM
                // one. ASM and DSM each use one five-argument procedure, with the sub-type passed
                // as g_type. If no branch matches, query2 stays empty.
                if ("AM".equals(v_am_rsm_type))
                {
                    query2 = "{call sp_NEW_RPT1_TS_mobile_col(?, ?, ?, ?)}";

                }

                if ("RSM".equals(v_am_rsm_type))
                {
                    if ("MPO".equals(v_rsm_mpo)){
                        query2 = "{call sp_NEW_RPT1_TS_mobile_RSM_MPO_col(?, ?, ?, ?)}";
                    }
                    else {
                        query2 = "{call sp_NEW_RPT1_TS_mobile_RSM_col(?, ?, ?, ?)}";
                    }
                }

                if ("ASM".equals(v_am_rsm_type)) {
                    if ("MPO".equals(v_rsm_mpo)) {
                        g_type = "MPO";
                        query2 = "{call sp_NEW_RPT1_TS_mobile_ASM_COL(?, ?, ?, ?, ?)}";
                    }
                    if ("AM".equals(v_rsm_mpo)){
                        g_type = "AM";
                        query2 = "{call sp_NEW_RPT1_TS_mobile_ASM_COL(?, ?, ?, ?, ?)}";
                    }
                    if ("RSM".equals(v_rsm_mpo)){
                        g_type = "RSM";
                        query2 = "{call sp_NEW_RPT1_TS_mobile_ASM_COL(?, ?, ?, ?, ?)}";
                    }
                }

                if ("DSM".equals(v_am_rsm_type)) {
                    if ("MPO".equals(v_rsm_mpo)) {
                        g_type = "MPO";
                        query2 = "{call sp_NEW_RPT1_TS_mobile_DSM_COL(?, ?, ?, ?, ?)}";
                    }
                    if ("AM".equals(v_rsm_mpo)){
                        g_type = "AM";
                        query2 = "{call sp_NEW_RPT1_TS_mobile_DSM_COL(?, ?, ?, ?, ?)}";
                    }
                    if ("RSM".equals(v_rsm_mpo)){
                        g_type = "RSM";
                        query2 = "{call sp_NEW_RPT1_TS_mobile_DSM_COL(?, ?, ?, ?, ?)}";
                    }
                }


                // Uses the JDBC {call ...} escape through prepareCall, whose CallableStatement is
                // also a PreparedStatement. The fifth parameter is bound only when g_type was set,
                // which happens only in the five-placeholder ASM and DSM branches.
                PreparedStatement stmt2 = conn.prepareCall(query2);
                stmt2.setString(1, v_am_rsm_code);
                stmt2.setString(2, x_fm);
                stmt2.setString(3, x_to);
                stmt2.setString(4, v_p_date);
                if (g_type != null) {
                    stmt2.setString(5, g_type);
                }
                rs2 = stmt2.executeQuery();

                while (rs2.next())
                {
                    final String y_mio_code =rs2.getString("mio_code");
                    final String y_name = rs2.getString("mio_name");
                    final String y_dd2 = rs2.getString("dd2");
                    // Amounts arrive as strings and are parsed; a null or non-numeric value
                    // throws, which ends the loop and shows the Toast.
                    double x_open_out = Double.parseDouble(rs2.getString("open_out"));
                    double x_net_sales = Double.parseDouble(rs2.getString("n_sal"));
                    double x_col = Double.parseDouble(rs2.getString("up_to_col"));
                    Double v_tar_tp = Double.parseDouble(rs2.getString("tar_tp"));

                    // The pattern has no decimal places or grouping, so amounts are rounded to
                    // whole numbers with DecimalFormat's default half-even mode: 1234.5 gives
                    // "1234" and 1235.5 gives "1236".
                    DecimalFormat twoDForm = new DecimalFormat("#######");
                    final String y_open_out = String.valueOf(twoDForm.format(x_open_out));
                    final String y_net_sales = String.valueOf(twoDForm.format(x_net_sales));
                    final String y_col = String.valueOf(twoDForm.format(x_col));


                    // Each row shows code, name, opening outstanding and collection in that order;
                    // the widths 110, 150, 120 and 120 keep the columns aligned across rows.
                    tr = new TableRow(this);


                    scr0 = new TextView(this);
                    scr1 = new TextView(this);
                    scr3 = new TextView(this);
                    scr5 = new TextView(this);

                    scr0.setText(y_mio_code);
                    scr0.setTextSize(11);
                    scr0.setHeight(60);
                    scr0.setWidth(110);
                    scr0.setBackgroundResource(R.drawable.round_text3_mis);
                    scr0.setGravity(Gravity.LEFT);
                    // v_tar_tp is a Double compared with the int 999, so it is unboxed and
                    // compared numerically, and 999.0 matches.
                    if (v_tar_tp==999) {
                        scr0.setTextColor(Color.RED);
                        scr0.setTypeface(null, Typeface.BOLD);
                    }
                    else {
                        scr0.setTextColor(Color.BLACK);
                    }

                    scr1.setText(y_name);
                    scr1.setTextSize(11);
                    scr1.setHeight(60);
                    scr1.setWidth(150);
                    scr1.setBackgroundResource(R.drawable.round_text3_mis);
                    scr1.setGravity(Gravity.LEFT);
                    if (v_tar_tp==999) {
                        scr1.setTextColor(Color.RED);
                        scr1.setTypeface(null, Typeface.BOLD);
                    }
                    else {
                        scr1.setTextColor(Color.BLACK);
                    }

                    scr3.setText(y_open_out);
                    scr3.setTextSize(11);
                    scr3.setHeight(60);
                    scr3.setWidth(120);
                    scr3.setBackgroundResource(R.drawable.round_text3_mis);
                    scr3.setGravity(Gravity.RIGHT);
                    if (v_tar_tp==999) {
                        scr3.setTextColor(Color.RED);
                        scr3.setTypeface(null, Typeface.BOLD);
                    }
                    else {
                        scr3.setTextColor(Color.BLACK);
                    }

                    scr5.setText(y_col);
                    scr5.setTextSize(11);
                    scr5.setHeight(60);
                    scr5.setWidth(120);
                    scr5.setBackgroundResource(R.drawable.round_text3_mis);
                    scr5.setGravity(Gravity.RIGHT);
                    if (v_tar_tp==999) {
                        scr5.setTextColor(Color.RED);
                        scr5.setTypeface(null, Typeface.BOLD);
                    }
                    else {
                        scr5.setTextColor(Color.BLACK);
                    }

                    tr.addView(scr0);
                    tr.addView(scr1);
                    tr.addView(scr3);
                    tr.addView(scr5);

                    // Each row is added as soon as it is built, so the table grows while the
                    // result set is read.
                    t1.addView(tr);

                }


                conn.close();
                rs2.close();
                stmt2.close();

            } catch (Exception ex)
            {
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                try { conn.close(); } catch (SQLException e) { }
            }

        }

    }


    /**
     * Builds one row of fixed sample text with right-aligned amount cells and appends it to t1,
     * reusing the shared tr and scr fields.
     */
    public void funcAssignData()
    {
        tr = new TableRow(this);

        scr1 = new TextView(this);
        scr2 = new TextView(this);
        scr3 = new TextView(this);
        scr4 = new TextView(this);

        scr1.setText("Test User");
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
