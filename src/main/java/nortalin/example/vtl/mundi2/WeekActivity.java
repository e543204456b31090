/*
 * Lets a customer pick a package and the weekdays to receive it, then stores that choice. onCreate
 * shows the customer's name and code from the application object and calls funcGetData to fill the
 * quantity, day boxes and current item from kg_customer_item. Choosing a radio button runs coNDB,
 * which lists the packages of one group; tapping a package sets the current item text and loads
 * its picture. Submit runs funcCheckValid, which calls validate and only on success funcSave,
 * which inserts or updates the customer's row. The current item text, in code-name form, is the
 * state these steps share.
 */
package nortalin.example.vtl.mundi2;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vtl.mundi2.R;
import com.squareup.picasso.Picasso;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class WeekActivity extends AppCompatActivity {

    View view;
    RadioGroup rg;
    RadioButton rb;

    ListView lv2;
    String result = null;
    String temp = null;
    ArrayAdapter<String> adapter;
    ListView lv;
    /**
     * Backing list of the package adapter; ArrayAdapter keeps this same list, so clear and add
     * through the adapter change it, and the click listener reads entries back from it by
     * position.
     */
    ArrayList<String> items = new ArrayList<String>();
    ArrayAdapter adapter2;
    private productListAdapter adapter3;
    private ListView lvProduct;
    private List<product> mProductList;
    Button btn_submit;
    EditText txt_qty;
    /**
     * txt_id holds the customer code that both funcGetData and funcSave use as the row key;
     * txt_current_item holds the chosen package as code-name text.
     */
    TextView txt_username, txt_id, txt_current_item;
    ImageView imageViewItem;
    CheckBox cb_Sun, cb_Mon, cb_Tue, cb_Wed, cb_Thu, cb_Fri, cb_Sat;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week);
        view = this.getWindow().getDecorView();
        view.setBackgroundResource(R.color.White);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.ic_khabar);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setTitle(" Khabar Ghor");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.Orange)));


        rg = (RadioGroup) findViewById(R.id.rd_group);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        txt_qty = (EditText) findViewById(R.id.txtQty);

        cb_Sun = (CheckBox) findViewById(R.id.cbSun);
        cb_Mon = (CheckBox) findViewById(R.id.cbMon);
        cb_Tue = (CheckBox) findViewById(R.id.cbTue);
        cb_Wed = (CheckBox) findViewById(R.id.cbWed);
        cb_Thu = (CheckBox) findViewById(R.id.cbThu);
        cb_Fri = (CheckBox) findViewById(R.id.cbFri);
        cb_Sat = (CheckBox) findViewById(R.id.cbSat);

        final conDB globalvariable = (conDB) getApplicationContext();
        txt_username = (TextView) findViewById(R.id.txtNameDisplay);
        txt_username.setText(globalvariable.GetCustname());

        txt_id = (TextView) findViewById(R.id.txtCode);
        txt_id.setText(globalvariable.GetCustcode());

        txt_current_item = (TextView) findViewById(R.id.txtCurrentItemName);

        // Runs only after every view is bound, because funcGetData writes into txt_qty, the seven
        // day boxes and txt_current_item.
        funcGetData(txt_id.getText().toString());

        // Submitting goes through funcCheckValid, so nothing is saved until validate passes.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funcCheckValid();
            }
        });

    }


    /**
     * Reads the checked button of rd_group and passes its label to coNDB, which picks the package
     * group from that text.
     */
    public void rbclick(View v)
    {
        int radiobuttonid =   rg.getCheckedRadioButtonId();
        rb = (RadioButton)findViewById(radiobuttonid);
        coNDB(rb.getText().toString());


    }

    /**
     * Opens its own jTDS connection to SQL Server rather than going through conDB.open, and loads
     * the packages of one group into lv. It returns the connection, which the finally block has
     * already closed by then, or null when opening failed.
     */
    public Connection coNDB(String item_code) {

        String ip = conDB.host("203.0.113.10");
        String classs = "net.sourceforge.jtds.jdbc.Driver";
        String db = "kg";
        String un = "DB_USER";
        String password = "DB_PASSWORD";

        // Permitting every operation on this thread keeps StrictMode from stopping the JDBC
        // connect and query, which run here on the UI thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Connection conn = null;
        String ConnURL = null;

        try {
            Class.forName(classs);
            ConnURL = "jdbc:jtds:sqlserver://" + ip + ";"
                    + "databaseName=" + db + ";user=" + un + ";password="
                    + password + ";";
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

                lv2 = (ListView) findViewById(R.id.lv);
                ResultSet rs;
                String query = "";
                StringBuilder sb = new StringBuilder();
                Statement stmt = conn.createStatement();

                String x_grp = null;

                // Only the exact label Veg selects group 1; every other label, whatever its text,
                // selects group 2.
                if (item_code.equals("Veg"))
                    x_grp = "1";
                else
                    x_grp = "2";

                query = "select p_name, p_code from package where grp = " + x_grp + "  ";


                // Each call sets a new adapter over the same items list; clear empties that shared
                // list so rows from an earlier group do not remain.
                adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, items);
                lv2.setAdapter(adapter);
                adapter.clear();



                rs = stmt.executeQuery(query);

                while (rs.next()) {
                    sb.append(rs.getString(1) + "\n");
                    // Each row is shown as code-name; for example, code ABCD and name Rice become
                    // ABCD-Rice. The image lookup and funcSave both read the code from the front
                    // of this text.
                    adapter.add(rs.getString(2)+"-"+rs.getString(1));
                    adapter.notifyDataSetChanged();
                }


                lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // items holds the same strings as the adapter, so position maps straight
                        // to the tapped row's code-name text.
                        txt_current_item.setText(items.get(position).toString());

                        // The first four characters are taken as the package code, which matches
                        // the real code only while codes are four characters long.
                        imageView(items.get(position).toString().substring(0, 4));

                    }

                });

                conn.close();
                rs.close();
                stmt.close();

            } catch (Exception e) {
                // A query error is shown as a toast with the exception message, and the list keeps
                // whatever rows were added before it.
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                try { conn.close(); } catch (SQLException e) { }
            }
        }

        return conn;
    }

    private void imageView(String img_id){

        // The image name is p plus the four-character code plus .jpg; Picasso fetches it in the
        // background and sets it into imgItem when it arrives.
        String v_fm = "http://media.example/kg/p" +img_id+ ".jpg";
        ImageView imageView = (ImageView) findViewById(R.id.imgItem);
        Picasso.with(this).load(v_fm).into(imageView);
    }

    /**
     * Both checks always run, so a user who chose no item and no day sees two messages; the result
     * is false if either check fails.
     */
    public boolean validate(){

        boolean valid = true;
        int x_cb_count = 0;

        // The item counts as unselected while its text, after trimming, is exactly None.
        if (txt_current_item.getText().toString().trim().equals("None")){
            Toast.makeText(this, "Item not Selected", Toast.LENGTH_LONG).show();
            valid =  false;
        }


        if (cb_Sun.isChecked()) {
            x_cb_count = x_cb_count + 1;
        }
        if (cb_Mon.isChecked()) {
            x_cb_count = x_cb_count + 1;
        }
        if (cb_Tue.isChecked()) {
            x_cb_count = x_cb_count + 1;
        }
        if (cb_Wed.isChecked()) {
            x_cb_count = x_cb_count + 1;
        }
        if (cb_Thu.isChecked()) {
            x_cb_count = x_cb_count + 1;
        }
        if (cb_Fri.isChecked()) {
            x_cb_count = x_cb_count + 1;
        }
        if (cb_Sat.isChecked()) {
            x_cb_count = x_cb_count + 1;
        }


        // Only whether any day is ticked matters here; the count is not used further.
        if (x_cb_count == 0){
            Toast.makeText(this, "Atleast one Day must Select", Toast.LENGTH_LONG).show();
            valid =  false;
        }



        return  valid;
    }

    /**
     * Writes the on-screen choice for the customer in txt_id. It first looks for an existing
     * kg_customer_item row for that user, then inserts a new row or updates the existing one. Each
     * day is stored as 1 when ticked and 0 otherwise, and qty is sent exactly as typed.
     */
    public void funcSave(){

        final conDB connClass = (conDB) getApplicationContext();


        Connection conn = null;

        try
        {
            conn = connClass.open();
        }
        catch (Exception ex) {
            Toast. makeText(this, ex.getMessage(), Toast. LENGTH_LONG).show();
        }

        if (conn == null){
            Toast. makeText(this, "Check Your Internet Access!", Toast. LENGTH_LONG).show();
        }

        else {

            try
            {

                String x_usercode =  txt_id.getText().toString();
                String v_usercode = "";
                // Takes the package code from the current item text, which is expected in
                // code-name form with a four-character code; validate has already turned away the
                // None text.
                String x_pcode = txt_current_item.getText().toString().substring(0, 4);
                String x_qty = txt_qty.getText().toString();
                String x_sun,x_mon,x_tue,x_wed,x_thu,x_fri,x_sat;

                if (cb_Sun.isChecked())   x_sun = "1"; else x_sun = "0";
                if (cb_Mon.isChecked())   x_mon = "1"; else x_mon = "0";
                if (cb_Tue.isChecked())   x_tue = "1"; else x_tue = "0";
                if (cb_Wed.isChecked())   x_wed = "1"; else x_wed = "0";
                if (cb_Thu.isChecked())   x_thu = "1"; else x_thu = "0";
                if (cb_Fri.isChecked())   x_fri = "1"; else x_fri = "0";
                if (cb_Sat.isChecked())   x_sat = "1"; else x_sat = "0";


                String  query;

                String sql = "select userid from kg_customer_item where userid = ?   ";
                PreparedStatement stmt = conn.prepareStatement(sql);
                stmt.setString(1, x_usercode);
                ResultSet rs = stmt.executeQuery();

                // If several rows match, the last userid read wins; if none match, v_usercode
                // stays empty and the insert branch runs.
                while (rs.next()) { v_usercode = rs.getString(1);}

                PreparedStatement stmt2;

                // For example, a user with no row gets an insert of all ten values, while a user
                // with a row gets the nine other columns updated where userid matches.
                if (v_usercode.equals(""))
                {
                    query = "Insert INTO kg_customer_item (userid, p_code, qty, Dsun, Dmon, Dtue, Dwed, Dthu, Dfri, Dsat  ) " +
                                "    VALUES(?, ?, ?, ?, ?, ?, ?, " +
                                "   ?, ?, ?   ) ";

                    stmt2 = conn.prepareStatement(query);
                    stmt2.setString(1, x_usercode);
                    stmt2.setString(2, x_pcode);
                    stmt2.setString(3, x_qty);
                    stmt2.setString(4, x_sun);
                    stmt2.setString(5, x_mon);
                    stmt2.setString(6, x_tue);
                    stmt2.setString(7, x_wed);
                    stmt2.setString(8, x_thu);
                    stmt2.setString(9, x_fri);
                    stmt2.setString(10, x_sat);

                    Toast.makeText(this, "Data has been Inserted", Toast.LENGTH_LONG).show();
                }
                else
                {
                    query = "Update kg_customer_item set p_code = ?, qty = ?, Dsun = ?, Dmon = ?, Dtue = ?, Dwed = ?, Dthu = ?, Dfri = ?, Dsat = ? where userid = ?  ";

                    stmt2 = conn.prepareStatement(query);
                    stmt2.setString(1, x_pcode);
                    stmt2.setString(2, x_qty);
                    stmt2.setString(3, x_sun);
                    stmt2.setString(4, x_mon);
                    stmt2.setString(5, x_tue);
                    stmt2.setString(6, x_wed);
                    stmt2.setString(7, x_thu);
                    stmt2.setString(8, x_fri);
                    stmt2.setString(9, x_sat);
                    stmt2.setString(10, x_usercode);

                    Toast.makeText(this, "Data has been Updated", Toast.LENGTH_LONG).show();
                }

                stmt2.executeUpdate();

                stmt2. close();
                conn. close();
                rs. close();
                stmt. close();

            }

            catch (Exception ex) {
                Toast. makeText(this, ex.getMessage(), Toast. LENGTH_LONG).show();
            } finally {
                try { conn.close(); } catch (SQLException e) { }
            }


        }

    }

    /**
     * Fills the form from the customer's saved row. When no row exists, every value stays empty,
     * so qty is cleared and all seven boxes are unticked. The package lookup then runs with an
     * empty code, and txt_current_item is left unchanged whenever that lookup returns no row.
     */
    public void funcGetData(String x_id){

        final conDB connClass = (conDB) getApplicationContext();


        Connection conn = null;

        try
        {
            conn = connClass.open();
        }
        catch (Exception ex) {
            Toast. makeText(this, ex.getMessage(), Toast. LENGTH_LONG).show();
        }

        if (conn == null){
            Toast. makeText(this, "Check Your Internet Access!", Toast. LENGTH_LONG).show();
        }

        else {

            try
            {

                String x_usercode =  x_id.toString().trim();


                String x_pcode = "";
                String x_qty = "";
                String x_sun = "", x_mon = "", x_tue = "", x_wed = "", x_thu = "", x_fri = "", x_sat = "";


                String sql = "select p_code, qty, dsun, dmon, dtue, dwed, dthu, dfri, dsat   from kg_customer_item where userid = ?   " ;

                PreparedStatement stmt = conn.prepareStatement(sql);
                stmt.setString(1, x_usercode);

                ResultSet rs = stmt.executeQuery();

                // When several rows match, the values of the last row read are the ones used.
                while (rs.next()) {
                    x_pcode = rs.getString("p_code");
                    x_qty = rs.getString("qty");
                    x_sun = rs.getString("dsun");
                    x_mon = rs.getString("dmon");
                    x_tue = rs.getString("dtue");
                    x_wed = rs.getString("dwed");
                    x_thu = rs.getString("dthu");
                    x_fri = rs.getString("dfri");
                    x_sat = rs.getString("dsat");

                }

                txt_qty.setText(x_qty);


                // Only the stored text 1 ticks a box; any other value unticks it.
                if (x_sun.equals("1"))
                {
                    cb_Sun.setChecked(true);
                }
                else
                {
                    cb_Sun.setChecked(false);
                }

                if (x_mon.equals("1"))
                {
                    cb_Mon.setChecked(true);
                }
                else
                {
                    cb_Mon.setChecked(false);
                }

                if (x_tue.equals("1"))
                {
                    cb_Tue.setChecked(true);
                }
                else
                {
                    cb_Tue.setChecked(false);
                }

                if (x_wed.equals("1"))
                {
                    cb_Wed.setChecked(true);
                }
                else
                {
                    cb_Wed.setChecked(false);
                }

                if (x_thu.equals("1"))
                {
                    cb_Thu.setChecked(true);
                }
                else
                {
                    cb_Thu.setChecked(false);
                }

                if (x_fri.equals("1"))
                {
                    cb_Fri.setChecked(true);
                }
                else
                {
                    cb_Fri.setChecked(false);
                }

                if (x_sat.equals("1"))
                {
                    cb_Sat.setChecked(true);
                }
                else
                {
                    cb_Sat.setChecked(false);
                }


                // Looks up the package name so the current item shows the same code-name form that
                // coNDB rows use and funcSave parses.
                String sql1 = "select p_code, p_name from package where p_code = ?   " ;
                PreparedStatement stmt2 = conn.prepareStatement(sql1);
                stmt2.setString(1, x_pcode);
                ResultSet rs2 = stmt2.executeQuery();

                while (rs2.next()) {
                    txt_current_item.setText(rs2.getString("p_code") + "-" + rs2.getString("p_name"));
                }


                conn.close();
                rs.close();
                rs2.close();
                stmt.close();
                stmt2.close();

            }

            catch (Exception ex) {
                Toast. makeText(this, ex.getMessage(), Toast. LENGTH_LONG).show();
            } finally {
                try { conn.close(); } catch (SQLException e) { }
            }
        }
    }


    /**
     * Sits between the submit button and funcSave; a failed validate adds Submit Failed after
     * validate's own messages and saves nothing.
     */
    public void funcCheckValid(){

        if (!validate()){
            Toast.makeText(this, "Submit Failed", Toast.LENGTH_LONG).show();
        }
        else{
            funcSave();
        }
    }

}
