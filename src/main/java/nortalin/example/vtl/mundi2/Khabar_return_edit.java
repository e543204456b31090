/*
 * Loads the KG_return row for one date into eight quantity and remark fields and writes the edited
 * values back to that row. The date key comes from conDB.GetCustname. onCreate stores it in
 * s_date, binds the fields and calls funcGetData, which fills the fields through the v_s_ strings.
 * The save button runs initialize, which copies the field text back into those strings, and then
 * CONN, which runs an UPDATE keyed on s_date.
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

public class Khabar_return_edit extends AppCompatActivity {
    Button btn_save;
    private String s_date;
    /**
     * Date key from conDB.GetCustname, used unchanged as the TDATE value in both the SELECT and
     * the UPDATE.
     */
    private String s_name;
    private String s_area;

    EditText et_name, et_area, et_mobile;

    /**
     * Each pair edits one quantity column and its remark column: em maps to r_em and r_em_rmk, sm
     * to r_sm, sf to r_sf, and gm to r_gm.
     */
    private EditText et_s_em_q;
    private EditText et_s_em_r;
    private EditText et_s_sm_q;
    private EditText et_s_sm_r;
    private EditText et_s_sf_q;
    private EditText et_s_sf_r;
    private EditText et_s_gm_q;
    private EditText et_s_gm_r;


    private EditText et_r_em_q;
    private EditText et_r_em_r;
    private EditText et_r_sm_q;
    private EditText et_r_sm_r;
    private EditText et_r_sf_q;
    private EditText et_r_sf_r;
    private EditText et_r_gm_q;
    private EditText et_r_gm_r;


    /**
     * These eight strings hold the loaded column values at first; initialize then overwrites them
     * with field text before a save.
     */
    private String v_s_em_q;
    private String v_s_em_r;
    private String v_s_sm_q;
    private String v_s_sm_r;
    private String v_s_sf_q;
    private String v_s_sf_r;
    private String v_s_gm_q;
    private String v_s_gm_r;


    private String v_r_em_q;
    private String v_r_em_r;
    private String v_r_sm_q;
    private String v_r_sm_r;
    private String v_r_sf_q;
    private String v_r_sf_r;
    private String v_r_gm_q;
    private String v_r_gm_r;

    private String v_p_em_q = null;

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
        setContentView(R.layout.activity_khabar_return_edit);


        vDate = (TextView) findViewById(R.id.txtDate);
        et_s_em_q = (EditText) findViewById(R.id.s_eco_qty);
        et_s_em_r = (EditText) findViewById(R.id.s_eco_rmk);
        et_s_sm_q = (EditText) findViewById(R.id.s_sma_qty);
        et_s_sm_r = (EditText) findViewById(R.id.s_sma_rmk);
        et_s_sf_q = (EditText) findViewById(R.id.s_spe_qty);
        et_s_sf_r = (EditText) findViewById(R.id.s_spe_rmk);
        et_s_gm_q = (EditText) findViewById(R.id.s_gm_qty);
        et_s_gm_r = (EditText) findViewById(R.id.s_gm_rmk);


        conDB connClass = ((conDB) getApplicationContext());
        // Read once here; a later change to conDB does not affect which row CONN updates.
        s_date = connClass.GetCustname().toString();


        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funcSave();
            }
        });

        // Runs after the views are bound, because it writes into them.
        funcGetData();


    }

    //load the saved return entry of the selected date into the fields
    public void funcGetData() {

        conDB connClass = ((conDB) getApplicationContext());
        // Uses the connection conDB.open() returns, whereas CONN builds its own URL.
        Connection conn = null;
        try {
            conn = connClass.open();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        if (conn == null) {
            Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        } else {
            try {

                conDB globalvariable = (conDB)getApplicationContext();
                // x_pcode holds the same GetCustname value as s_date, and that value is used as
                // the TDATE parameter.
                String x_pcode= globalvariable.GetCustname();


                String query2 = "Select *         from KG_return         WHERE TDATE = ?         ORDER BY TDATE  ";

                PreparedStatement stmt2 = conn.prepareStatement(query2);
                stmt2.setString(1, x_pcode);

                ResultSet rs2 = stmt2.executeQuery();
                // Every matching row overwrites the fields, so the last row returned wins. When no
                // row matches, the fields keep the text from the layout.
                while (rs2.next()) {
                    {

                        v_s_em_q = (rs2.getString("r_em"));
                        v_s_em_r = (rs2.getString("r_em_rmk"));
                        v_s_sm_q = (rs2.getString("r_sm"));
                        v_s_sm_r = (rs2.getString("r_sm_rmk"));
                        v_s_sf_q = (rs2.getString("r_sf"));
                        v_s_sf_r = (rs2.getString("r_sf_rmk"));
                        v_s_gm_q = (rs2.getString("r_gm"));
                        v_s_gm_r = (rs2.getString("r_gm_rmk"));

                        et_s_em_q.setText(v_s_em_q);
                        et_s_em_r.setText(v_s_em_r);
                        et_s_sm_q.setText(v_s_sm_q);
                        et_s_sm_r.setText(v_s_sm_r);
                        et_s_sf_q.setText(v_s_sf_q);
                        et_s_sf_r.setText(v_s_sf_r);
                        et_s_gm_q.setText(v_s_gm_q);
                        et_s_gm_r.setText(v_s_gm_r);

                    }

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


    //get data from field and insert into variable
    public void initialize(){

        // A blank quantity becomes "0"; a remark is kept as trimmed text, even when it is empty.
        if (et_s_em_q.getText().toString().trim().equals("")){
            v_s_em_q = "0";
        } else {
            v_s_em_q = et_s_em_q.getText().toString().trim();
        }
        v_s_em_r = et_s_em_r.getText().toString().trim();

        if (et_s_sm_q.getText().toString().trim().equals("")){
            v_s_sm_q = "0";
        } else {
            v_s_sm_q = et_s_sm_q.getText().toString().trim();
        }
        v_s_sm_r = et_s_sm_r.getText().toString().trim();

        if (et_s_sf_q.getText().toString().trim().equals("")){
            v_s_sf_q = "0";
        } else {
            v_s_sf_q = et_s_sf_q.getText().toString().trim();
        }
        v_s_sf_r = et_s_sf_r.getText().toString().trim();

        if (et_s_gm_q.getText().toString().trim().equals("")){
            v_s_gm_q = "0";
        } else {
            v_s_gm_q = et_s_gm_q.getText().toString().trim();
        }
        v_s_gm_r = et_s_gm_r.getText().toString().trim();

    }

    public void funcSave(){
        initialize();

        // No validation step is applied; every tap goes straight to the UPDATE.
        CONN();

    }

    //connection and sql operation of the table
    @SuppressLint("NewApi")
    public Connection CONN() {
        // Opens its own jTDS connection and writes the eight current values into every kg_return
        // row whose TDATE equals s_date. It returns the closed Connection, or null when connecting
        // failed.
        String ip = conDB.host("203.0.113.10");
        String classs = "net.sourceforge.jtds.jdbc.Driver";
        String db = "KG";
        String un = "YOUR_DB_USER";
        String password = "YOUR_DB_PASSWORD";

        // Allows network access on the UI thread, from which this click-driven save runs.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection conn = null;
        String ConnURL = null;
        try {
            Class.forName(classs);
            ConnURL = "jdbc:jtds:sqlserver://" + ip + ";databaseName=" + db + ";user=" + un + ";password=" + password + ";";
            conn = DriverManager.getConnection(ConnURL);
        } catch (SQLException se) {
            Log.e("ERRO", se.getMessage());
        } catch (ClassNotFoundException e) {
            Log.e("ERRO", e.getMessage());
        } catch (Exception e) {
            Log.e("ERRO", e.getMessage());
        }
        // A null connection means one of the exceptions above was logged; only a toast reports it
        // to the user.
        if (conn == null) {
            Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        } else {
            try {

                // Parameters 1 to 8 are the four quantity and remark pairs in em, sm, sf, gm
                // order, and parameter 9 is the date key.
                String query2 = "UPDATE kg_return SET r_EM = ?, r_EM_RMK = ?,  r_SM = ?, r_SM_RMK = ?,        r_SF = ?, r_SF_RMK = ?, r_gm = ?, r_gm_RMK = ?            WHERE TDATE = ?     ";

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

                //Execute the above query and save data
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
        return conn;
    }
}
