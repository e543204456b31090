/*
 * A menu screen that leads to one of two sales entry screens. Its two public methods take a View,
 * the signature Android needs for onClick handlers named in a layout. Each one starts its target
 * activity and uses slide_in_left for both the enter and exit animations.
 */
package nortalin.example.vtl.mundi2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.vtl.mundi2.R;

public class Khabar_sales_entry_sub extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khabar_sales_entry_sub);
    }

    public void funcSalesSummaryEntry(View view) {
        Intent I = new Intent(getApplicationContext(), Khabar_sales_entry.class);
        startActivity(I);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);
    }
    public void funcCustomerSalesEntry(View view) {
        Intent I = new Intent(getApplicationContext(), Khabar_sales_entry_customer.class);
        startActivity(I);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);
    }

}
