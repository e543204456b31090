/*
 * The menu LoginActivity opens after sign-in: one button per screen of the signed-in user.
 */
package nortalin.example.vtl.mundi2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.vtl.mundi2.R;

/**
 * The func methods are onClick handlers, each taking the clicked button. They differ only in the
 * screen class they hand to open.
 */
public class Khabar_MIS extends AppCompatActivity {
    // The signed-in user: the daily entry screens pass their dates through conDB's user fields.
    private String userCode, userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khabar_mis);
        conDB globalvariable = (conDB) getApplicationContext();
        // The user is captured once here so that open can write it back before each launch,
        // undoing whatever an earlier screen left in those fields.
        userCode = globalvariable.GetCustcode();
        userName = globalvariable.GetCustname();
    }

    public void funcProduction(View view) {
        open(Khabar_production_entry.class);
    }

    public void funcSales(View view) {
        open(Khabar_sales_entry_sub.class);
    }

    public void funcReturn(View view) {
        open(Khabar_return_entry.class);
    }

    public void funcPurchase(View view) {
        open(Khabar_purchase_entry.class);
    }

    public void funcStockBalance(View view) {
        open(Khabar_material_stock_balance.class);
    }

    public void funcOrder(View view) {
        open(OrderActivity.class);
    }

    public void funcOrderProfile(View view) {
        open(OrderProfileActivity.class);
    }

    public void funcWeeklyItem(View view) {
        open(WeekActivity.class);
    }

    public void funcERPProduct(View view) {
        open(ERPproductDisplayActivity.class);
    }

    public void funcERPOrder(View view) {
        open(ERP_OrderActivity.class);
    }

    /**
     * The user code and name go back into conDB before the start, so the opened screen reads the
     * signed-in user.
     */
    private void open(Class<?> screen) {
        conDB globalvariable = (conDB) getApplicationContext();
        globalvariable.SetCustcode(userCode);
        globalvariable.SetCustname(userName);
        // The intent uses the application context, but the start runs on this activity, so the new
        // screen joins this task.
        Intent I = new Intent(getApplicationContext(), screen);
        startActivity(I);
        // The same slide_in_left animation serves for both enter and exit.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);
    }
}
