/*
 * Loads the KG_sales row for one date and lets the user rewrite its quantities and remarks.
 * onCreate takes the date from conDB's GetCustname, then funcGetData fetches matching rows through
 * conDB's open() and fills the eight boxes. Saving applies the same blank-to-"0" rule to
 * quantities, opens a separate jTDS connection and updates every row with that TDATE. It then
 * reports whether any row changed.
 */
package nortalin.example.vtl.mundi2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vtl.mundi2.R;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Khabar_sales_edit extends AppCompatActivity {
    Button btn_save;
    EditText et_name;
    EditText et_area;
    EditText et_mobile;
    private EditText et_r_em_q;
    private EditText et_r_em_r;
    private EditText et_r_sm_q;
    private EditText et_r_sm_r;
    private EditText et_r_sf_q;
    private EditText et_r_sf_r;
    private EditText et_r_gm_q;
    private EditText et_r_gm_r;

    private EditText et_s_em_q;
    private EditText et_s_em_r;
    private EditText et_s_sm_q;
    private EditText et_s_sm_r;
    private EditText et_s_sf_q;
    private EditText et_s_sf_r;
    private EditText et_s_gm_q;
    private EditText et_s_gm_r;

    /**
     * The yyyyMMdd date being edited; onCreate reads it once and the update uses it as its WHERE
     * value.
     */
    private String s_date;
    private String s_name;
    private String s_area;
    private String v_p_em_q = null;
    private String v_r_em_q;
    private String v_r_em_r;
    private String v_r_sm_q;
    private String v_r_sm_r;
    private String v_r_sf_q;
    private String v_r_sf_r;
    private String v_r_gm_q;
    private String v_r_gm_r;

    private String v_s_em_q;
    private String v_s_em_r;
    private String v_s_sm_q;
    private String v_s_sm_r;
    private String v_s_sf_q;
    private String v_s_sf_r;
    private String v_s_gm_q;
    private String v_s_gm_r;

    TextView vDate;
    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf3 = new SimpleDateFormat("yyyyMMdd");
    DateFormat dateFormat = DateFormat.getDateInstance();
    Calendar v_stdate = Calendar.getInstance();
    String ss = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khabar_sales_edit);

        vDate = (TextView) this.findViewById(R.id.txtDate);

        et_s_em_q = (EditText) findViewById(R.id.s_eco_qty);
        et_s_em_r = (EditText) findViewById(R.id.s_eco_rmk);
        et_s_sm_q = (EditText) findViewById(R.id.s_sma_qty);
        et_s_sm_r = (EditText) findViewById(R.id.s_sma_rmk);
        et_s_sf_q = (EditText) findViewById(R.id.s_spe_qty);
        et_s_sf_r = (EditText) findViewById(R.id.s_spe_rmk);
        et_s_gm_q = (EditText) findViewById(R.id.s_gm_qty);
        et_s_gm_r = (EditText) findViewById(R.id.s_gm_rmk);
        // the date to edit (yyyyMMdd) is passed through the application object
        conDB connClass = (conDB) getApplicationContext();
        s_date = connClass.GetCustname().toString();

        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funcSave();
            }
        });
        // Runs only after every box is looked up and the button is wired, because it writes
        // straight into the boxes; like the rest of onCreate it runs on the main thread.
        funcGetData();
    }
    public void funcGetData() {

        conDB connClass = (conDB) getApplicationContext();
        Connection conn = null;
        // An exception from open() is shown as a toast and leaves conn null, so the connectivity
        // toast appears after it as well.
        try {
            conn = connClass.open();


        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();

        }
        if (conn == null) {
            Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        } else {
            try {


                conDB globalvariable = (conDB) getApplicationContext();
                // Reads the same application value that s_date was taken from, rather than using
                // the field itself.
                String x_pcode =globalvariable.GetCustname();
                String query2 = "Select *         from KG_sales         WHERE TDATE = ?         ORDER BY TDATE  ";
                PreparedStatement stmt2 = conn.prepareStatement(query2);
                stmt2.setString(1, x_pcode);

                ResultSet rs2 = stmt2.executeQuery();
                // Each matching row overwrites the fields and boxes, so when a date has several
                // rows the user sees the last one returned; when it has none, the boxes stay as
                // the layout left them.
                while (rs2.next()) {
                    v_s_em_q = rs2.getString("s_em");
                    v_s_em_r = rs2.getString("s_em_rmk");
                    v_s_sm_q = rs2.getString("s_sm");
                    v_s_sm_r = rs2.getString("s_sm_rmk");
                    v_s_sf_q = rs2.getString("s_sf");
                    v_s_sf_r = rs2.getString("s_sf_rmk");
                    v_s_gm_q = rs2.getString("s_gm");
                    v_s_gm_r = rs2.getString("s_gm_rmk");




                    et_s_em_q.setText(v_s_em_q);
                    et_s_em_r.setText(v_s_em_r);
                    et_s_sm_q.setText(v_s_sm_q);
                    et_s_sm_r.setText(v_s_sm_r);
                    et_s_sf_q.setText(v_s_sf_q);
                    et_s_sf_r.setText(v_s_sf_r);
                    et_s_gm_q.setText(v_s_gm_q);
                    et_s_gm_r.setText(v_s_gm_r);



                }
                // The connection is closed before the result set and statement; under JDBC,
                // closing an object that is already closed has no effect.
                conn.close();
                rs2.close();
                stmt2.close();

            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();

            } finally {
                // After a normal run this second close has no effect; it covers the error path.
                try { conn.close(); } catch (SQLException e) { }
            }
        }


    }


    /**
     * Blank quantities are stored as "0" and others are trimmed, so " 12 " becomes "12"; remarks
     * are only trimmed and may end up empty.
     */
    public void initialize() {
        if (et_s_em_q.getText().toString().trim().equals("")) {
            v_s_em_q = "0";
        }
        else
        {
            v_s_em_q=et_s_em_q.getText().toString().trim();
        }
        v_s_em_r=et_s_em_r.getText().toString().trim();
        if (et_s_sm_q.getText().toString().trim().equals("")) {
            v_s_sm_q = "0";
        }
        else
        {
            v_s_sm_q=et_s_sm_q.getText().toString().trim();
        }
        v_s_sm_r=et_s_sm_r.getText().toString().trim();
        if (et_s_sf_q.getText().toString().trim().equals("")) {
            v_s_sf_q = "0";
        }
        else
        {
            v_s_sf_q=et_s_sf_q.getText().toString().trim();
        }
        v_s_sf_r=et_s_sf_r.getText().toString().trim();
        if (et_s_gm_q.getText().toString().trim().equals("")) {
            v_s_gm_q = "0";
        }
        else
        {
            v_s_gm_q=et_s_gm_q.getText().toString().trim();
        }
        v_s_gm_r=et_s_gm_r.getText().toString().trim();
    }

    /**
     * initialize has to run first so the update binds the text now in the boxes, not the values
     * funcGetData loaded.
     */
    public void funcSave() {
        initialize();
        CONN();
    }

    @SuppressLint("NewApi")
    public Connection CONN() {
        String ip=conDB.host("203.0.113.10"),classs = "net.sourceforge.jtds.jdbc.Driver", db = "KG", un = "YOUR_DB_USER",password = "YOUR_DB_PASSWORD";
        // Lets the database call made from the save click run on the main thread without
        // StrictMode rejecting it.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection conn = null;

        try{
            // Registers the jTDS driver so DriverManager accepts the jdbc:jtds URL; any error is
            // only logged and leaves conn null.
            Class.forName(classs);
            String ConnURL = "jdbc:jtds:sqlserver://" + ip + ";databaseName="+ db +";user=" + un + ";password="+ password + ";";
            conn = DriverManager.getConnection(ConnURL);

        } catch (SQLException se) {
            Log.e("ERRO",   se.getMessage());
        } catch (ClassNotFoundException e) {
            Log.e("ERRO", e.getMessage());
        } catch (Exception e) {
            Log.e("ERRO", e.getMessage());
        }

        if(conn == null)
        {
            Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        }
        else
        {

            try {
                String query2;


                    // Placeholders 1 to 8 take the quantity and then the remark for each item in
                    // column order, and placeholder 9 takes the date, matching the binds below.
                    query2 = "UPDATE kg_sales SET s_EM = ?, s_EM_RMK = ?,  s_SM = ?, s_SM_RMK = ?"+
                            ",        s_SF = ?, s_SF_RMK = ?, s_gm = ?, s_gm_RMK = ?"+
                            "            WHERE TDATE = ?     ";
                    PreparedStatement stm_token = conn.prepareStatement(query2);
                    stm_token.setString(1, v_s_em_q);
                    stm_token.setString(2, v_s_em_r);
                    stm_token.setString(3, v_s_sm_q);
                    stm_token.setString(4, v_s_sm_r);
                    stm_token.setString(5, v_s_sf_q);
                    stm_token.setString(6, v_s_sf_r);
                    stm_token.setString(7, v_s_gm_q);
                    stm_token.setString(8, v_s_gm_r);
                    stm_token.setString(9, s_date);
                    // executeUpdate returns the number of changed rows; zero means no row has this
                    // TDATE, and the toast reports that as not found instead of inserting a row.
                    int v_rows = stm_token.executeUpdate();
                    stm_token.close();

                    Toast.makeText(this, v_rows > 0 ? "Data has been Updated" : "Data not Found", Toast.LENGTH_LONG).show();

                conn.close();

            } catch (SQLException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();

            } finally {
                try { conn.close(); } catch (SQLException e) { }
            }
        }


        // Returns the connection, closed once the update branch has run, or null when it could not
        // be opened.
        return conn;
    }

}
