/*
 * Shows a list of images with titles, loaded through the application's conDB object. onCreate
 * lifts StrictMode limits, opens and closes one connection, and starts load_images. That task runs
 * the si_token query through conDB.vew_image in the background. Back on the UI thread it copies
 * each entry of conn.map into homeList as a Home, then attaches my_adp to listview1. homeList is
 * filled before the adapter that reads it is built.
 */
package nortalin.example.vtl.mundi2;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.vtl.mundi2.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class WeeklyActivity extends AppCompatActivity {
    String values_ = "";
    /**
     * The application object, used both to open connections and as the holder of map, which is
     * read after vew_image returns.
     */
    conDB conn;
    ProgressDialog dialog;
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly);


        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        conn = (conDB) getApplication();
        try { conn.open().close(); } catch (Exception e) { }
        new load_images().execute();
    }

    private List<Home> homeList = new ArrayList<Home>();

    /**
     * Adapter over homeList. Each row reuses convertView when one is given, decodes the Home's
     * image bytes and scales them to 120 by 120 pixels, or clears the image when decoding returns
     * null, then sets the title. Any exception while binding is caught and the row view, as far as
     * it was built, is still returned.
     */
    private class my_adp extends ArrayAdapter<Home> {
        TextView title;
        View itemView;

        public my_adp() {
            super(WeeklyActivity.this, R.layout.activity_main22, homeList);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Make sure we have a view to work with
            try {
                itemView = convertView;
                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(
                            R.layout.activity_main22, parent, false);
                }

                Home obj = homeList.get(position);
                ImageView img_view = (ImageView) itemView.findViewById(R.id.img1);

                Bitmap btm_ = BitmapFactory.decodeByteArray(obj.get_img_home(),
                        0, obj.get_img_home().length);
                img_view.setImageBitmap(btm_ == null ? null : Bitmap.createScaledBitmap(btm_, 120, 120, false));


                title = (TextView) itemView.findViewById(R.id.title1);
                title.setText(obj.get_title_home());



                img_view.setOnClickListener(

                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });


            } catch (Exception e) {
            }

            return itemView;
        }
    }

    class load_images extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
            try { conn.open().close(); } catch (Exception e) { }
            try {
                values_ = "";
            } catch (Exception e) {
            }
        }

        protected Void doInBackground(Void... str) {
            String check_str = "ssss";
            conn.vew_image("Select * from si_token where CGN < 4 ", check_str);


            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // onPostExecute runs on the UI thread after doInBackground finishes, so map
                // already holds what vew_image stored; entries are appended in the map's key
                // iteration order.
                for (Integer st : conn.map.keySet()) {
                    MyPrintFils XF = conn.map.get(st);

                    homeList.add(new Home(XF.gettitle_(), XF.getimage_1(), XF
                            .get_page_link()));

                }


                ArrayAdapter<Home> d;

                d = new my_adp();
                ListView l;
                l = (ListView) findViewById(R.id.listview1);
                l.setAdapter(d);
            } catch (Exception ex11) {
                ex11.printStackTrace();
            }
        }

    }

}
