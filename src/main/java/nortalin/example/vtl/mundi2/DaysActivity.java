/*
 * Lets the user choose the order's days, Saturday to Thursday. funcOk stores the chosen full day
 * names joined by ", " with SetDayList, the form productActivity and OrderActivity read, and goes
 * back to Order2Activity.
 */
package nortalin.example.vtl.mundi2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.example.vtl.mundi2.R;

import java.util.ArrayList;
import java.util.List;

public class DaysActivity extends AppCompatActivity {

    CheckBox[] cb_days;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_days);

        cb_days = new CheckBox[] {
                (CheckBox) findViewById(R.id.cbSat), (CheckBox) findViewById(R.id.cbSun),
                (CheckBox) findViewById(R.id.cbMon), (CheckBox) findViewById(R.id.cbTue),
                (CheckBox) findViewById(R.id.cbWed), (CheckBox) findViewById(R.id.cbThu)};
    }

    public void funcOk(View view) {
        List<String> v_days = new ArrayList<>();
        for (CheckBox cb : cb_days) {
            if (cb.isChecked()) {
                v_days.add(cb.getText().toString());
            }
        }

        conDB globalvariable = (conDB) getApplicationContext();
        globalvariable.SetDayList(TextUtils.join(", ", v_days));

        Intent I = new Intent(getApplicationContext(), Order2Activity.class);
        startActivity(I);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);
    }
}
