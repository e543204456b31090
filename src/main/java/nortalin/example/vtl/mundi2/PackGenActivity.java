/*
 * Menu that starts an order in one of two modes. funcGen stores "G" and funcPac stores "P" through
 * conDB.SetPacGen, then each opens Order2Activity. The flag is set before startActivity, so it is
 * already stored when Order2Activity is created.
 */
package nortalin.example.vtl.mundi2;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.vtl.mundi2.R;

public class PackGenActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pack_gen);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setTitle("General/Package Menu");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.OrangeA)));

    }

    public void funcGen(View view){

        conDB globalvariable = (conDB) PackGenActivity.this.getApplicationContext();
        globalvariable.SetPacGen("G");

        Intent I = new Intent(getApplicationContext(), Order2Activity.class);
        startActivity(I);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);

    }

    /**
     * Same path as funcGen, with "P" as the stored flag.
     */
    public void funcPac(View view){

        conDB globalvariable = (conDB) PackGenActivity.this.getApplicationContext();
        globalvariable.SetPacGen("P");

        Intent I = new Intent(getApplicationContext(), Order2Activity.class);
        startActivity(I);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);

    }
}
