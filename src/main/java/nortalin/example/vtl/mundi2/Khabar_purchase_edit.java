/*
 * Loads one kg_purchase row, picked by a purchase number taken from the conDB application object.
 * It shows the row's quantity, rate, weight, amount and date with the matching ingredient's
 * des_bangla name, and lets the user change those figures and the date. onCreate binds the views
 * and calls funcGetData at once. The save button runs initialize, which turns field text into
 * strings with "0" defaults and the date label into yyyyMMdd; CONN then updates the row by
 * purchase number and clears the fields. Reading uses connClass.open(), while writing builds its
 * own jTDS connection, and both run on the UI thread.
 */
package nortalin.example.vtl.mundi2;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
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

public class Khabar_purchase_edit extends AppCompatActivity {

    SimpleDateFormat sdf  = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf3 = new SimpleDateFormat("yyyyMMdd");
    DateFormat dateFormat = DateFormat.getDateInstance();
    /**
     * Seeds the date picker; funcGetData writes only the label, so the picker opens at today until
     * a date is picked.
     */
    Calendar v_stdate     = Calendar.getInstance();

    String  ss    = "";
    Button  btn_save;

    private EditText et_pur_no_edit;
    private EditText et_t_qty;
    private EditText et_rate;
    private EditText et_t_wt;
    private EditText et_t_amount;
    private EditText et_ing_no;
    private EditText et_ing_name;

    private String s_date;
    private String s_pur_no;
    private String s_t_qty;
    private String s_rate;
    private String s_t_wt;
    private String s_t_amount;
    private String s_ing_no;
    private String s_ing_name;

    TextView vDate;
    TextView vDateEdit;
    TextView vDateFm;
    TextView vDateTo;
    TextView tv_mat_name;
    TextView tv_group_name;
    private String s_tdate ;
    /**
     * Shows the purchase number loaded by funcGetData; CONN reads it back as the WHERE key of the
     * update.
     */
    TextView et_pur_no;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khabar_purchase_edit);
        // bind text view
        vDate         = (TextView)findViewById(R.id.txtDate);
        et_pur_no       = (TextView)findViewById(R.id.txtCGN);
        et_t_qty         = (EditText)findViewById(R.id.txttqty);
        et_rate             = (EditText)findViewById(R.id.txtrate);
        et_t_wt              = (EditText)findViewById(R.id.txtTW);
        et_t_amount          = (EditText)findViewById(R.id.txtTA);
        tv_mat_name          = (TextView) findViewById(R.id.txtMatName);

        vDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DatePic();

            }
        });

        // Runs before the save button is bound, but needs vDate, the four figure fields, et_pur_no
        // and tv_mat_name, all bound above.
        funcGetData() ;
        btn_save = (Button)findViewById(R.id.btn_save) ;

        btn_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                funcSave();
            }
        });
    }


    //===========================

    public void initialize() {

        // Empty values default to "0"
        if (et_t_qty.getText().toString().trim().equals(""))
            s_t_qty ="0" ;
        else
            s_t_qty    = et_t_qty.getText().toString().trim();

        if (et_rate.getText().toString().trim().equals(""))
            s_rate ="0" ;
        else
            s_rate    = et_rate.getText().toString().trim();
        if (et_t_wt.getText().toString().trim().equals(""))
            s_t_wt ="0" ;
        else
            s_t_wt    = et_t_wt.getText().toString().trim();

        if (et_t_amount.getText().toString().trim().equals(""))
            s_t_amount ="0" ;
        else
            s_t_amount    = et_t_amount.getText().toString().trim();

        // Date conversion: dd-MM-yyyy -> yyyyMMdd; empty when no purchase was loaded ("--")
        String[] x_date = vDate.getText().toString().split("-");
        // split drops trailing empty strings, so a "--" label gives no parts at all, not three
        // empty ones.
        s_date = x_date.length == 3 ? x_date[2]+x_date[1]+x_date[0] : "";
    }


//============================ Save Method
    public void funcSave() {
        initialize() ;
        CONN();
    }
//======================================
    @SuppressLint("NewApi")
    public Connection CONN(){
        // Connects the same way as the entry screen does, independently of the conDB.open() used
        // for reading.
        String ip  = conDB.host("203.0.113.10");
        String classs = "net.sourceforge.jtds.jdbc.Driver";
        String db  = "KG";
        String un  ="<db_user>";
        String password = "<db_password>";
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection conn =null;

        try
        {
            Class.forName(classs);
            String ConnURL = "jdbc:jtds:sqlserver://" + ip + ";"
                    + "databaseName=" + db + ";user=" + un
                    + ";password=" + password + ";";
            conn = DriverManager.getConnection(ConnURL);
        }
        catch (SQLException se)
        {
            Log.e("ERRO", se.getMessage());
        }
        catch (ClassNotFoundException e) {
            Log.e("ERRO", e.getMessage());
        } catch (Exception e) {
            Log.e("ERRO", e.getMessage());
        }
        if (conn == null ) {
            Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        }
        else
        {

            try  {
                // The key comes from the label, not from GetQty, so the update targets whatever
                // row funcGetData displayed.
                String v_purchase_no    = et_pur_no.getText().toString();

                String query2 = "UPDATE kg_purchase set tdate = ?, total_qty = ?,            rate = ?, total_wt = ?, " +
                        "total_amount = ?             where purchase_no = ?               ";
                PreparedStatement stm_token     = conn.prepareStatement(query2);
                stm_token.setString(1, s_date);
                stm_token.setString(2, s_t_qty);
                stm_token.setString(3, s_rate);
                stm_token.setString(4, s_t_wt);
                stm_token.setString(5, s_t_amount);
                stm_token.setString(6, v_purchase_no);

                // executeUpdate returns the number of matched rows, so 0 means no purchase carries
                // that number.
                int v_rows = stm_token.executeUpdate();
                stm_token.close();
                // Message
                Toast.makeText(this, v_rows > 0 ? "Data has been Updated" : "Data not Found", Toast.LENGTH_LONG).show();
                conn.close();
                // Fields are cleared only after the update statement has run; on an SQL error they
                // keep their values.
                blankField();
            }
            catch (SQLException e)
            {
                Toast.makeText(this, e.getMessage(),   Toast.LENGTH_LONG).show();
            } finally {
                try { conn.close(); } catch (SQLException e) { }
            }
        }
        return conn;
    }
//======================================
    private void updateDate ()   {
        ss = sdf.format(v_stdate.getTime());
        vDate.setText(ss);
    }


    DatePickerDialog.OnDateSetListener  d     = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            v_stdate.set(Calendar.YEAR, year);
            v_stdate.set(Calendar.MONTH, monthOfYear);
            v_stdate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDate();
        }
    };

    private void DatePic() {
        new DatePickerDialog(this, d ,v_stdate.get(Calendar.YEAR), v_stdate.get(Calendar.MONTH), v_stdate.get(Calendar.DAY_OF_MONTH)).show();
    }

    //=================================================================
    public void blankField(){
        // Only the four editable figures are cleared; the purchase number and date labels keep
        // their values.
        et_t_qty.setText("");
        et_t_amount.setText("");
        et_t_wt.setText("");
        et_rate.setText("");
        s_ing_name ="";
        conDB globalvariable = (conDB) getApplicationContext();
        // The shared name is reset first, so the label then shows whatever GetPName returns after
        // that reset.
        globalvariable.SetPname("");

        tv_mat_name.setText(globalvariable.GetPName());

    }
    //-------------------

    public void funcGetData() {

        conDB  connClass      = ((conDB)Khabar_purchase_edit.this.getApplicationContext());
        Connection conn        = null;

        try {
            // An exception from open() is shown as a toast and leaves conn null, which leads to
            // the second toast below.
            conn          = connClass.open();
        }
        catch (Exception e) {

            Toast.makeText(this,e.getMessage(),   Toast.LENGTH_LONG).show();
        }
        if (conn == null ) {
            Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        }
        else
        {

            try  {
                String x_name = "";
                conDB globalvariable = (conDB) getApplicationContext();
                // The purchase number to load is read through GetQty on the shared application
                // object.
                String x_pcode = globalvariable.GetQty();

                // sql

                String query2  = "Select *, left(tdate,4)as yy, SUBSTRING(convert(char(8),TDATE),5,2) as mm,         SUBSTRING(convert(char(8),TDATE),7,2) as dd         from KG_purchase         WHERE purchase_no = ?          ";
                // yy, mm and dd are cut from tdate as char(8) at characters 1-4, 5-6 and 7-8, so a
                // stored YYYYMMDD comes back as its three parts.
                PreparedStatement stmt2  = conn.prepareStatement(query2);
                stmt2.setString(1, x_pcode);


                ResultSet rs2  = stmt2.executeQuery();
                String y_year  = "" ;
                String y_mon = "" ;
                String y_day = "" ;
                String y_ing_no = "";
                // The loop keeps the last row's values; with no matching row the fields keep their
                // text and y_ing_no stays empty.
                while (rs2.next()) {
                    // A SQL NULL gives a null from getString, so toString throws and the generic
                    // catch below shows the message.
                    y_ing_no                = rs2.getString("ing_no").toString();
                    et_pur_no.setText(rs2.getString("purchase_no").toString());
                    et_t_qty.setText(rs2.getString("total_qty").toString());
                    et_rate.setText(rs2.getString("rate").toString());
                    et_t_wt.setText(rs2.getString("total_wt").toString());
                    et_t_amount.setText(rs2.getString("total_amount").toString());
                    y_year                  = rs2.getString("yy").toString();
                    y_mon                   = rs2.getString("mm").toString();
                    y_day                   = rs2.getString("dd").toString();

                }
                // Rebuilds the label as DD-MM-YYYY; with no row found it becomes "--", which
                // initialize turns into an empty date.
                vDate.setText(y_day+"-"+y_mon+"-"+y_year);

                rs2.close();
                stmt2.close();
                String query21  = "Select *         from INGREDIENTS         WHERE ing_no = ?          ";
                PreparedStatement stmt3  = conn.prepareStatement(query21);
                // The ingredient is looked up by the ing_no taken from the purchase row, so an
                // empty number finds nothing.
                stmt3.setString(1, y_ing_no);

                ResultSet rs3  = stmt3.executeQuery();

                while (rs3.next()) {

                    // If more than one row matches, the last one's des_bangla is shown; with none,
                    // the name label is set to empty.
                    x_name = rs3.getString("des_bangla").toString() ;
                }
                tv_mat_name.setText(x_name);


                stmt3.close();
                rs3.close();

                conn.close();

            }

            catch (Exception e) {
                Toast.makeText(this,e.getMessage(),   Toast.LENGTH_LONG).show();
            } finally {
                // Closes the connection even when a query threw; an error from closing is ignored.
                try { conn.close(); } catch (SQLException e) { }
            }
        }

    }


}
