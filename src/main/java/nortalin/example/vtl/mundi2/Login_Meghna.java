/*
 * Runs the same sign-in flow as LoginMISActivity, with its own layout, no action-bar styling and a
 * different follow-up screen. The button listener calls funcUsername, and when a name comes back
 * it stores the trimmed id and the name in conDB. funcUsername itself stores the password.
 */
package nortalin.example.vtl.mundi2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.vtl.mundi2.R;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Login_Meghna extends AppCompatActivity {

    private EditText txt_custid, txt_custpw;

    public String v_username;
    Button btn_signin;

    conDB cDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login__meghna);

        final conDB globalvariable = (conDB) getApplicationContext();

        txt_custid = (EditText) findViewById(R.id.txtcustid);
        txt_custpw = (EditText) findViewById(R.id.txtcustpw);

        btn_signin = (Button) findViewById(R.id.btn_singin);


        btn_signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The lookup runs on the click itself, and its result comes back through the
                // v_username field rather than a return value.
                funcUsername( txt_custid.getText().toString().trim(),   txt_custpw.getText().toString().trim());

                // Equal to the empty literal when no row was read or no connection was made, which
                // skips the sign-in.
                if (v_username != "")
                {
                    globalvariable.SetCustcode(txt_custid.getText().toString().trim());
                    globalvariable.SetCustname(v_username);

                    Intent I = new Intent(getApplicationContext(), Meghna_digital_pr.class);
                    startActivity(I);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);
                }
            }
        });

    }

    /**
     * Id and password are bound as parameters, so quotes in either input are sent as data, not
     * SQL. Problems are reported only through toasts.
     */
    public void funcUsername(String x_usercode, String x_pw){

        v_username = "";

        final conDB connClass = (conDB) getApplicationContext();

        Connection conn = null;
        try{
            // Exceptions from open are dropped, leaving conn null for the check below.
            conn = connClass.open();
        }catch (Exception e){
        }
        if(conn == null){
            Toast.makeText(Login_Meghna.this,"Check Your Internet Access!",Toast.LENGTH_LONG).show();
        }
        else {
            try {
                String sql = "select username, userid from USER_INFO where userid = ? and pw = ?  ";
                PreparedStatement stmt = conn.prepareStatement(sql);
                stmt.setString(1, x_usercode);
                stmt.setString(2, x_pw);

                ResultSet rs = stmt.executeQuery();
                while (rs.next()) {
                    v_username = rs.getString("username");
                }
                if (v_username == ""){
                    Toast.makeText(Login_Meghna.this, "User not Found", Toast.LENGTH_LONG).show();
                }
                else
                {
                    // The password reaches conDB only after a match.
                    connClass.SetPW(x_pw);
                }
                conn.close();
                rs.close();
                stmt.close();

            } catch (Exception e) {
                Toast.makeText(Login_Meghna.this, e.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                // Closes again whichever path the try took; a SQLException from this close is
                // ignored.
                try { conn.close(); } catch (SQLException e) { }
            }
        }

    }


}
