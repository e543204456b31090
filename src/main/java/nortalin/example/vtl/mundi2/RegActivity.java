/*
 * Registers a user directly in a SQL Server database through the jTDS driver. register runs
 * initialize, then validate, then CONN. Once the name and an 11-character mobile number pass
 * validate, CONN opens a connection and looks for a user_info row whose userid is that number. It
 * inserts a new row only when none is found. The whole exchange runs inside the click handler,
 * which the StrictMode policy set in CONN allows.
 */
package nortalin.example.vtl.mundi2;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.vtl.mundi2.R;
import com.google.firebase.iid.FirebaseInstanceId;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class RegActivity extends AppCompatActivity {

    Button btn_save;
    private EditText et_name;
    private EditText et_mobile;
    private EditText et_area;
    private String s_name;
    private String s_area;
    private String s_mobile;
    View view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);

        // Paints the window's root view white behind the layout.
        view = this.getWindow().getDecorView();
        view.setBackgroundResource(R.color.White);

        getSupportActionBar().setDisplayShowHomeEnabled (true);
        getSupportActionBar().setLogo(R.drawable.ic_khabar);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setTitle(" Khabar Ghor");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.Orange)));
        et_name = (EditText) findViewById(R.id.txt_name);
        et_mobile = (EditText) findViewById(R.id.txt_mobile);
        et_area = (EditText) findViewById(R.id.txt_area);


        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                register();
            }
        });

    }

    public void register() {

        // Fills s_name, s_area and s_mobile, which validate and CONN read; before this call they
        // are null.
        initialize();

        if (!validate()) {
            Toast.makeText(this, "Register failed", Toast.LENGTH_LONG).show();
        }
        else {
           CONN();
        }
    }

   @SuppressLint("NewApi")
   public Connection CONN() {
        String ip = conDB.host("203.0.113.20");
        String classs = "net.sourceforge.jtds.jdbc.Driver";
        String db = "KG";
        String un = "DB_USER";
        String password = "DB_PASSWORD";

        // permitAll lifts StrictMode's ban on network access from this thread, so the JDBC calls
        // below can run from the click handler.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection conn = null;

        try {

            // Loading the driver class registers it with DriverManager before the URL is resolved.
            Class.forName(classs);
            // Database, user and password are passed in the URL as semicolon-separated properties.
            String ConnURL = "jdbc:jtds:sqlserver://" + ip + ";" + "databaseName=" + db + ";user=" + un + ";password=" + password + ";";
            conn = DriverManager.getConnection(ConnURL);
        } catch (SQLException se) {
            // Each failure is only logged, so conn stays null and the toast below reports it.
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
                String x_mobile = "";

                String query = "select userid, username from user_info where userid = ?   ";

                PreparedStatement stmt = conn.prepareStatement(query);
                stmt.setString(1, s_mobile);

                ResultSet rs = stmt.executeQuery();

                // x_mobile stays empty unless a row matches, and that decides between the insert
                // and the already-registered message.
                while (rs.next()) {
                    x_mobile = rs.getString(1);
                }
                rs.close();
                stmt.close();
                FirebaseInstanceId.getInstance().getToken();
                PreparedStatement stm_token = conn.prepareStatement("INSERT INTO user_info (USERNAME, userid, pw ) VALUES(?, ?, ? ) ");

                if(x_mobile.isEmpty()) {

                    // the mobile number doubles as the initial password
                    stm_token.setString(1, s_name);
                    stm_token.setString(2, s_mobile);
                    stm_token.setString(3, s_mobile);
                    stm_token.executeUpdate();
                    stm_token.close();

                    Toast.makeText(this, "Registration has been Done Successfully", Toast.LENGTH_LONG).show();

                }else{

                    Toast.makeText(this, "Already Registered", Toast.LENGTH_LONG).show();
                }

                // The finally block closes the connection once more and ignores any error from it.
                conn.close();
            } catch (SQLException ex) {
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                try { conn.close(); } catch (SQLException e) { }
            }
        }
        return conn;
    }

    /**
     * The name needs three characters or more and the mobile number exactly 11; an 11-character
     * entry passes and a 10-character one fails.
     */
    public boolean validate() {
        boolean valid = true;

        if (s_name.isEmpty() || s_name.length() < 3) {
            et_name.setError("Please Enter Valid Name");
            valid = false;
        }
        if (s_mobile.isEmpty() || s_mobile.length() != 11) {
            et_mobile.setError("Please Enter Valid Phone");
            valid = false;
        }


        return valid;
    }

    public void onRegisterSuccess(){

    }

    public void initialize() {

        s_name = et_name.getText().toString().trim();
        s_area = et_area.getText().toString().trim();
        s_mobile = et_mobile.getText().toString().trim();



    }
}
