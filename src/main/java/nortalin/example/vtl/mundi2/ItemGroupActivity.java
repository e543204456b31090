/*
 * Lets the user choose the item group that productActivity lists: each button carries its group
 * code ("1" to "4") as its tag.
 */
package nortalin.example.vtl.mundi2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.vtl.mundi2.R;

public class ItemGroupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_group);
    }

    public void funcGroup(View view) {
        conDB globalvariable = (conDB) getApplicationContext();
        globalvariable.SetItemGroup(view.getTag().toString());

        Intent I = new Intent(getApplicationContext(), productActivity.class);
        startActivity(I);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_left);
    }
}
