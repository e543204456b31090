/*
 * Activity that shows the activity_adgl_main layout; collectData assigns sample entries at
 * positions 0 and 1 of the name, email and imagepath arrays and prints any exception it hits.
 */
package nortalin.example.vtl.mundi2;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.example.vtl.mundi2.R;

public class adgl_main extends AppCompatActivity {
    String[] email;
    String[] imagepath;
    ListView listView;
    String[] name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adgl_main);


    }

    private void collectData(){
        try {
            name[0]="Abc";
            email[0]="email";
            imagepath[0]="http://www.media.example/app/p1.jpg";

            name[1]="Abc";
            email[1]="email";
            imagepath[1]="http://www.media.example/app/p1.jpg";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reg3 is static, so Android can create it by class name without an enclosing adgl_main
     * instance; it only shows the activity_reg3 layout.
     */
    public static class Reg3 extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_reg3);
        }
    }
}
