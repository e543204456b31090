/*
 * Loads a sales report for the signed-in user and renders it as rows of a TableLayout. onCreate
 * binds the header views and calls funcGetData. funcGetData reads the user's code, name, role,
 * sub-level, date range and one more date from the shared conDB object, then picks a stored
 * procedure from the role and sub-level. It binds four or five parameters and appends one table
 * row per result row. Failures are shown as toasts, and a failure while reading rows stops any
 * further rows from being added.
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

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;

public class MIS1 extends AppCompatActivity {

    /**
     * Report table; each result row is appended at the end, in result order.
     */
    TableLayout t1;
    /**
     * Row and cell fields are overwritten for every result row, so they hold only the most
     * recently built views.
     */
    TableRow tr;
    TextView scr0, scr1, scr2, scr3, scr4, scr5;
    TextView txtAMRSMName, txtArea;

    TextView team1, team2;

    /**
     * Show the from and to dates of the report period, copied from conDB.
     */
    TextView v_Fm_Date;
    TextView v_To_Date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mis1);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Contoso MIS");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.CyanLight)));

        team1 = (TextView) findViewById(R.id.txtcol1);
        team2 = (TextView) findViewById(R.id.txtcol2);

        txtAMRSMName = (TextView) findViewById(R.id.txtAMRSMName);
        txtArea = (TextView) findViewById(R.id.txtArea);

        v_Fm_Date = (TextView) findViewById(R.id.dtFrom);
        v_To_Date = (TextView) findViewById(R.id.dtTo);

        t1 = (TableLayout) findViewById(R.id.t1);
        // Column 1, the name cell in each row built below, stretches to take the spare width.
        t1.setColumnStretchable(1, true);


        // Called directly in onCreate, so the query and the table build run while the activity is
        // being created.
        funcGetData();
    }

    public void funcGetData() {
        conDB connClass = (conDB) getApplicationContext();

        Connection conn = null;
        // Unlike the login screens, an exception from open is shown here as a toast; conn then
        // stays null and the connectivity toast follows as well.
        try {
            conn = connClass.open();
        } catch (Exception e) {
            Toast.makeText(MIS1.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

        if (conn == null) {
            Toast.makeText(MIS1.this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        } else {
            try {


                String query2 = "";

                // Role of the signed-in user; AM, RSM, ASM and DSM each lead to a procedure below.
                String v_am_rsm_type = connClass.GetAMRSMmis();
                String x_fm = connClass.GetFMDateMIS();
                String x_to = connClass.GetTODateMIS();
                String v_p_date = connClass.GetPDateMIS();

                String g_type = "";

                String v_am_rsm_code = connClass.GetCustcode();
                String v_am_rsm_name  = connClass.GetCustname();
                // Sub-level used for RSM, ASM and DSM users. For RSM it chooses between two
                // procedures; for ASM and DSM it is copied into g_type and passed as the fifth
                // parameter.
                String v_rsm_mpo = connClass.GetRSMMPO();

                v_Fm_Date.setText(x_fm);
                v_To_Date.setText(x_to);

                txtAMRSMName.setText(v_am_rsm_name);
                txtArea.setText(connClass.GetArea_MIS());


                // For AM -------------------------
                if ("AM".equals(v_am_rsm_type)){
                    // AM users get the four-parameter procedure, with no sub-level involved.
                    query2 = "{call sp_NEW_RPT1_TS_mobile(?, ?, ?, ?)}";
                }
                //-- rsm ---
                if ("RSM".equals(v_am_rsm_type)){
                    // RSM uses a separate four-parameter procedure for each sub-level, MPO or AM.
                    if ("MPO".equals(v_rsm_mpo)) {
                        query2 = "{call sp_NEW_RPT1_TS_mobile_RSM_MPO(?, ?, ?, ?)}";
                    }
                    if ("AM".equals(v_rsm_mpo)) {
                        query2 = "{call sp_NEW_RPT1_TS_mobile_RSM(?, ?, ?, ?)}";
                    }
                }
                //-- asm ---
                if ("ASM".equals(v_am_rsm_type)){
                    // ASM calls one five-parameter procedure for MPO, AM or RSM and passes the
                    // sub-level itself as g_type.
                    if ("MPO".equals(v_rsm_mpo)){
                        g_type = "MPO";
                        query2 = "{call sp_NEW_RPT1_TS_mobile_ASM(?, ?, ?, ?, ?)}";
                    }
                    if ("AM".equals(v_rsm_mpo)){
                        g_type = "AM";
                        query2 = "{call sp_NEW_RPT1_TS_mobile_ASM(?, ?, ?, ?, ?)}";
                    }
                    if ("RSM".equals(v_rsm_mpo)){
                        g_type = "RSM";
                        query2 = "{call sp_NEW_RPT1_TS_mobile_ASM(?, ?, ?, ?, ?)}";
                    }
                }
                 //-- dsm ---
                if ("DSM".equals(v_am_rsm_type)){
                    // DSM mirrors the ASM case with its own procedure.
                    if ("MPO".equals(v_rsm_mpo)){
                        g_type = "MPO";
                        query2 = "{call sp_NEW_RPT1_TS_mobile_DSM(?, ?, ?, ?, ?)}";
                    }
                    if ("AM".equals(v_rsm_mpo)){
                        g_type = "AM";
                        query2 = "{call sp_NEW_RPT1_TS_mobile_DSM(?, ?, ?, ?, ?)}";
                    }
                    if ("RSM".equals(v_rsm_mpo)){
                        g_type = "RSM";
                        query2 = "{call sp_NEW_RPT1_TS_mobile_DSM(?, ?, ?, ?, ?)}";
                    }
                }

                // Parameters in order: user code, from date, to date, then the date from
                // GetPDateMIS.
                CallableStatement stmt2 = conn.prepareCall(query2);
                stmt2.setString(1, v_am_rsm_code);
                stmt2.setString(2, x_fm);
                stmt2.setString(3, x_to);
                stmt2.setString(4, v_p_date);
                // g_type is set only in the ASM and DSM branches, which are exactly the procedures
                // with a fifth placeholder, so the four-parameter calls never get a fifth binding.
                if (g_type != "") {
                    stmt2.setString(5, g_type);
                }

                ResultSet rs2 = stmt2.executeQuery();

                while (rs2.next()) {
                    String y_mio_code = rs2.getString("mio_code");
                    String y_name = rs2.getString("mio_name");
                    String y_dd = rs2.getString("dd2");

                    // Numbers arrive as strings and are parsed. A null or non-numeric value throws
                    // and jumps to the catch; rows already added stay, and no later rows are
                    // built.
                    double x_open_out = Double.parseDouble(rs2.getString("open_out"));
                    double x_net_sales = Double.parseDouble(rs2.getString("n_sal"));
                    double x_col = Double.parseDouble(rs2.getString("up_to_col"));

                    // tar_tp is not displayed; it only selects the highlight style below.
                    Double v_tar_tp = Double.parseDouble(rs2.getString("tar_tp"));

                    // The pattern has no decimal part and no grouping, so values are rounded to
                    // whole numbers; for example, 1234.6 becomes 1235.
                    DecimalFormat twoDForm = new DecimalFormat("#######");

                    String y_open_out = String.valueOf(twoDForm.format(x_open_out));
                    String y_net_sales = String.valueOf(twoDForm.format(x_net_sales));
                    String y_col = String.valueOf(twoDForm.format(x_col));

                    tr = new TableRow(this);

                    scr0 = new TextView(this);
                    scr1 = new TextView(this);
                    scr3 = new TextView(this);
                    scr5 = new TextView(this);

                    scr0.setText(y_mio_code);
                    scr0.setTextSize(11);
                    // setHeight and setWidth take pixels, so these sizes do not scale with screen
                    // density.
                    scr0.setHeight(60);
                    scr0.setWidth(110);
                    // A tar_tp of exactly 999 marks the row: the code, name and net-sales cells
                    // turn red and bold, while the dd2 cell always stays black. The Double is
                    // unboxed for the comparison, so a parsed 999.0 matches.
                    if (v_tar_tp == 999) {
                        scr0.setTextColor(Color.RED);
                        scr0.setTypeface(null, Typeface.BOLD);
                    }
                    else
                    {
                        scr0.setTextColor(Color.BLACK);
                    }
                    scr0.setBackgroundResource(R.drawable.round_text3_mis);
                    scr0.setGravity(Gravity.LEFT);

                    if (v_tar_tp == 999) {
                        scr1.setTextColor(Color.RED);
                        scr1.setTypeface(null, Typeface.BOLD);
                    }
                    else
                    {
                        scr1.setTextColor(Color.BLACK);
                    }
                    scr1.setText(y_name);
                    scr1.setTextSize(11);

                    scr1.setHeight(60);
                    scr1.setWidth(150);
                    scr1.setBackgroundResource(R.drawable.round_text3_mis);
                    scr1.setGravity(Gravity.LEFT);

                    // No width is set for the dd2 and net-sales cells, so the table sizes them
                    // from their content.
                    scr3.setText(y_dd);
                    scr3.setTextSize(11);
                    scr3.setHeight(60);
                    scr3.setBackgroundResource(R.drawable.round_text3_mis);
                    scr3.setGravity(Gravity.RIGHT);
                    scr3.setTextColor(Color.BLACK);

                    scr5.setText(y_net_sales);
                    scr5.setTextSize(11);
                    scr5.setHeight(60);
                    if (v_tar_tp == 999) {
                        scr5.setTextColor(Color.RED);
                        scr5.setTypeface(null, Typeface.BOLD);
                    }
                    else
                    {
                        scr5.setTextColor(Color.BLACK);
                    }
                    scr5.setBackgroundResource(R.drawable.round_text3_mis);
                    scr5.setGravity(Gravity.RIGHT);

                    // Cells are added in the order code, name, dd2, net sales, which defines the
                    // table's four columns.
                    tr.addView(scr0);
                    tr.addView(scr1);
                    tr.addView(scr3);
                    tr.addView(scr5);
                    t1.addView(tr);



                }
                // Runs only after every row is built. The finally block closes the connection
                // again on the exception path and ignores a failure there.
                conn.close();
                rs2.close();
                stmt2.close();


            } catch (Exception e) {
                Toast.makeText(MIS1.this, e.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                try { conn.close(); } catch (SQLException e) { }
            }
        }
    }

    /**
     * Appends a single row built from fixed literal texts at size 13: a left-aligned name followed
     * by right-aligned amounts. It reads nothing from conDB or the database.
     */
    public void funcAssignData (){
        tr = new TableRow(this);

        scr1 = new TextView(this);
        scr2 = new TextView(this);
        scr3 = new TextView(this);
        scr4 = new TextView(this);

        scr1.setText("Jane Doe");
        scr1.setTextSize(13);
        scr1.setGravity(Gravity.LEFT);

        // Amounts are fixed strings that already carry their display grouping, not numbers
        // formatted at run time.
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
