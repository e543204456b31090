/*
 * Adds one product line to an in-progress order kept in the conDB application object. onCreate
 * titles the screen by the general (G) or package mode flag and shows the chosen days and product
 * name. funcDays and funcItems open the pickers that fill those values. funcAdd copies them into
 * the next numbered slot and then opens OrderActivity, which lists the slots.
 */
package nortalin.example.vtl.mundi2;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vtl.mundi2.R;

public class Order2Activity extends AppCompatActivity {
    TextView txtDayData;
    TextView txtItemData;
    TextView txtQty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order2);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        // The application object must be a conDB; it carries the choices made on other screens
        // from one activity to the next.
        conDB globalvariable = (conDB) getApplicationContext();
        String genpac=globalvariable.GetPacGen();
        if("G".equals(genpac)){
            getSupportActionBar().setTitle("Add Order (General Menu) ");
        }else{
            getSupportActionBar().setTitle("Add Order (Package Menu) ");
        }

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.OrangeA)));


        txtDayData = (TextView)findViewById(R.id.txtSelectDayData);
        txtItemData = (TextView)findViewById(R.id.txtSelectItemData);
        txtQty = (TextView)findViewById(R.id.txtQtyData2);
        if("G".equals(genpac)){
            txtDayData.setText(globalvariable.GetDayList());
        }
        else{
            // In package mode the day list is fixed to six days once a package name is set, and it
            // is written back so that funcAdd stores it with the line.
            if (globalvariable.GetPName().trim().length()>0) {
                txtDayData.setText("Saturday, Sunday, Monday, Tuesday, Wednesday, Thursday");
                globalvariable.SetDayList(txtDayData.getText().toString());
            }
        }
        txtItemData.setText(globalvariable.GetPName());
    }

    public void funcDays(View v){
        Intent I = new Intent(getApplicationContext(), DaysActivity.class);
        startActivity(I);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);
    }

    public void funcItems(View v){
        Intent I = new Intent(getApplicationContext(), ItemGroupActivity.class);
        startActivity(I);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);
    }

    public void funcAdd(View v){
        conDB globalvariable = (conDB) getApplicationContext();
        // Slots are numbered from 1 and GetRecNo is the last used slot: with 4 used, the new line
        // goes into slot 5; with 5 used, 6 exceeds the limit and nothing is stored.
        int x_recno=  globalvariable.GetRecNo() + 1;
        if (x_recno > 5){
            Toast.makeText(getApplicationContext(), "Item Limit Exceeded", Toast.LENGTH_LONG).show();
        }

        else
        {
            // Day list, product code, name and typed quantity go into the same slot number, and
            // the count is raised only after all four are written.
            globalvariable.SetDay(globalvariable.GetDayList(), x_recno);
            globalvariable.SetPcodeX(globalvariable.GetPCode(), x_recno);
            globalvariable.SetPnameX(globalvariable.GetPName(), x_recno);
            globalvariable.SetQtyX(txtQty.getText().toString(), x_recno);
            globalvariable.SetRecNo(x_recno);

            Intent I = new Intent(getApplicationContext(), OrderActivity.class);
            startActivity(I);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);

        }

    }
}
