/*
 * Collects a registration for a five-character code, checks it on the device, and sends it to a
 * web endpoint as a GET query. The plain-text reply decides which dialog is shown. The territory
 * and zone picked in the list screens reach this screen through the application object cast to
 * conDB. The zone name fills the company field, and the first two characters of that field act as
 * the depot prefix. A save runs register, which fills the string fields with initialize, checks
 * them with validate, and only then calls funcSave.
 */
package nortalin.example.vtl.mundi2;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vtl.mundi2.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class Reg2Activity extends AppCompatActivity {
    private EditText et_name;
    private EditText et_mobile;
    private EditText et_address;
    private EditText et_area;
    private EditText et_ref;
    private EditText et_company;
    private String s_name;
    private String s_area;
    private String s_mobile;
    private String s_address;
    private String s_ref;
    private String s_company;
    private String s_depot;
    private String s_ff;
    private String v_depot_name;

    private EditText txt_com_name;

    RadioButton rd_gen, rd_bus, rd_g, rd_b, rd_c;
    TextView txt_t_code,txt_t_name,txt_z_code,txt_z_name;
    Button btn_save,btn_select_depot;
    String php_url = "";
    /**
     * Response stream and reply text of the last save, shared inside funcSave; both are reset to
     * null at the start of each save, so a failed request leaves result null.
     */
    InputStream is = null;
    String line = null;
    String result = null;

    String v_ac_type = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg2);


        conDB globalvariable=(conDB) getApplicationContext();

        // The zone name stored by Reg2_ZoneActivity becomes the company text, so its first two
        // characters become the depot prefix that validate compares with the code.
        v_depot_name = globalvariable.GetZonename().toString();

        txt_com_name = (EditText) findViewById(R.id.txt_com_name);
        txt_com_name.setText(v_depot_name);

        getSupportActionBar().setDisplayShowHomeEnabled (true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setTitle("Registration Entry");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.OrangeA)));

        txt_t_name = (TextView) findViewById(R.id.txtTeri2);
        txt_z_name = (TextView) findViewById(R.id.txtZone2);

        et_name = (EditText) findViewById(R.id.txt_name);
        et_mobile = (EditText) findViewById(R.id.txt_cell);
        et_address = (EditText) findViewById(R.id.txt_address);
        et_ref = (EditText) findViewById(R.id.txt_ref);
        // Uses the same view id as txt_com_name, so both fields refer to the zone-filled company
        // box.
        et_company = (EditText) findViewById(R.id.txt_com_name);

        // rd_gen and rd_g share one view, as do rd_bus and rd_b; funcSave reads only rd_g, rd_b
        // and rd_c.
        rd_gen = (RadioButton) findViewById(R.id.rd_G);
        rd_bus = (RadioButton) findViewById(R.id.rd_B);
        rd_g = (RadioButton) findViewById(R.id.rd_G);
        rd_b = (RadioButton) findViewById(R.id.rd_B);
        rd_c = (RadioButton) findViewById(R.id.rd_C);

        funcGetTeriName();
        funcGetZoneName();


        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                register();
            }
        });

        // Opens the zone list directly, filtered by whatever territory code the application object
        // already holds.
        btn_select_depot = (Button) findViewById(R.id.btn_select_depot);
        btn_select_depot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent I = new Intent(Reg2Activity.this.getApplicationContext(), Reg2_ZoneActivity.class);
                startActivity(I);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);

            }
        });

    }

    public void register() {

        // Must run first, because validate and funcSave read the s_ fields it sets; before the
        // first call those fields are null.
        initialize();

        if (!validate()) {
            Toast.makeText(this, "Invalid Data", Toast.LENGTH_LONG).show();
        }
        else {
            funcSave();
        }
    }

    /**
     * Builds the request from the checked fields, reads the whole reply into result, and shows a
     * dialog for the replies Yes, Dup and No; any other reply, including null after a failed
     * request, shows no dialog.
     */
    public void funcSave(){


        // Role code sent as param4; when more than one of these buttons is checked the last test
        // wins, and with none checked s_ff keeps its earlier value.
        if(rd_g.isChecked()){s_ff = "MPO";}
        if(rd_b.isChecked()){s_ff = "AM";}
        if(rd_c.isChecked()){s_ff = "RSM";}

        // validate has already required at least two characters here, so the prefix is safe to
        // take, e.g. "DHAKA" gives "DH".
        s_depot = et_company.getText().toString().substring(0,2);

        is = null;
        result = null;
        try {
            // Each value is URL-encoded as UTF-8; the code travels as id, and the text from
            // et_address, which validate treats as a password, travels as pw.
            php_url = "http://" + conDB.host("203.0.113.10") + "/presbh/register_entry.aspx?id=" + URLEncoder.encode(String.valueOf(s_mobile), "UTF-8")
                    + "&pw=" + URLEncoder.encode(String.valueOf(s_address), "UTF-8")
                    + "&param3=" + URLEncoder.encode(String.valueOf(s_name), "UTF-8")
                    + "&param4=" + URLEncoder.encode(String.valueOf(s_ff), "UTF-8")
                    + "&param5=" + URLEncoder.encode(String.valueOf(s_depot), "UTF-8") + "    ";

            URL url = new URL(php_url);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");

            is = new BufferedInputStream(con.getInputStream());

        } catch (Exception ex) {
            // When the request fails, is stays null; the read below then throws, the empty catch
            // swallows it, and result stays null.
            Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        }
        //+-----------convert response to string-------------+//
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();

            // Lines are joined without separators, so a reply of Yes followed by a newline still
            // equals "Yes".
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            is.close();
            result = sb.toString();
        } catch (Exception ex) {
        }

        if("Yes".equals(result)){

            AlertDialog.Builder a_builder = new AlertDialog.Builder(Reg2Activity.this);
            a_builder.setMessage("").setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {dialog.cancel();}
            });

            AlertDialog alert = a_builder.create();
            alert.setMessage("Registration successfully completed");
            alert.show();
            // Clears the name, code and password inputs for the next entry; the company field
            // keeps its zone name.
            et_address.setText("");et_mobile.setText("");et_name.setText("");
        }

        if("Dup".equals(result)){

            AlertDialog.Builder a_builder = new AlertDialog.Builder(Reg2Activity.this);
            a_builder.setMessage("").setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {dialog.cancel();}
            });

            AlertDialog alert = a_builder.create();
            alert.setMessage("Already Entered above Code");
            alert.show();
            // A duplicate reply clears the same inputs as a success.
            et_address.setText("");et_mobile.setText("");et_name.setText("");
        }

        if("No".equals(result)){

            AlertDialog.Builder a_builder = new AlertDialog.Builder(Reg2Activity.this);
            a_builder.setMessage("").setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {dialog.cancel();}
            });

            AlertDialog alert = a_builder.create();
            // A data error leaves the inputs filled so they can be corrected.
            alert.setMessage("Data Error");
            alert.show();
        }
    }

    /**
     * Opens the territory list; tapping a row there stores the territory in the application object
     * and starts this screen again.
     */
    public void funcTeri(View view){
        Intent I2 = new Intent(Reg2Activity.this.getApplicationContext(), Reg2_TeriActivity.class);
        startActivity(I2);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);

    }

    /**
     * Opens the zone list, filtered by the territory code already stored in the application
     * object.
     */
    public void funcZone(View view){
        Intent I2 = new Intent(Reg2Activity.this.getApplicationContext(), Reg2_ZoneActivity.class);
        startActivity(I2);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);

    }


    /**
     * Copies the stored territory name into its label and makes the label visible, each step
     * guarded by a comparison against the empty literal.
     */
    public void funcGetTeriName(){
        conDB globalvariable=(conDB) getApplicationContext();

        if(globalvariable.GetTeriname().toString()!= ""){
            txt_t_name.setText(globalvariable.GetTeriname());
        }
        if(globalvariable.GetTeriname().toString()!= ""){
            txt_t_name.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The zone name is always set on its label; only the change of visibility is guarded.
     */
    public void funcGetZoneName(){
        conDB globalvariable=(conDB) getApplicationContext();
        txt_z_name.setText(globalvariable.GetZonename());

        if(globalvariable.GetZonename().toString()!= ""){
            txt_z_name.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Runs every check instead of stopping at the first failure, so each field gets its own error
     * mark; it returns true only when all of them pass.
     */
    public boolean validate() {
        boolean valid = true;

        if (s_name.isEmpty() || s_name.length() < 3) {
            et_name.setError("Please Enter Valid Name");
            valid = false;
        }
        // The code must be exactly five characters, e.g. "DH123".
        if (s_mobile.isEmpty() || s_mobile.length() < 5 || s_mobile.length() > 5) {
            et_mobile.setError("Please Enter Valid Code");
            valid = false;
        }
        if (s_depot.isEmpty()) {
            et_mobile.setError("Please Enter Valid Depot");
            valid = false;
        }

        // the first two characters of the code must match the depot prefix
        if (s_mobile.length() < 2 || s_depot.length() < 2 || !s_mobile.substring(0,2).toUpperCase().equals(s_depot.substring(0,2) )) {
            // Only the code is uppercased: "dh123" matches company "DHAKA", but it does not match
            // "dhaka". The length checks above guard both substring calls.
            et_mobile.setError("Code and Depot name not matching");
            valid = false;
        }
        // The password needs five characters or more.
        if (s_address.isEmpty() || s_address.length() < 5) {
            et_address.setError("Please Enter Valid Password");
            valid = false;
        }


        return valid;
    }

    /**
     * Name, code and password are trimmed, but the depot text is taken as typed, so a leading
     * space would change its prefix.
     */
    public void initialize() {

        s_name = et_name.getText().toString().trim();
        s_mobile = et_mobile.getText().toString().trim();
        s_depot =  et_company.getText().toString();
        s_address = et_address.getText().toString().trim();


    }
}
