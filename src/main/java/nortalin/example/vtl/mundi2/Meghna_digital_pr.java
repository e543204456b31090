/*
 * The screen Login_Meghna opens: shows the signed-in user's name and code from conDB.
 */
package nortalin.example.vtl.mundi2;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.example.vtl.mundi2.R;

public class Meghna_digital_pr extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meghna_digital_pr);

        // The texts are set once from whatever conDB holds at creation. Later changes to those
        // fields do not reach this screen.
        conDB globalvariable = (conDB) getApplicationContext();
        ((TextView) findViewById(R.id.txtNameDisplay)).setText(globalvariable.GetCustname());
        ((TextView) findViewById(R.id.txtCode)).setText(globalvariable.GetCustcode());
    }
}
