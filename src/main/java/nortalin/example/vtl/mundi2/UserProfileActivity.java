/*
 * Lets the signed-in user change their stored password. onCreate shows the current password held
 * by the application object, which this screen casts to conDB. funcUpdate opens a connection
 * through that same object and writes the new password to kg_register_info for the customer code
 * it holds. The write happens only when the new and confirmation fields match.
 */
package nortalin.example.vtl.mundi2;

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

public class UserProfileActivity extends AppCompatActivity {
    EditText txt_new_pw, txt_conf_pw;
    TextView txt_cur_pw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setTitle("User Profile");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.OrangeA)));

        txt_new_pw = (EditText) findViewById(R.id.txt_new_pw);
        txt_conf_pw = (EditText) findViewById(R.id.txt_conf_pw);
        txt_cur_pw = (TextView) findViewById(R.id.editText);

        // The application object must be a conDB instance or this cast throws ClassCastException;
        // it carries the session values read on this screen.
        conDB globalvariable = (conDB) getApplicationContext();
        txt_cur_pw.setText(globalvariable.GetPW());
    }

    public void funcUpdate(View view){

        final conDB connClass = (conDB) getApplicationContext();


        Connection conn = null;

        try
        {
            conn = connClass.open();
        }
        catch (Exception ex) {
            Toast. makeText(this, ex.getMessage(), Toast. LENGTH_LONG).show();
        }

        // conn stays null when open threw or returned null; either way only a message is shown and
        // no update is attempted.
        if (conn == null){
            Toast. makeText(this, "Check Your Internet Access!", Toast. LENGTH_LONG).show();
        }

        else {

            try
            {


                // Both fields are trimmed only for this comparison; when they differ the method
                // ends with no message and no update.
                if (txt_new_pw.getText().toString().trim().equals(txt_conf_pw.getText().toString().trim()) )
                {

                    // The row is keyed by the customer code from the application object, not by
                    // anything typed on this screen.
                    String x_userid = connClass.GetCustcode();
                    String x_new_pw = txt_new_pw.getText().toString();

                    String sql = "Update kg_register_info set pw = ? where userid = ?   ";

                    PreparedStatement stmt = conn.prepareStatement(sql);
                    stmt.setString(1, x_new_pw);
                    stmt.setString(2, x_userid);

                    stmt.executeUpdate();

                    stmt. close();
                    conn. close();

                    Toast.makeText(this, "New password has been Updated", Toast.LENGTH_LONG).show();

                }

            }

            catch (Exception ex) {
                Toast. makeText(this, ex.getMessage(), Toast. LENGTH_LONG).show();
            } finally {
                // The finally block closes the connection on every path through the try, including
                // after an exception; any error from close is ignored.
                try { conn.close(); } catch (SQLException e) { }
            }


        }
    }

}
