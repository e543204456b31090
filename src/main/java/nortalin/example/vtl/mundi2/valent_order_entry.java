/*
 * Opens a server-hosted order entry page in an embedded WebView with JavaScript enabled. The
 * customer code, customer name and the value from GetPCode are read from conDB and passed as query
 * parameters.
 */
package nortalin.example.vtl.mundi2;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.vtl.mundi2.R;

public class valent_order_entry extends AppCompatActivity {

    private WebView mywebview;
    public String v_username;
    public String v_u_level;
    public String v_userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valent_order_entry);

        final conDB globalvariable = (conDB) getApplicationContext();
        v_username = globalvariable.GetCustname();
        // v_u_level is filled from GetPCode and sent as param3.
        v_u_level = globalvariable.GetPCode();
        v_userid = globalvariable.GetCustcode();

        mywebview = (WebView)findViewById(R.id.webView);
        mywebview.getSettings().setJavaScriptEnabled(true);
        // The three values are joined into the URL as they are, without encoding.
        mywebview.loadUrl("http://" + conDB.host("203.0.113.10") + "/orders/index4.aspx?param1="+v_userid+"&param2="+v_username+"&param3="+v_u_level+"");
        // A plain WebViewClient keeps later link navigation inside this WebView instead of passing
        // it to another app.
        mywebview.setWebViewClient(new WebViewClient());

    }
}
