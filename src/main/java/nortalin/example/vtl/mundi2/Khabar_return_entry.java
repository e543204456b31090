/*
 * Records a daily return entry and opens the return list and edit screens. Each of the four date
 * labels has its own Calendar. Tapping a label opens a DatePickerDialog that starts on that
 * Calendar's date, and the dialog's listener writes the picked day back and reprints the label as
 * dd-MM-yyyy. Saving reads the eight quantity and remark boxes and the entry date, opens a jTDS
 * connection to SQL Server, and inserts a kg_return row only when no row for that date exists yet.
 * The view and edit handlers instead turn the other date labels into yyyyMMdd, store them through
 * the conDB application object and start the next activity.
 */
package nortalin.example.vtl.mundi2;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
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

public class Khabar_return_entry extends AppCompatActivity {
    Button btn_save;
    private EditText et_name;
    private EditText et_area;
    private EditText et_mobile;
    private EditText et_p_em_q;
    private EditText et_p_em_r;
    private EditText et_p_sm_q;
    private EditText et_p_sm_r;
    private EditText et_p_sf_q;
    private EditText et_p_sf_r;
    private EditText et_p_gm_q;
    private EditText et_p_gm_r;

    /**
     * Holds the entry date as yyyyMMdd; initialize sets it and CONN binds it as tdate in both its
     * queries.
     */
    private String s_date;
    private String s_name;
    private String s_date_edit;
    private String s_area;
    /**
     * These are the values bound into the insert; initialize fills them, so they are current only
     * after it has run.
     */
    private String v_p_em_q;
    private String v_p_em_r;
    private String v_p_sm_q;
    private String v_p_sm_r;
    private String v_p_sf_q;
    private String v_p_sf_r;
    private String v_p_gm_q;
    private String v_p_gm_r;

    TextView vDate;
    TextView vDateEdit;
    TextView vDateFm;
    TextView vDateTo;
    /**
     * sdf produces the dd-MM-yyyy text that every date label shows; initialize, funcView and
     * funcEdit split that text on "-" to rebuild it as yyyyMMdd.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf3 = new SimpleDateFormat("yyyyMMdd");
    DateFormat dateFormat = DateFormat.getDateInstance();
    /**
     * Each Calendar starts at the current time, so every label shows today until a date is picked.
     */
    Calendar v_stdate = Calendar.getInstance();
    Calendar v_stdate_edit = Calendar.getInstance();
    Calendar v_stdate_fm = Calendar.getInstance();
    Calendar v_stdate_to = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khabar_return_entry);
        vDate = (TextView) this.findViewById(R.id.txtDate);
        vDateEdit = (TextView) this.findViewById(R.id.txtDateEdit);
        vDateFm = (TextView) this.findViewById(R.id.txtDateFm);
        vDateTo = (TextView) this.findViewById(R.id.txtDateTo);
        // These calls must come after the findViewById lookups above, because each one writes into
        // its label.
        updateDate();
        updateDateEdit();
        updateDateFm();
        updateDateTo();
        et_p_em_q = (EditText) findViewById(R.id.p_eco_qty);
        et_p_em_r = (EditText) findViewById(R.id.p_eco_rmk);
        et_p_sm_q = (EditText) findViewById(R.id.p_sma_qty);
        et_p_sm_r = (EditText) findViewById(R.id.p_sma_rmk);
        et_p_sf_q = (EditText) findViewById(R.id.p_spe_qty);
        et_p_sf_r = (EditText) findViewById(R.id.p_spe_rmk);
        et_p_gm_q = (EditText) findViewById(R.id.p_gm_qty);
        et_p_gm_r = (EditText) findViewById(R.id.p_gm_rmk);


        // Each label opens its own picker, and no two pickers or listeners share a Calendar, so
        // changing one date leaves the others as they were.
        vDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePic();
            }
        });
        vDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePicEdit();
            }
        });
        vDateFm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePicFm();
            }
        });
        vDateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePicTo();
            }
        });
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funcSave();
            }
        });
    }
    /**
     * Scratch text shared by the four update methods; each one overwrites it before use, so it
     * carries nothing between calls.
     */
    String ss = "";

    private void updateDateEdit() {
        ss = sdf.format(v_stdate_edit.getTime());
        vDateEdit.setText(ss);
    }
    private void updateDateFm() {
        ss = sdf.format(v_stdate_fm.getTime());
        vDateFm.setText(ss);
    }
    private void updateDateTo() {
        ss = sdf.format(v_stdate_to.getTime());
        vDateTo.setText(ss);
    }
    private void updateDate() {
        ss = sdf.format(v_stdate.getTime());
        vDate.setText(ss);
    }
    /**
     * The listener gets a zero-based month, which is the same scale as Calendar.MONTH, so it is
     * stored unchanged; picking January arrives as 0 and the label prints 01 through sdf.
     */
    DatePickerDialog.OnDateSetListener d_to = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            v_stdate_to.set(Calendar.YEAR, year);
            v_stdate_to.set(Calendar.MONTH, monthOfYear);
            v_stdate_to.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDateTo();
        }
    };
    DatePickerDialog.OnDateSetListener d_fm = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            v_stdate_fm.set(Calendar.YEAR, year);
            v_stdate_fm.set(Calendar.MONTH, monthOfYear);
            v_stdate_fm.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDateFm();
        }
    };
    DatePickerDialog.OnDateSetListener dd = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            v_stdate_edit.set(Calendar.YEAR, year);
            v_stdate_edit.set(Calendar.MONTH, monthOfYear);
            v_stdate_edit.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDateEdit();
        }
    };
    /**
     * This listener drives the entry date label, which initialize reads when saving.
     */
    DatePickerDialog.OnDateSetListener d = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            v_stdate.set(Calendar.YEAR, year);
            v_stdate.set(Calendar.MONTH, monthOfYear);
            v_stdate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDate();
        }
    };

    private void DatePicFm() {
        // The dialog opens on the date the Calendar currently holds, so reopening it starts from
        // the last pick.
        new DatePickerDialog(this, d_fm,
                v_stdate_fm.get(Calendar.YEAR),
                v_stdate_fm.get(Calendar.MONTH),
                v_stdate_fm.get(Calendar.DAY_OF_MONTH)).show();
    }
    private void DatePicTo() {
        new DatePickerDialog(this, d_to,
                v_stdate_to.get(Calendar.YEAR),
                v_stdate_to.get(Calendar.MONTH),
                v_stdate_to.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void DatePic() {
        new DatePickerDialog(this, d,
                v_stdate.get(Calendar.YEAR),
                v_stdate.get(Calendar.MONTH),
                v_stdate.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void DatePicEdit() {
        new DatePickerDialog(this, dd,
                v_stdate_edit.get(Calendar.YEAR),
                v_stdate_edit.get(Calendar.MONTH),
                v_stdate_edit.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Blank quantity boxes become "0" so the insert never binds an empty quantity; remarks keep
     * their trimmed text even when it is empty. For example, a quantity box holding " 5 " gives
     * "5", and one holding only spaces gives "0".
     */
    public void initialize() {
        if (et_p_em_q.getText().toString().trim().equals("")) {
            v_p_em_q = "0";
        }
        else
        {
            v_p_em_q=et_p_em_q.getText().toString().trim();
        }
        v_p_em_r=et_p_em_r.getText().toString().trim();
        if (et_p_sm_q.getText().toString().trim().equals("")) {
            v_p_sm_q = "0";
        }
        else
        {
            v_p_sm_q=et_p_sm_q.getText().toString().trim();
        }
        v_p_sm_r=et_p_sm_r.getText().toString().trim();
        if (et_p_sf_q.getText().toString().trim().equals("")) {
            v_p_sf_q = "0";
        }
        else
        {
            v_p_sf_q=et_p_sf_q.getText().toString().trim();
        }
        v_p_sf_r=et_p_sf_r.getText().toString().trim();
        if (et_p_gm_q.getText().toString().trim().equals("")) {
            v_p_gm_q = "0";
        }
        else
        {
            v_p_gm_q=et_p_gm_q.getText().toString().trim();
        }
        v_p_gm_r=et_p_gm_r.getText().toString().trim();
        // dd-MM-yyyy -> yyyyMMdd
        String [] x_date = vDate.getText().toString().split("-");
        // The split gives [day, month, year], so indexes 2, 1 and 0 put the parts back as year,
        // month, day; this needs the label to still be in the dd-MM-yyyy form that updateDate
        // writes.
        s_date = x_date[2] + x_date[1] + x_date[0];
    }
    /**
     * Stores the from and to dates as yyyyMMdd through SetCustname and SetCustcode, and the marker
     * "R" through SetQty, so all three are on the application object when commonProduct starts.
     */
    public void funcView(View view) {
        conDB connClass = (conDB) getApplicationContext();
        String [] x_date = vDateFm.getText().toString().split("-");
        String [] x_date2 = vDateTo.getText().toString().split("-");
        connClass.SetCustname(x_date[2]+x_date[1]+x_date[0]);
        connClass.SetCustcode(x_date2[2]+x_date2[1]+x_date2[0]);
        connClass.SetQty("R");
        Intent I = new Intent(getApplicationContext(), commonProduct.class);
        startActivity(I);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);
    }
    /**
     * Stores only the edit date, converted the same way, before Khabar_return_edit starts.
     */
    public void funcEdit(View view) {
        conDB connClass = (conDB) getApplicationContext();
        String [] x_date = vDateEdit.getText().toString().split("-");
        connClass.SetCustname(x_date[2]+x_date[1]+x_date[0]);
        Intent I = new Intent(getApplicationContext(), Khabar_return_edit.class);
        startActivity(I);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);
    }

    /**
     * initialize must run first, because CONN binds the fields it fills and would otherwise see
     * null or stale values.
     */
    public void funcSave() {
        initialize();
      CONN();
    }

    @SuppressLint("NewApi")
    public Connection CONN() {
        String ip=conDB.host("203.0.113.10"),classs = "net.sourceforge.jtds.jdbc.Driver", db = "KG", un = "YOUR_DB_USER",password = "YOUR_DB_PASSWORD";
        // funcSave runs from a click handler, so this work happens on the main thread; the
        // permit-all thread policy keeps StrictMode from rejecting the network call there.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection conn = null;

        try{
            // Loading the jTDS driver class registers it, so DriverManager can resolve the
            // jdbc:jtds URL built next.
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
                // Looks for an existing row with the same tdate; any match blocks the insert, so
                // this screen writes at most one row per date.
                String query = "select tdate from kg_RETURN where tdate = ?   " ;
                PreparedStatement stmt = conn.prepareStatement(query);
                stmt.setString(1, s_date);
                ResultSet rs = stmt.executeQuery();
                Boolean v_found = false;
                // The loop only records whether at least one row came back; it never reads the
                // rows' contents.
                while(rs.next())
                {
                     v_found = true;
                }

                rs.close();
                stmt.close();
                String query2;
                if (v_found == false) {
                    // The nine placeholders follow column order: the date, then the quantity and
                    // remark for each of the four items, all bound as strings.
                    query2 = "INSERT INTO kg_return (tdate, r_EM, r_EM_RMK, r_SM, r_SM_RMK,  r_SF, r_SF_RMK, r_gm, r_gm_rmk       )  VALUES(?, "
                            + "?, ?, ?, ?, ?, ?,        ?, ?             ) ";
                    PreparedStatement stm_token = conn.prepareStatement(query2);
                    stm_token.setString(1, s_date);
                    stm_token.setString(2, v_p_em_q);
                    stm_token.setString(3, v_p_em_r);
                    stm_token.setString(4, v_p_sm_q);
                    stm_token.setString(5, v_p_sm_r);
                    stm_token.setString(6, v_p_sf_q);
                    stm_token.setString(7, v_p_sf_r);
                    stm_token.setString(8, v_p_gm_q);
                    stm_token.setString(9, v_p_gm_r);
                    stm_token.executeUpdate();

                    stm_token.close();
                    Toast.makeText(this, "Data has been Saved", Toast.LENGTH_LONG).show();

                }
                else {
                    Toast.makeText(this, "Already Entered in above Date  ", Toast.LENGTH_LONG).show();
                }
           conn.close();

            } catch (SQLException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();

            } finally {
                // This second close covers the error path; on the success path the connection is
                // already closed, and JDBC treats a repeated close as having no effect.
                try { conn.close(); } catch (SQLException e) { }
            }
        }


        // Returns the connection object, already closed if it was opened, or null when opening
        // failed.
        return conn;
    }

}
