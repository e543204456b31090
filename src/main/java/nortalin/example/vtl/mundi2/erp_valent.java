/*
 * Menu screen whose handlers open the next screens. The collection and sales recovery handlers
 * both open DepotCollection and differ only in the code "COL" or "SR" they first store in conDB's
 * CustCode. The order entry handler opens valent_order_entry. Each handler takes a View, the form
 * that a layout's onClick attribute requires.
 */
package nortalin.example.vtl.mundi2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.vtl.mundi2.R;

public class erp_valent extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erp_valent);
    }

    public void funcCollection(View view) {
        conDB globalvariable = (conDB) getApplicationContext();
        String _custcode = "COL";//COLLECTION
        // The code is stored before startActivity, so it is already in conDB when DepotCollection
        // is created.
        globalvariable.SetCustcode(_custcode);

        Intent I = new Intent(getApplicationContext(),DepotCollection.class);
        startActivity(I);
        // The same animation is given for both the entering and the leaving screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);
    }

    public void funcSalesRecovery(View view) {

        String _custcode = "SR";//SALES RECOVERY
        conDB globalvariable = (conDB) getApplicationContext();
        globalvariable.SetCustcode(_custcode);


        Intent I = new Intent(getApplicationContext(),DepotCollection.class);
        startActivity(I);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);
    }

    public void funcOrderEntry(View view) {
        Intent I = new Intent(getApplicationContext(), valent_order_entry.class);
        startActivity(I);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);
    }
}
