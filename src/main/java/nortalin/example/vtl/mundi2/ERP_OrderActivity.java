/*
 * Order entry screen: builds a list of order lines from the numbered slots held in the application
 * object, lets the user remove lines and pick a delivery date, and saves the order to the
 * database. onCreate first calls funcGetProcessData; if the user already has rows in
 * kg_cust_process_data the Save button is disabled. funcAddFrom turns each filled slot into a
 * ListViewItem, and funcItemRefresh rebuilds the adapter after every removal. funcSave replaces
 * the user's KG_CUSTOMER_PACKAGE rows with the current list in one transaction, and funcAddItem
 * clears the shared selection before opening PackGenActivity to add more lines.
 */
package nortalin.example.vtl.mundi2;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vtl.mundi2.R;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ERP_OrderActivity extends AppCompatActivity {
    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
    DateFormat dateFormat = DateFormat.getDateInstance();
    Calendar v_stdate = Calendar.getInstance();
    ERPCustomListViewAdapter adapter;
    ListView lv;
    /**
     * Backs the order ListView; every change to it must be followed by funcItemRefresh before the
     * screen shows it.
     */
    List<ListViewItem> items;
    Button btn_save;
    Button vDeleteButton;
    TextView txtStDate, txtInvDate;
    AnimationDrawable anim;
    ImageView animation_image;
    List<String> abc;
    private ListView lv2;
    private ListView lvProduct;
    private List<ERPproduct> mProductList;
    private ERPproductListAdapter adapter3;
    TableLayout v_tl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erp__order);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setTitle("Order Entry");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources() .getColor(R.color.OrangeA)));
        lv=(ListView) findViewById(R.id.ERP_lv);
        items=new ArrayList<ListViewItem>();
        btn_save = (Button)findViewById(R.id.btn_save);
        txtStDate =(TextView)findViewById(R.id.x_erp_del_date_txt);
        txtInvDate =(TextView)findViewById(R.id.x_erp_inv_date_txt);
        // false also comes back when no connection could be opened or the query threw, so Save is
        // disabled and the "already Ordered" toast appears in those cases too.
        if (funcGetProcessData()==false){
            btn_save.setEnabled(false);
            Toast.makeText(getApplicationContext(), "You have already Ordered\nPlease Check Order Profile ", Toast.LENGTH_LONG).show();
        }
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funcSave();
            }
        });
        txtStDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePic();
            }
        });
        // funcAddFrom must fill items before the adapter is built, because the adapter is handed
        // this same list.
        updateDate();
        funcAddFrom();
        adapter=new ERPCustomListViewAdapter(this, items);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    final View view,
                                    final int position,
                                    final long id) {
                // A row tap removes the line only from items; its slot in the application object
                // stays filled, so funcAddFrom brings the line back the next time this screen is
                // created.
                final ListViewItem item = items.get(position);
                items.remove(item);
                funcItemRefresh();
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Both menu entries open another screen with the same slide animation and return true, so
        // the event is not passed on; any other item goes to the default handling.
        switch (item.getItemId()) {
            case R.id.menu_order_view:
                Intent O = new Intent(getApplicationContext(),OrderProfUpdateActivity.class);
                startActivity(O);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);
                return true;

            case R.id.menu_pw_change:
                Intent P = new Intent(getApplicationContext(), UserProfileActivity.class);
                startActivity(P);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    private void updateDate() {
        txtStDate.setText(sdf.format(v_stdate.getTime()));
    }
    private void DatePic()
    {
        new DatePickerDialog(ERP_OrderActivity.this, d, v_stdate.get(Calendar.YEAR),v_stdate.get(Calendar.MONTH), v_stdate.get(Calendar.DAY_OF_MONTH)).show();
    }

    DatePickerDialog.OnDateSetListener d = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            v_stdate.set(Calendar.YEAR, year);
            v_stdate.set(Calendar.MONTH, month);
            v_stdate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDate();
        }
    };
    /**
     * Returns true only when the count query returns exactly "0" for the current customer code; a
     * failed connection, a thrown SQLException or a result with no row all leave it false.
     */
    public Boolean funcGetProcessData() {
        Boolean x_found = false;
        conDB connClass = (conDB) getApplicationContext();
        Connection conn = null;
        // An exception from open is swallowed here, so the only sign of failure is the null
        // connection and the toast below.
        try{  conn = connClass.open();}catch(Exception ex){}
        if (conn == null)
            Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        else {
            try {
                String v_userid = connClass.GetCustcode();
                String sql = "select count(*) as tot_rec from kg_cust_process_data where USERID = ?   ";
                PreparedStatement stmt2 = conn.prepareStatement(sql);
                stmt2.setString(1, v_userid);
                ResultSet rs = stmt2.executeQuery();
                String x_tot_rec = "";
                // The loop keeps the last row's value; a count query yields one row, but with no
                // row x_tot_rec stays empty and the result is false.
                while (rs.next()) {
                    x_tot_rec = rs.getString("tot_rec");
                }
                if (x_tot_rec.equals("0"))
                    x_found = true;
                else
                    x_found = false;
                stmt2.close();
                conn.close();
                rs.close();
            } catch (SQLException ex) {
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                // The connection is closed in the try and again here, so it is also released when
                // the query throws.
                try { conn.close(); } catch (SQLException e) { }
            }

        }
        return x_found;
    }
    /**
     * Removes the row containing the clicked view: getPositionForView maps that child view to its
     * row index.
     */
    public void rbClick2(View view)
    {
            int v_pos = lv.getPositionForView(view);
            ListViewItem item = items.get(v_pos);
            String v_code = item.vPcode;
            conDB globalvariable = (conDB) getApplicationContext();
            String x_pcode;
            // Slots are scanned from index 1 to xgDay.length - 1, and index 0 is never read; every
            // slot holding this product code is cleared, even though only one list line is
            // removed.
            for (int aa =  1; aa < globalvariable.xgDay.length; aa ++ ) {
                x_pcode = globalvariable.GetPcodeX(aa);
                if ( v_code.equals(x_pcode) ) {
                    globalvariable.SetDay("",aa);
                    globalvariable.SetPcodeX("",aa);
                    globalvariable.SetPnameX("",aa);
                    globalvariable.SetQtyX("",aa);
                }
            }
            items.remove(item);
            funcItemRefresh();
            Toast.makeText(getApplicationContext(), "DELETED", Toast.LENGTH_LONG).show();

        }
    /**
     * Builds a new adapter over the same list each time instead of notifying the old one, so the
     * ListView redraws from scratch.
     */
    public void funcItemRefresh()
    {
        adapter=new ERPCustomListViewAdapter(ERP_OrderActivity.this, items);
        lv.setAdapter(adapter);
    }
    public void itemShow() {

    }
    /**
     * Adds one list line per slot that has a day value, reading slots 1 to xgDay.length - 1;
     * calling it twice would add each line twice, because items is never cleared here.
     */
    public void funcAddFrom() {
        conDB applicationContext = ((conDB) getApplicationContext());
        for (int aa = 1; aa < applicationContext.xgDay.length; aa++) {
            final String m_days = applicationContext.GetDay(aa);
            final String m_pname = applicationContext.GetPnameX(aa);
            final String m_qty = applicationContext.GetQtyX(aa);
            final String m_pcode = applicationContext.GetPcodeX(aa);
            if (m_days != "") {
                // An anonymous subclass with an instance initializer fills the fields; the slot
                // values are copied into final locals first so the initializer can capture them.
                items.add(new ListViewItem() {{
                    ThumbnailResource = R.drawable.ic_khabar;
                    Title = "Item:";
                    SubTitle = m_pname;
                    vQty = m_qty;
                    vITEM = m_days;
                    vPcode = m_pcode;
                }});
            }
        }
    }
    /**
     * Does nothing when the list is empty, with no message; otherwise the delete and all inserts
     * run on one connection.
     */
    public void funcSave() {
        conDB connClass = (conDB) getApplicationContext();
        Connection conn = null;
        try {
            conn = connClass.open();
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }

        if (conn == null)
            Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        else {
            if  (items.size()>0) {
                try {
                    String v_userid = connClass.GetCustcode();
                    String v_pcode, v_qty;
                    // Every row for the user is deleted first, so saving replaces the whole
                    // previous order rather than merging with it.
                    String sql = "Delete from KG_CUSTOMER_PACKAGE where USERID = ?   ";
                    PreparedStatement stmt2 = conn.prepareStatement(sql);
                    PreparedStatement stmt1 = conn.prepareStatement("INSERT INTO KG_CUSTOMER_PACKAGE (USERID, DAYS, P_CODE, QTY, StDATE ) " +
                            "    VALUES(?, ?, ?, ?, ? ) ");
                    stmt2.setString(1, v_userid);
                    // the delete and the inserts are one transaction: a failed insert keeps the old order
                    conn.setAutoCommit(false);
                    stmt2.executeUpdate();
                    // delivery date is stored as yyyyMMdd
                    String[] x_sdate = txtStDate.getText().toString().split("-");
                    // The dd-MM-yyyy text is split on "-" into day, month and year and joined in
                    // reverse, so day 05, month 03 and year 2024 become "20240305".
                    String m_sdate = x_sdate[2].trim() + x_sdate[1].trim() + x_sdate[0].trim();
                    for (int aa = 0; aa <  items.size(); aa ++ ) {
                        final  ListViewItem item = items.get(aa);
                        String v_days = item.vITEM;
                        v_pcode = item.vPcode;
                        v_qty = item.vQty;
                        // Lines without a day value are skipped, so they are neither inserted nor
                        // counted.
                        if (v_days != "") {
                            stmt1.setString(1, v_userid);
                            stmt1.setString(2, v_days);
                            stmt1.setString(3, v_pcode);
                            stmt1.setString(4, v_qty);
                            stmt1.setString(5, m_sdate);
                            stmt1.executeUpdate();
                        }
                    }
                    // The commit comes only after every insert has succeeded; the success toast is
                    // shown before the statements are closed.
                    conn.commit();
                    Toast.makeText(getApplicationContext(), "Data has been Saved", Toast.LENGTH_LONG).show();
                    stmt1.close();
                    stmt2.close();
                    conn.close();
                } catch (SQLException ex) {
                    // Rolling back undoes the delete too, so a failed insert leaves the earlier
                    // order untouched; errors from the rollback itself are ignored.
                    try { conn.rollback(); } catch (SQLException e) { }
                    Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
                } finally {
                    try { conn.close(); } catch (SQLException e) { }
                }

            }
        }
    }
    /**
     * The day list and product name in the application object are reset to empty before
     * PackGenActivity opens, so it starts with nothing selected.
     */
    public void funcAddItem(View view) {
        conDB globalvariable = (conDB) getApplicationContext();
        globalvariable.SetDayList("");
        globalvariable.SetPname("");
        Intent I = new Intent(getApplicationContext(), PackGenActivity.class);
        startActivity(I);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);
    }

    /**
     * vITEM holds the slot's day value, vPcode the product code used to find slots on removal, and
     * vQty the quantity saved as QTY.
     */
    static class ListViewItem {
        public int ThumbnailResource;
        public String Title;
        public String SubTitle;
        public String vITEM;
        public String vPcode;
        public String vQty;
    }
}
