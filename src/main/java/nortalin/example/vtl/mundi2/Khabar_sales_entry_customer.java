/*
 * Shows the customer sales entry layout and does nothing else; funcCustomerSalesEntry in
 * Khabar_sales_entry_sub opens it.
 */
package nortalin.example.vtl.mundi2;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.vtl.mundi2.R;

public class Khabar_sales_entry_customer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khabar_sales_entry_customer);
    }
}
