/*
 * Signs a user in by sending the typed id, password and a device identifier to a web endpoint,
 * splitting the '-'-separated reply, and on success storing code, name and level in the conDB
 * application object before opening Khabar_MIS. Permissions are requested at startup, and once
 * they are granted the device identifier is cached in x_imei for later requests. funcGetData2 does
 * the request, the parsing and the error dialogs; the sign-in handler then checks v_username to
 * decide whether to proceed. funcUsername does a similar check directly against a user_info table
 * over JDBC.
 */
package nortalin.example.vtl.mundi2;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.vtl.mundi2.R;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class LoginActivity extends AppCompatActivity   {

    private EditText txt_custid, txt_custpw;
    Button btn_signin, btn_regis;
    conDB cDB;

    /**
     * These hold the result of the last login attempt. funcGetData2 resets v_username and
     * x_register on entry but not v_u_level, and the sign-in handler reads them after it returns.
     */
    public String
            x_register, v_u_level,
            v_username;

    /**
     * Network state shared across the steps of funcGetData2; each call resets is and result before
     * it starts.
     */
    String php_url = "";
    InputStream is = null;
    String line = null;
    String result = null;

    String    x_found  = "";
 /**
  * Empty until the permission callback fills it, so a sign-in made before permission is granted
  * sends an empty param3.
  */
 String x_imei="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The sign-in listener captures this object; the cast requires conDB to be the application
        // class.
        conDB globalvariable = (conDB) getApplicationContext();

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setTitle("Example Labs");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.Red)));

        txt_custid = (EditText) findViewById(R.id.txtcustid);
        txt_custpw = (EditText) findViewById(R.id.txtcustpw);
        btn_signin = (Button) findViewById(R.id.btn_singin);
        btn_regis = (Button) findViewById(R.id.btn_regis);
        // The permission check starts here, and its result arrives later through the listener.
        getPermission();
//----------------- signup activity

        btn_regis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent I = new Intent(getApplicationContext(), Reg2Activity.class);
                startActivity(I);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);

            }
        });

//----------------- login activity

        btn_signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Runs on the UI thread. v_username is cleared at the start of funcGetData2 and
                // filled from the first '-' part of the reply, so a non-empty value means the main
                // screen opens.
                funcGetData2(txt_custid.getText().toString().trim(), txt_custpw.getText().toString().trim());

                if (!v_username.equals("")) {


                    globalvariable.SetCustcode(txt_custid.getText().toString().trim());
                    globalvariable.SetCustname(v_username);
                    globalvariable.SetPcode(v_u_level);
                    Intent I = new Intent(getApplicationContext(), Khabar_MIS.class);
                    startActivity(I);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);
                }
            }
        });
    }


    /**
     * TedPermission asks for the three permissions. Only the granted callback does anything,
     * reading the device identifier; a denial leaves x_imei empty.
     */
    public void getPermission() {
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                x_imei = getDeviceIMEI();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
            }
        };
        TedPermission.with(this)
                .setPermissionListener(permissionListener)
                .setPermissions(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * Returns the telephony device id, or the Settings.Secure ANDROID_ID when there is no
     * TelephonyManager or it returns null or an empty id.
     */
    public String getDeviceIMEI() {
           String deviceUniqueIdentifier = null;
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != tm) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                // the permission is requested in getPermission()
            }

            deviceUniqueIdentifier = tm.getDeviceId();
        }
        if (null == deviceUniqueIdentifier || 0 == deviceUniqueIdentifier.length()) {

            deviceUniqueIdentifier = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

        }


        return deviceUniqueIdentifier;

    }




    /**
     * Does the login request and parsing, shows an alert when the user is not found or the
     * register flag is "F", and returns x_found, which is empty in both of those cases.
     */
    private String funcGetData2(String x_usercode, String x_pw) {

        v_username = "";
        x_register="";
        x_found = "";
        is = null;
        result = "";
        try {

            // Allows network I/O on the calling UI thread for the blocking HttpURLConnection
            // below.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
            StrictMode.setThreadPolicy(policy);



            // id and pw are URL-encoded as UTF-8, while x_imei is appended exactly as it is.
            php_url =
                "http://" + conDB.host("203.0.113.20") + "/app/apps_login.aspx?id="+
                URLEncoder.encode(x_usercode, "UTF-8") +
                "&pw="+ URLEncoder.encode(x_pw, "UTF-8") +
                "&param3=" + x_imei + "    ";

            URL url = new URL(php_url);
            HttpURLConnection con = (HttpURLConnection) url
                    .openConnection();
            con.setRequestMethod("GET");
            is = new BufferedInputStream(con.getInputStream());

        } catch (Exception e) {
        }


             // If the request failed, is is still null and the InputStreamReader constructor
             // throws here; the catch leaves result as the empty string.
             try {


                 BufferedReader br = new BufferedReader(new InputStreamReader(is));
                 StringBuilder sb = new StringBuilder();
                 while ((line = br.readLine()) != null) {
                 sb.append(line);
                         }
                 is.close();
                 result = sb.toString();

             } catch (Exception e) {

             }


        // response is "-"-separated: name, ?, level, register flag
        try {

            String arrayString[];
            // For example, "Name-x-2-T" gives x_found and v_username "Name", level "2" and
            // register flag "T". A reply with fewer than four parts throws after the earlier
            // fields are set, so the later ones keep their reset or previous values.
            arrayString = result.split("-");

            x_found = arrayString[0];
            v_username = arrayString[0];
            v_u_level = arrayString[2];
            x_register = arrayString[3];


        } catch (Exception e) {
            e.printStackTrace();
        }



        // An empty reply splits into a single empty part, so it arrives here and shows "User Not
        // Found".
        if (x_found.equals("")) {
            AlertDialog.Builder a_builder = new AlertDialog.Builder(LoginActivity.this);
            a_builder.setMessage("").setCancelable(false)
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = a_builder.create();
            if (x_found.equals("")) {
                alert.setMessage("User Not Found");
            }
            alert.show();
        } else {
            // A register flag of "F" rejects the login and clears v_username, so the sign-in
            // handler does not go on to the main screen.
            if (x_register.equals("F")) {
                AlertDialog.Builder a_builder = new AlertDialog.Builder(LoginActivity.this);
                a_builder.setMessage("").setCancelable(false)
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = a_builder.create();
                v_username = "";
                x_found = "";
                alert.setMessage("Duplicate User");
                alert.show();
            }
        }

        return x_found;

    }














    /**
     * Looks up the name and level for a matching id and password in user_info; when several rows
     * match, the last one read wins.
     */
    public void funcUsername(String x_usercode , String x_pw    ) {

    v_username = "";

    conDB connClass = (conDB) getApplicationContext();

    Connection conn = null;
    try {
        conn = connClass.open();
    } catch (Exception e) {
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
    }

    if (conn == null) {

        Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
    } else {
        try {
            String sql = "select username, userid, u_level from user_info where userid = ?" +
                    " and pw = ?  ";
            PreparedStatement stmt = conn.prepareStatement(sql);
            stmt.setString(1, x_usercode);
            stmt.setString(2, x_pw);

            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {

                v_username = rs.getString(1);
                v_u_level = rs.getString(3);
            }

            // The connection is closed before its result set and statement; finally closes it
            // again and ignores any error.
            conn.close();
            rs.close();
            stmt.close();

        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();

        } finally {
            try { conn.close(); } catch (SQLException e) { }
        }
    }

    if (v_username == "") {
        Toast.makeText(this, "User not Found", Toast.LENGTH_LONG).show();
    } else {
        // The password is stored in the application object only when a name was found.
        connClass.SetPW(x_pw);
    }



}

}
