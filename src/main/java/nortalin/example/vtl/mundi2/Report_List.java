/*
 * Shows the report list screen: it loads its layout, finds the list view and registers an item
 * click listener; this class sets no adapter, so it supplies no rows.
 */
package nortalin.example.vtl.mundi2;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.vtl.mundi2.R;

public class Report_List extends AppCompatActivity {

    ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report__list);

        lv=(ListView)findViewById(R.id.report_list_lv);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            }
        });

    }
}
