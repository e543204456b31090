/*
 * Edits one day's production record. onCreate shows the date from the application object's
 * GetCustname, and funcGetData loads the KG_PRODUCTION row for that date into five pairs of
 * quantity and remark fields. The save button runs funcSave. funcSave first copies the fields into
 * the v_p strings through initialize, then calls CONN, which opens its own connection and runs an
 * UPDATE keyed on the same date. Outcomes and errors are shown as toasts.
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

/**
 * The v_p strings are shared between steps. funcGetData fills them from the database, initialize
 * overwrites them from the fields, and CONN binds them into the update.
 */
public class Khabar_production_edit extends AppCompatActivity {

    private EditText et_area,et_name,et_mobile,et_p_em_r,et_p_em_q, et_p_sm_q,et_p_sm_r, et_p_sf_q,et_p_sf_r,et_p_gm_q,et_p_gm_r, et_p_stuff_q,et_p_stuff_r;
    private String s_area,s_name,s_date;
    private String v_p_em_q,v_p_em_r, v_p_sm_q, v_p_sm_r,v_p_sf_q,v_p_sf_r,v_p_gm_q,v_p_gm_r,v_p_stuff_q,v_p_stuff_r;

    TextView vDate;
    SimpleDateFormat  sdf = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat  sdf2 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat  sdf3 = new SimpleDateFormat("yyyyMMdd");
    DateFormat dateFormat = DateFormat.getDateInstance();
    Calendar v_stdate = Calendar.getInstance();

    String ss= "";
    Button btn_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khabar_production_edit);

        vDate =(TextView)findViewById(R.id.txtDate);

        et_p_em_q = (EditText)findViewById(R.id.p_eco_qty);
        et_p_em_r = (EditText)findViewById(R.id.p_eco_rmk);

        et_p_sm_q = (EditText)findViewById(R.id.p_sma_qty);
        et_p_sm_r = (EditText)findViewById(R.id.p_sma_rmk);

        et_p_sf_q = (EditText)findViewById(R.id.p_spe_qty);
        et_p_sf_r = (EditText)findViewById(R.id.p_spe_rmk);

        et_p_stuff_q = (EditText)findViewById(R.id.p_stuff_qty);
        et_p_stuff_r = (EditText)findViewById(R.id.p_stuff_rmk);

        et_p_gm_q = (EditText)findViewById(R.id.p_gm_qty);
        et_p_gm_r = (EditText)findViewById(R.id.p_gm_rmk);

        final conDB globalvariable = (conDB) getApplicationContext();
        // The same GetCustname value is the TDATE key for both loading and saving; each method
        // reads it again.
        vDate.setText(globalvariable.GetCustname());
        funcGetData();

        btn_save = (Button)findViewById(R.id.btn_save);

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funcSave();
            }
        });
    }

    /**
     * Reads each field trimmed. A blank quantity becomes "0" so the numeric column gets a number,
     * while a blank remark stays "". Example: "  " gives "0" and " 12 " gives "12".
     */
    public void initialize()
    {
        if (et_p_em_q.getText().toString().trim().equals(""))   v_p_em_q ="0"; else  v_p_em_q = et_p_em_q.getText().toString().trim();
        v_p_em_r = et_p_em_r.getText().toString().trim();

        if (et_p_sm_q.getText().toString().trim().equals(""))   v_p_sm_q ="0"; else  v_p_sm_q = et_p_sm_q.getText().toString().trim();
        v_p_sm_r = et_p_sm_r.getText().toString().trim();

        if (et_p_sf_q.getText().toString().trim().equals(""))   v_p_sf_q ="0"; else  v_p_sf_q = et_p_sf_q.getText().toString().trim();
        v_p_sf_r = et_p_sf_r.getText().toString().trim();

        if (et_p_gm_q.getText().toString().trim().equals(""))   v_p_gm_q ="0"; else  v_p_gm_q = et_p_gm_q.getText().toString().trim();
        v_p_gm_r = et_p_gm_r.getText().toString().trim();

        if (et_p_stuff_q.getText().toString().trim().equals(""))   v_p_stuff_q ="0"; else  v_p_stuff_q = et_p_stuff_q.getText().toString().trim();
        v_p_stuff_r = et_p_stuff_r.getText().toString().trim();


    }

    public void funcSave() {
        // initialize must run first, because CONN binds whatever the v_p strings hold at call
        // time. Without it, the values as loaded would be written back.
        initialize();
        CONN();
    }

    @SuppressLint("NewApi")
    public Connection CONN() {
        String ip      = conDB.host("203.0.113.10");
        String classs  = "net.sourceforge.jtds.jdbc.Driver";
        String db      = "KG";
        String un      = "DB_USER";
        String password= "DB_PASSWORD";
        // Permitting everything in this thread's policy lets the blocking connect and update run
        // on the main thread without StrictMode stopping them.
        StrictMode.ThreadPolicy policy = new   StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Connection conn = null;
        String ConnURL = null;
        try {
            // Loading the driver class registers it with DriverManager, so the jdbc:jtds URL can
            // be resolved.
            Class.forName(classs);
            ConnURL = "jdbc:jtds:sqlserver://" + ip + ";databaseName=" + db + ";user=" + un
                    + ";password=" + password + ";";
            conn = DriverManager.getConnection(ConnURL);
        } catch (SQLException se) {
            Log.e("ERRO", se.getMessage());
        } catch (ClassNotFoundException e) {
            Log.e("ERRO", e.getMessage());
        } catch (Exception e) {
            Log.e("ERRO", e.getMessage());
        }

        if (conn == null) {
            Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        } else {
            try {
                String query="";
                final conDB globalvariable = (conDB) getApplicationContext();
                s_date = globalvariable.GetCustname();

                // Only existing rows change: when no row has this TDATE nothing is inserted, and
                // the toast reports "Data not Found".
                query= "UPDATE kg_production SET P_EM = ?, P_EM_RMK = ?,  P_SM = ?, P_SM_RMK = ?," +
                        "        P_SF = ?, P_SF_RMK = ?, STUFF = ?, STUFF_RMK = ?, p_gen = ?, p_gen_RMK = ?" +
                        "            WHERE TDATE = ?     ";

                PreparedStatement stm_token = conn.prepareStatement(query);
                stm_token.setString(1, v_p_em_q);
                stm_token.setString(2, v_p_em_r);
                stm_token.setString(3, v_p_sm_q);
                stm_token.setString(4, v_p_sm_r);
                stm_token.setString(5, v_p_sf_q);
                stm_token.setString(6, v_p_sf_r);
                // Parameter numbers follow the column order in the SQL. The stuff pair takes 7 and
                // 8, and the gm pair fills p_gen at 9 and 10.
                stm_token.setString(7, v_p_stuff_q);
                stm_token.setString(8, v_p_stuff_r);
                stm_token.setString(9, v_p_gm_q);
                stm_token.setString(10, v_p_gm_r);
                stm_token.setString(11, s_date);

                // executeUpdate returns the number of matched rows. Every row sharing this TDATE
                // is updated.
                int v_rows = stm_token.executeUpdate();
                stm_token.close();

                Toast.makeText(this, v_rows > 0 ? "Data has been Updated" : "Data not Found", Toast.LENGTH_LONG).show();
                conn.close();
            } catch (SQLException er) {
                Toast.makeText(this, er.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                // Closing again covers the exception path; a second close on a closed JDBC
                // connection has no effect.
                try { conn.close(); } catch (SQLException e) { }
            }

        }
        return conn;
    }


    /**
     * Loads the row for the chosen date through conDB.open and writes its columns into the edit
     * fields. With no matching row the fields keep their layout text.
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
        if (conn == null )
        {
            Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        } else
        {
            try
            {
                final conDB globalvariable2 = (conDB) getApplicationContext();
                String x_pcode = globalvariable2.GetCustname();

                String query="Select *         from KG_PRODUCTION         WHERE TDATE = ?         ORDER BY TDATE  ";
                PreparedStatement stmt2 = conn.prepareStatement(query);
                stmt2.setString(1, x_pcode);
                ResultSet rs2 = stmt2.executeQuery();

                // If several rows share the date, each pass overwrites the fields, so the last row
                // returned wins.
                while (rs2.next())
                {
                    v_p_em_q = rs2.getString("p_em");
                    v_p_em_r = rs2.getString("p_em_rmk");

                    v_p_sm_q = rs2.getString("p_sm");
                    v_p_sm_r = rs2.getString("p_sm_rmk");

                    v_p_sf_q = rs2.getString("p_sf");
                    v_p_sf_r = rs2.getString("p_sf_rmk");

                    v_p_stuff_q = rs2.getString("stuff");
                    v_p_stuff_r = rs2.getString("stuff_rmk");

                    // p_gen and p_gen_rmk load into the gm fields, the same columns CONN writes
                    // those fields back to.
                    v_p_gm_q = rs2.getString("p_gen");
                    v_p_gm_r = rs2.getString("p_gen_rmk");

                    et_p_em_q.setText(v_p_em_q);
                    et_p_em_r.setText(v_p_em_r);

                    et_p_sm_q.setText(v_p_sm_q);
                    et_p_sm_r.setText(v_p_sm_r);

                    et_p_sf_q.setText(v_p_sf_q);
                    et_p_sf_r.setText(v_p_sf_r);

                    et_p_stuff_q.setText(v_p_stuff_q);
                    et_p_stuff_r.setText(v_p_stuff_r);

                    et_p_gm_q.setText(v_p_gm_q);
                    et_p_gm_r.setText(v_p_gm_r);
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
}
