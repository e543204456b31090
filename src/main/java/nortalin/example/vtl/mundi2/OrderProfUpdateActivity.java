/*
 * Lists the current user's ordered package rows from kg_cust_process_data, joined to PACKAGE for
 * price and description, and lets one row be switched off or sent on for a quantity change.
 * onCreate fills mProductList through funcGetData before the adapter is built on that same list.
 * funcDayoff and funcUpdate find their row with getPositionForView. funcDayoff writes the day-off
 * through funcUpdateDayoff. funcUpdate hands the row's day and value to QuantityUpdateActivity
 * through conDB setters. Each database method opens and closes its own JDBC connection, from
 * conDB.open(), and uses the user code from GetCustcode.
 */
package nortalin.example.vtl.mundi2;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.vtl.mundi2.R;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OrderProfUpdateActivity extends AppCompatActivity {

    updateproductAdapter adapter3;
    private ListView lvProduct;
    private List<product> mProductList;

    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

    DateFormat dateFormat = DateFormat.getDateInstance();
    Calendar v_stdate = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_prof_update);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setTitle("Order Profile Update");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.OrangeA)));

        lvProduct = (ListView) findViewById(R.id.xlv);
        mProductList = new ArrayList<>();

        // Rows are loaded before the adapter exists, and the adapter is handed this same list
        // object, so they show on first layout.
        funcGetData();

        adapter3 = new updateproductAdapter (OrderProfUpdateActivity.this, mProductList);
        lvProduct.setAdapter(adapter3);

        // A tap on the row only shows a toast. Changes go through funcDayoff and funcUpdate, which
        // receive the clicked View.
        lvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,int position, long id) {
                Toast.makeText(getApplicationContext(), "Order View", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Stores the server's current time in conDB, then adds one product to mProductList for each
     * order row of the user returned by GetCustcode.
     */
    public void funcGetData(){

        Connection conn = null;
        conDB connClass = ((conDB) getApplicationContext());

        try {
            // If the connect throws, its message is shown and conn stays null, so the branch below
            // shows the connectivity toast instead of querying.
            conn = connClass.open();
        } catch (Exception e) {
            Toast.makeText(OrderProfUpdateActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        if (conn == null) {
            Toast.makeText(OrderProfUpdateActivity.this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        } else {
            try {

                String v_userid = connClass.GetCustcode();

                String v_cur_time;

                //Get Current Time....Starts
                String query = "select CONVERT (time, SYSDATETIME()) as ctime ";
                Statement stmt = conn.createStatement();
                ResultSet rs2 = stmt.executeQuery(query);

                v_cur_time = "";
                // Reads the time-of-day text the server returned; if there were several rows, the
                // last one would win.
                while (rs2.next()) {
                    v_cur_time = rs2.getString("ctime");
                }
                // The server time is handed to the shared application object before the order rows
                // are read.
                connClass.SetCurTime(v_cur_time);

                rs2.close();
                stmt.close();

                // Get Order that Placed or Deliveried ...Starts
                String query2 =
                        "select a.p_code, a.days, a.qty, a.dayoff_time, a.dayoff_date, isnull(a.status,'') as status, B.PRICE, B.DES_APPS " +
                                "       from kg_cust_process_data a         left join PACKAGE b on a.P_CODE = b.P_CODE         where a.userid = ? ";

                // The user code is bound as a parameter rather than concatenated into the SQL
                // text.
                PreparedStatement stmt2 = conn.prepareStatement(query2);
                stmt2.setString(1, v_userid);

                ResultSet rs = stmt2.executeQuery();

                // xx is never incremented, so every product gets 1 as its first constructor
                // argument.
                int xx = 1;

                while (rs.next()) {
                    String y_des_apps = rs.getString("des_apps");
                    String y_price = rs.getString("price");
                    String y_qty = rs.getString("qty");
                    String y_day = rs.getString("days");
                    // The query wraps status in isnull, so a NULL status arrives here as an empty
                    // string.
                    String y_status  = rs.getString("status");

                    mProductList.add (new product (xx, y_qty, y_des_apps, y_price, y_day, y_status));

                }
                rs.close();
                stmt2.close();
                conn.close();

            } catch (SQLException ex) {
                Toast.makeText(OrderProfUpdateActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                try { conn.close(); } catch (SQLException e) { }
            }
        }
    }

    /**
     * getPositionForView maps a view inside a list row back to its index. That index is valid for
     * mProductList because the adapter is built on that same list.
     */
    public void funcDayoff(View view){

        int v_pos = lvProduct.getPositionForView(view);
        final String x_days = mProductList.get(v_pos).getDays();

        // Only the day text is passed on, because the update finds the table row by user and day.
        funcUpdateDayoff(x_days);

    }

    /**
     * The row's day and getCode() value travel through conDB rather than Intent extras.
     * QuantityUpdateActivity reads them back with GetDayList and GetQty.
     */
    public void funcUpdate(View view){

        int v_pos = lvProduct.getPositionForView(view);
        final String x_days = mProductList.get(v_pos).getDays();
        final String x_qty = mProductList.get(v_pos).getCode();

        conDB globalvariable = (conDB) getApplicationContext();
        globalvariable.SetDayList(x_days);
        globalvariable.SetQty(x_qty);

        Intent I = new Intent(getApplicationContext(), QuantityUpdateActivity.class);
        startActivity(I);
        // The same slide_in_left animation is used for both the entering and the exiting screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);

    }

    /**
     * Marks the user's row for the given day as off: QTY becomes '0', STATUS becomes 'I', and the
     * current local date and time are written to DAYOFF_DATE and DAYOFF_TIME.
     */
    public void funcUpdateDayoff(String x_day){

        Connection conn = null;
        conDB connClass = ((conDB) getApplicationContext());

        try {
            conn = connClass.open();
        } catch (Exception e) {
        }
        // A connect exception is ignored in the catch above, so any failure shows only this
        // connectivity toast.
        if (conn == null) {
            Toast.makeText(OrderProfUpdateActivity.this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        } else {
            try {

                String v_userid = connClass.GetCustcode();
                // Only the first three characters are matched against DAYS; for example "Monday"
                // becomes "Mon". The day text therefore needs at least three characters.
                String v_day = x_day.substring(0, 3);

                String v_dayofftime;
                String v_dayoff_date;

                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                SimpleDateFormat df_time = new SimpleDateFormat("HH:mm:ss");

                v_dayofftime = df_time.format(c.getTime());
                // yyyyMMdd gives eight digits with no separators, and HH:mm:ss gives a 24-hour
                // time. Both are bound as strings.
                v_dayoff_date = df.format(c.getTime());

                String query3 = "Update KG_CUST_PROCESS_DATA SET QTY = '0'," +
                        " DAYOFF_DATE = ?, DAYOFF_TIME = ?," +
                        " STATUS = 'I'       where USERID = ? AND DAYS = ?   ";

                PreparedStatement stmt2 = conn.prepareStatement(query3);
                stmt2.setString(1, v_dayoff_date);
                stmt2.setString(2, v_dayofftime);
                stmt2.setString(3, v_userid);
                stmt2.setString(4, v_day);

                stmt2.executeUpdate();

                Toast.makeText(getApplicationContext(), "Data has been Saved", Toast.LENGTH_LONG).show();
                stmt2.close();
                conn.close();
                // After the update is committed and the connection closed, the list is loaded
                // again and the adapter told of the change.
                mProductList.clear();
                funcGetData();
                adapter3.notifyDataSetChanged();

            } catch (SQLException ex) {
                Toast.makeText(OrderProfUpdateActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                try { conn.close(); } catch (SQLException e) { }
            }
        }
    }
}
