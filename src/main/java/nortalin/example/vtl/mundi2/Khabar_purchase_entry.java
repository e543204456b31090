/*
 * Records one purchase of the item chosen on the application-wide conDB object and inserts it into
 * KG_PURCHASE under the next free purchase number. onCreate binds the views, shows today's date on
 * the three date labels and shows the item name and unit. Tapping a label opens a picker whose
 * listener updates that label's Calendar and redraws the label. funcCalculate fills the amount,
 * and funcSave runs initialize, then validate, then CONN, which reads the string fields initialize
 * has just set. The other buttons write values into conDB setters and then start another activity.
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
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vtl.mundi2.R;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Khabar_purchase_entry  extends AppCompatActivity {
    Button btn_save;
    /**
     * Purchase date as yyyyMMdd, which initialize rebuilds from the dd-MM-yyyy text of vDate on
     * every save.
     */
    private String s_date;
    /**
     * Item name read once in onCreate. validate rejects it when empty, and blankField empties it
     * after a successful save.
     */
    private String s_ing_name;
    private String s_ing_no;
    private String s_rate;
    /**
     * s_rate, s_t_wt, s_t_qty and s_t_amount hold trimmed field text, or "0" when a field is
     * blank, and are bound as strings in the INSERT.
     */
    private String s_t_wt;
    private String s_t_qty;
    private String s_t_amount;

    private String s_tdate;
    private String s_pur_no;

    TableRow tr_qty;

    private EditText et_ing_name;
    private EditText et_ing_no;
    private EditText et_t_qty;
    private EditText et_t_wt;
    private EditText et_rate;
    private EditText et_t_amount;
    private EditText et_pur_no_edit;
    /**
     * Bound to the same txtCGN view as tv_puchase_no, which is the reference CONN uses to show the
     * new purchase number.
     */
    TextView et_pur_no;

    /**
     * funcCalculate takes quantity when x_cbQty is checked and weight when x_cbWT is checked, and
     * refuses to run when both are checked.
     */
    CheckBox x_cbQty, x_cbWT;
    /**
     * Of these three, only x_rdkg is ever read; it makes funcCalculate divide the rate by 1000.
     */
    RadioButton x_rdkg,x_rdgm, x_rdpcs;

    TextView vDate, vDateEdit, vDateFm, vDateTo;
    TextView tv_mat_name, tv_group_name, tv_puchase_no;

    /**
     * The dd-MM-yyyy text this format produces is what initialize, funcView and funcEdit later
     * split on "-".
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf3 = new SimpleDateFormat("yyyyMMdd");
    DateFormat dateFormat = DateFormat.getDateInstance();
    /**
     * Each Calendar backs one date label and starts at the current date and time; the pickers
     * change only year, month and day.
     */
    Calendar v_stdate = Calendar.getInstance();
    Calendar v_stdate_edit = Calendar.getInstance();

    Calendar v_stdate_fm = Calendar.getInstance();
    Calendar v_stdate_to = Calendar.getInstance();

    String ss = "";
    /**
     * Unit text from conDB.GetTeriname; the value "pcs" makes the quantity row visible.
     */
    String v_unit = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khabar_purchase_entry);


        vDate = (TextView) findViewById(R.id.txtDate);
        et_pur_no_edit = (EditText) findViewById(R.id.txtPNo);
        tv_mat_name = (TextView) findViewById(R.id.txtMatName);
        tv_group_name = (TextView) findViewById(R.id.txtGroupName);

        vDateFm = (TextView) findViewById(R.id.txtDateFm);
        vDateTo = (TextView) findViewById(R.id.txtDateTo);
        x_cbQty = (CheckBox) findViewById(R.id.cbQty);
        x_cbWT = (CheckBox) findViewById(R.id.cbWT);

        x_rdkg = (RadioButton) findViewById(R.id.rd_kg);
        x_rdgm = (RadioButton) findViewById(R.id.rd_gm);
        x_rdpcs = (RadioButton) findViewById(R.id.rd_pcs);

        tv_puchase_no =(TextView) findViewById(R.id.txtCGN);

        // Each label must be filled before anything splits it, because splitting an empty label
        // fails on index 2.
        updateDate();
        updateDateFm();
        updateDateTo();

        conDB globalvariable = (conDB) getApplicationContext();
        v_unit = globalvariable.GetTeriname();

        // A non-empty unit is shown after the trimmed name, as "name ( unit ) "; otherwise the
        // name is shown exactly as stored.
        if(!v_unit.equals(null) && !v_unit.equals("")) {
            tv_mat_name.setText(globalvariable.GetPName().trim()+ " ( " + v_unit + " ) ");
        }
        else {
            tv_mat_name.setText(globalvariable.GetPName());
        }
        // The untrimmed name is kept for validate, so a name of only spaces still counts as
        // non-empty.
        s_ing_name = globalvariable.GetPName();

        tv_group_name.setText(globalvariable.GetRSMMPO());

        et_pur_no = (TextView) findViewById(R.id.txtCGN);
        et_t_qty = (EditText) findViewById(R.id.txttqty);
        et_rate = (EditText) findViewById(R.id.txtrate);
        et_t_wt = (EditText) findViewById(R.id.txtTW);
        et_t_amount = (EditText) findViewById(R.id.txtTA);


        // INVISIBLE hides the row but keeps its space in the layout, unlike GONE.
        if (v_unit.equals("pcs")) {
            tr_qty = (TableRow) findViewById(R.id.rowQty);
            tr_qty.setVisibility(View.VISIBLE);
        } else {
            tr_qty = (TableRow) findViewById(R.id.rowQty);
            tr_qty.setVisibility(View.INVISIBLE);
        }


        vDateFm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePicFm();
            }
        });

        vDateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePicTo();
            }
        });

        vDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePic();
            }
        });

        // Saving runs synchronously on the click, including the database round trips inside CONN.
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funcSave();
            }
        });

    }

    /**
     * The picker opens on the Calendar's current day. Calendar.MONTH is zero-based, the same form
     * DatePickerDialog expects, so no offset is applied.
     */
    private void DatePicFm() {
        new DatePickerDialog(this, d_fm, v_stdate_fm.get(Calendar.YEAR), v_stdate_fm.get(Calendar.MONTH),
                v_stdate_fm.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void DatePicTo() {
        new DatePickerDialog(this, d_to, v_stdate_to.get(Calendar.YEAR), v_stdate_to.get(Calendar.MONTH),
                v_stdate_to.get(Calendar.DAY_OF_MONTH)).show();
    }


    /**
     * Copies the picked day into v_stdate_to and redraws its label; the time-of-day part of the
     * Calendar is left as it was.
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

    private void updateDateFm() {

        ss = sdf.format(v_stdate_fm.getTime());
        vDateFm.setText(ss);
    }

    private void updateDateTo() {

        ss = sdf.format(v_stdate_to.getTime());
        vDateTo.setText(ss);
    }



    /**
     * Amount is the chosen quantity or weight times the rate, with a kg rate first turned into a
     * per-gram rate. For example, weight 500 at rate 80 with kg checked gives 80 / 1000 * 500 =
     * 40.0.
     */
    public void funcCalculate(View v){

        // If neither box is checked this stays empty; an empty or non-numeric quantity, weight or
        // rate makes Double.parseDouble throw, and the user is told "Invalid Data".
        String x_qty_wt = "";
        if (x_cbQty.isChecked() && x_cbWT.isChecked()){
            Toast.makeText(this, "Multiple Check not allow", Toast.LENGTH_LONG).show();
        }
        else try {

            if (x_cbQty.isChecked()) {
                x_qty_wt = et_t_qty.getText().toString().trim();
            }

            if (x_cbWT.isChecked()) {
                x_qty_wt = et_t_wt.getText().toString().trim();

            }

            // The rate is parsed here even when kg is checked; the kg branch then parses it again
            // and replaces this value.
            double y_rate = Double.parseDouble(et_rate.getText().toString().trim());

            // a kg rate is turned into a per-gram rate
            if (x_rdkg.isChecked()) {
                y_rate =  (Double.parseDouble(et_rate.getText().toString().trim())/1000);

            }
            double x_total_amount = Double.parseDouble(x_qty_wt) * y_rate;
            // String.valueOf on a double always has a decimal part, so 40 is shown as "40.0".
            et_t_amount.setText(String.valueOf(x_total_amount));
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Invalid Data", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Clears the inputs and the item name, both on this screen and on conDB. s_ing_name is read
     * again only in onCreate, so after one save validate rejects further saves on this screen
     * until the activity is created again.
     */
    public  void blankField() {
        et_t_qty.setText("");
        et_t_amount.setText("");
        et_t_wt.setText("");
        et_rate.setText("");

        s_ing_name = "";

        conDB globalvariable = (conDB) getApplicationContext();
        globalvariable.SetPname("");
        tv_mat_name.setText(globalvariable.GetPName());
    }




    //get data from field and insert into variable
    public void initialize(){

        // Blank numeric fields become "0", so the INSERT never gets an empty string for a number
        // column.
        if (et_t_qty.getText().toString().trim().equals("")){
            s_t_qty ="0";
        } else {
            s_t_qty = et_t_qty.getText().toString().trim();
        }

        if (et_rate.getText().toString().trim().equals("")){
            s_rate ="0";
        } else {
            s_rate = et_rate.getText().toString().trim();
        }

        if (et_t_wt.getText().toString().trim().equals("")){
            s_t_wt ="0";
        } else {
            s_t_wt = et_t_wt.getText().toString().trim();
        }

        if (et_t_amount.getText().toString().trim().equals("")){
            s_t_amount ="0";
        } else {
            s_t_amount = et_t_amount.getText().toString().trim();
        }

        // A label such as dd-MM-yyyy splits into [dd, MM, yyyy], and the parts are joined in
        // reverse order to give yyyyMMdd.
        String[] x_date = vDate.getText().toString().split("-");
        s_date = x_date[2] + x_date[1] + x_date[0];

    }

    public void funcSave(){
        // initialize must run first because CONN binds the s_ fields it sets.
        initialize();

        if(!validate())
        {
            Toast.makeText(this, "Invalid Data", Toast.LENGTH_LONG).show();
        }
        else {
            CONN();
        }

    }

    //validate data
    public boolean validate(){
        // Only the item name is checked; numeric fields are neither parsed nor range-checked
        // before the insert.
        boolean valid = true;


        if(s_ing_name.isEmpty()){
            tv_mat_name.setError("Please Enter Valid Material Name");
            valid = false;
        }
        return valid;
    }


    //connection and sql operation of the table
    @SuppressLint("NewApi")
    public Connection CONN() {
        // Connects through the jTDS driver, finds the largest purchase_no, and inserts this entry
        // with that number plus one. It then shows the number and clears the form. It returns the
        // closed Connection, or null when connecting failed.
        String ip = conDB.host("203.0.113.10");
        String classs = "net.sourceforge.jtds.jdbc.Driver";
        String db = "KG";
        String un = "YOUR_DB_USER";
        String password = "YOUR_DB_PASSWORD";

        // Permits network I/O on the calling thread, here the UI thread. Without this, Android's
        // default policy throws NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection conn = null;
        String ConnURL = null;
        try {
            // Loading the driver class registers it with DriverManager, so that getConnection can
            // resolve the jdbc:jtds URL.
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
        if (conn == null) {
            Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        } else {
            try {

                Statement stmt = conn.createStatement();

                // isnull turns the NULL from an empty table into 0, so the first purchase gets
                // number 1.
                String query = "select isnull(max(purchase_no),0) as vmax_no from KG_PURCHASE  ";

                ResultSet rs = stmt.executeQuery(query);
                double v_max_no = 0;
                while (rs.next()) {
                    // The aggregate returns one row. Its value is parsed as a double, so a maximum
                    // of 41 gives v_max_no1 = 42.0, which is bound as the string "42.0".
                    v_max_no = Double.parseDouble(rs.getString("vmax_no"));
                }
                double v_max_no1 = v_max_no + 1;
                rs.close();
                stmt.close();

                conDB globalvariable = (conDB) getApplicationContext();

                // The item code is taken from conDB at save time, not at screen start.
                String v_ing_no = globalvariable.GetPCode();

                String query2 = "INSERT INTO kg_purchase (tdate, purchase_no, ing_no, total_qty, rate," +
                        "              total_wt, total_amount               )  " +
                        "VALUES(?, ?, ?, ?, ?,     ?, ?   ) ";

                PreparedStatement stm_token = conn.prepareStatement(query2);
                // Parameter positions follow the column list: date, number, item code, quantity,
                // rate, weight, amount.
                stm_token.setString(1, s_date);
                stm_token.setString(2, String.valueOf(v_max_no1));
                stm_token.setString(3, v_ing_no);
                stm_token.setString(4, s_t_qty);
                stm_token.setString(5, s_rate);
                stm_token.setString(6, s_t_wt);
                stm_token.setString(7, s_t_amount);

                //Execute the above query and save data
                stm_token.executeUpdate();

                stm_token.close();

                // The number is shown before blankField runs, and blankField does not touch this
                // label, so it stays on screen.
                tv_puchase_no.setText(String.valueOf(v_max_no1));

                blankField();
                Toast.makeText(this, "Data has been Saved", Toast.LENGTH_LONG).show();
                conn.close();

            } catch (SQLException e) {
                // A failing query or insert shows the driver's message as a toast.
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                try { conn.close(); } catch (SQLException e) { }
            }
        }
        return conn;
    }
    /**
     * Picker listener for the main purchase date. It updates v_stdate, and initialize later reads
     * the date back from the label.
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

    private void updateDate() {

        ss = sdf.format(v_stdate.getTime());
        vDate.setText(ss);
    }

    private void DatePic() {

        new DatePickerDialog(this, d, v_stdate.get(Calendar.YEAR), v_stdate.get(Calendar.MONTH),
                v_stdate.get(Calendar.DAY_OF_MONTH)).show();
    }


    /**
     * Stores item group "4" on conDB and opens PurchaseProduct; funcRawMat does the same with "5".
     * The same animation is passed for both enter and exit.
     */
    public void funcRawGroup(View v){
        ((conDB) getApplicationContext()).SetItemGroup("4");
        Intent I = new Intent(getApplicationContext(),PurchaseProduct.class);
        startActivity(I);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);
    }

    public void funcRawMat(View v){
        ((conDB) getApplicationContext()).SetItemGroup("5");
        Intent I = new Intent(getApplicationContext(),PurchaseProduct.class);
        startActivity(I);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);
    }




    /**
     * Turns both range labels into yyyyMMdd strings and passes them through SetCustname and
     * SetCustcode, plus SetQty("C"). Khabar_Sales_Rpt is then started and can read these values
     * back from conDB.
     */
    public void funcView(View v) {
        String[] x_date;

        conDB connClass = ((conDB) getApplicationContext());

        x_date = vDateFm.getText().toString().split("-");
        String sdate_m = x_date[2] + x_date[1] + x_date[0];
        x_date = vDateTo.getText().toString().split("-");
        String  edate_m =  x_date[2] + x_date[1] + x_date[0];

        connClass.SetCustname(sdate_m);
        connClass.SetCustcode(edate_m);
        connClass.SetQty("C");

        Intent I = new Intent(getApplicationContext(), Khabar_Sales_Rpt.class);
        startActivity(I);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);
    }


    public void funcEdit(View v) {
        String[] x_date;

        conDB connClass = ((conDB) getApplicationContext());

        x_date = vDateFm.getText().toString().split("-");
        String sdate_m = x_date[2] + x_date[1] + x_date[0];
        x_date = vDateTo.getText().toString().split("-");
        String  edate_m =  x_date[2] + x_date[1] + x_date[0];

        connClass.SetCustname(sdate_m);
        connClass.SetCustcode(edate_m);
        // Unlike funcView, the third value is the raw text of the purchase-number field, passed
        // untrimmed and possibly empty.
        connClass.SetQty(et_pur_no_edit.getText().toString());

        Intent I = new Intent(getApplicationContext(), Khabar_purchase_edit.class);
        startActivity(I);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);
    }
}
