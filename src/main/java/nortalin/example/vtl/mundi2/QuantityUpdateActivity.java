/*
 * Edits the quantity of one day in the user's process data. onCreate fills the day caption and the
 * quantity box from the values OrderProfUpdateActivity stored through SetDayList and SetQty.
 * funcUpdateQty writes the edited quantity to KG_CUST_PROCESS_DATA for the user and the first
 * three characters of that day. It then starts OrderProfUpdateActivity.
 */
package nortalin.example.vtl.mundi2;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vtl.mundi2.R;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class QuantityUpdateActivity extends AppCompatActivity {

    TextView tvDay;
    EditText tvQty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quantity_update);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setTitle("Quantity Update");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.OrangeA)));

        tvDay = (TextView) findViewById(R.id.txt_day_cap);
        tvQty = (EditText) findViewById(R.id.txt_qty_update);

        conDB globalvariable = (conDB) QuantityUpdateActivity.this.getApplicationContext();
        tvDay.setText(globalvariable.GetDayList());
        // The box starts with the stored value, and the trimmed text left there is what
        // funcUpdateQty saves.
        tvQty.setText(globalvariable.GetQty());
    }

    public void funcUpdateQty(View view){

        Connection conn = null;
        conDB connClass = ((conDB) getApplicationContext());

        try {
            conn = connClass.open();
        } catch (Exception e) {
            Toast.makeText(QuantityUpdateActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        if (conn == null) {
            Toast.makeText(QuantityUpdateActivity.this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        } else {
            try {

                String v_userid = connClass.GetCustcode();
                // The day is cut to three characters, as in the day-off update; for example
                // "Monday" becomes "Mon". The stored day text needs at least three characters.
                String v_day = connClass.GetDayList().substring(0,3);
                // The quantity is bound as text, with no numeric check in this code.
                String x_qty = tvQty.getText().toString().trim();

                String query3 = "Update KG_CUST_PROCESS_DATA SET QTY = ?" +
                        "       where USERID = ? AND DAYS = ?   ";

                PreparedStatement stmt2 = conn.prepareStatement(query3);
                stmt2.setString(1, x_qty);
                stmt2.setString(2, v_userid);
                stmt2.setString(3, v_day);

                stmt2.executeUpdate();

                Toast.makeText(getApplicationContext(), "Data has been Updated", Toast.LENGTH_LONG).show();
                stmt2.close();
                conn.close();

                // Starting OrderProfUpdateActivity runs its onCreate load when a new instance is
                // created, so the list shows the quantity just written.
                Intent I = new Intent(getApplicationContext(), OrderProfUpdateActivity.class);
                startActivity(I);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);

            } catch (SQLException ex) {
                Toast.makeText(QuantityUpdateActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                try { conn.close(); } catch (SQLException e) { }
            }
        }
    }

}
