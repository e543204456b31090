/*
 * Lets the user pick a from date and a to date with date-picker dialogs and, when the view button
 * is tapped, loads a web report page into a WebView chosen by the customer code held in the
 * application object. Each date lives in its own Calendar field and is shown in its TextView as
 * dd-MM-yyyy by updateDate or updateDateTo. Each picker listener writes the picked day into its
 * Calendar and then refreshes the matching text. The URL loaded in funcDepotCollection is built
 * only from the host and a fixed path.
 */
package nortalin.example.vtl.mundi2;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.example.vtl.mundi2.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DepotCollection extends AppCompatActivity {
    TextView dtFrom,dtTo;
    Button btnView;
    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
    DateFormat dateFormat = DateFormat.getDateInstance();
    /**
     * Backs the from-date picker; the text shown for it can differ from this value on first
     * display, as updateDate explains.
     */
    Calendar v_stdate = Calendar.getInstance();
    Calendar v_stdate_to = Calendar.getInstance();
    String ss = "";
    String bb = "";
    private WebView mywebview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_depot_collection);
        dtFrom = (TextView) findViewById(R.id.depot_coll_dtFm);
        dtTo = (TextView) findViewById(R.id.depot_coll_dtTo);
        // Both fields get their starting text before any listener is attached: the from field
        // shows day 01 of the current month and the to field shows today.
        updateDate();
        updateDateTo();
        btnView =  (Button)findViewById(R.id.btnDepotCollView);
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funcDepotCollection();
            }
        });
        dtFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePic();
            }
        });
        dtTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePicTo();
            }
        });
    }
    private void DatePic()
    {
        // The dialog opens on the day currently held in v_stdate; the month is passed zero-based,
        // as Calendar stores it, and the listener d receives it the same way.
        new DatePickerDialog(DepotCollection.this, d, v_stdate.get(Calendar.YEAR),v_stdate.get(Calendar.MONTH), v_stdate.get(Calendar.DAY_OF_MONTH)).show();
    }
    private void DatePicTo()
    {
        new DatePickerDialog(DepotCollection.this, d_to, v_stdate_to.get(Calendar.YEAR),v_stdate_to.get(Calendar.MONTH), v_stdate_to.get(Calendar.DAY_OF_MONTH)).show();
    }
    /**
     * Copies the picked year, zero-based month and day into v_stdate, so the next DatePic call
     * reopens on that day.
     */
    DatePickerDialog.OnDateSetListener d = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            v_stdate.set(Calendar.YEAR, year);
            v_stdate.set(Calendar.MONTH, month);
            v_stdate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDate();
        }
    };
    private void updateDate() {
        // first display defaults to the first day of the current month
        if (ss =="") {
            // substring(2) keeps the "-MM-yyyy" tail, so a formatted day of 17 becomes 01 with
            // month and year unchanged; v_stdate itself is not moved, so the picker still opens on
            // today.
            ss = sdf.format(v_stdate.getTime());
            ss = "01" + ss.substring(2);
        }
        else
            ss = sdf.format(v_stdate.getTime());
        // Every later call shows the calendar's real day, because ss is no longer empty after the
        // first display.
        dtFrom.setText(ss);
    }

    DatePickerDialog.OnDateSetListener d_to = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            v_stdate_to.set(Calendar.YEAR, year);
            v_stdate_to.set(Calendar.MONTH, month);
            v_stdate_to.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDateTo();
        }
    };
    private void updateDateTo() {
        dtTo.setText(sdf.format(v_stdate_to.getTime()));
    }
    private void funcDepotCollection() {
        // The WebView is looked up again on each tap, and JavaScript is switched on before any
        // page is loaded.
        mywebview = (WebView) findViewById(R.id.webview_depot_collection);
        mywebview.getSettings().setJavaScriptEnabled(true);
        conDB globalvariable = (conDB) getApplicationContext();
        bb = globalvariable.GetCustcode();
        // "COL" loads the depot collection page and "SR" loads the rpt_01 page; any other customer
        // code loads nothing and shows no message.
        if ("COL".equals(bb))
        {
            mywebview.loadUrl("http://" + conDB.host("203.0.113.10") + "/apps/APPS_DEPOT_COLLECTION.aspx");
            // A plain WebViewClient keeps links followed from the page inside this WebView instead
            // of handing them to a browser.
            mywebview.setWebViewClient(new WebViewClient());
        }
        if ("SR".equals(bb))
        {
            mywebview.loadUrl("http://" + conDB.host("203.0.113.10") + "/apps/rpt_01.aspx");
            mywebview.setWebViewClient(new WebViewClient());
        }

    }
}
