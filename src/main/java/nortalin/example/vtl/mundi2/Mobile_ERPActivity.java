/*
 * Shows a static layout and, through funcERP, opens a fixed ERP web page in the device browser.
 */
package nortalin.example.vtl.mundi2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.vtl.mundi2.R;

public class Mobile_ERPActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile__erp);
    }


    /**
     * Takes a View so it can serve as a layout click handler; the ACTION_VIEW intent goes to
     * whichever app handles web links.
     */
    public void funcERP(View v)
    {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://erp.example/pres/index2.aspx"));
        startActivity(browserIntent);
    }


}
