/*
 * Covers the screens that run without a signed-in user or seeded rows. These are the manifest's
 * launcher entries, screens that only inflate a layout, the video screen, and the buttons that
 * open a browser or load pages into a WebView. Loaded URLs are read back from Robolectric's
 * shadows.
 */
package nortalin.example.vtl.mundi2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;
import android.widget.VideoView;

import com.example.vtl.mundi2.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

/** The launcher entries of the manifest and the screens that need no signed-in user or database. */
public class LaunchTest extends JobTest {

    @Test
    public void launcherStartsLoginActivityFromTheManifest() throws Exception {
        // setPackage limits the query to this app. The test expects thirteen launcher activities,
        // LoginActivity among them.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        List<String> entries = new ArrayList<>();
        for (ResolveInfo entry : app().getPackageManager().queryIntentActivities(main, 0)) {
            entries.add(entry.activityInfo.name);
        }
        assertTrue(entries.contains(LoginActivity.class.getName()));
        assertEquals(13, entries.size());

        // LoginActivity is built with the launcher intent, as the system starts it, and its
        // sign-in button must be shown.
        Activity login = Robolectric.buildActivity(LoginActivity.class, main).setup().get();
        assertTrue(login.findViewById(R.id.btn_singin).isShown());
    }

    @Test
    public void screensWithALayoutOnlyOpen() {
        Class<?>[] screens = {ERP_main.class, Report_List.class, adgl_main.class, adgl_main.Reg3.class,
                Khabar_return_view.class, Khabar_sales_entry_customer.class};
        for (Class<?> screen : screens) {
            // Each screen must still be open after setup, and a failure names the screen.
            Activity opened = open(screen.asSubclass(Activity.class));
            assertFalse(screen.getSimpleName(), opened.isFinishing());
        }
    }

    @Test
    public void videoScreenStartsAndReplaysTheVideo() {
        SecondActivity second = open(SecondActivity.class);
        VideoView videoView = (VideoView) second.findViewById(R.id.video_khabar);
        ShadowVideoView video = shadowOf(videoView);
        // The video must start on its own when the screen opens.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // suspend moves the video out of START, so the check after the click shows that the button
        // restarts playback.
        videoView.suspend();
        click(second, R.id.btn_video);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void mobileErpOpensTheErpPageInABrowser() {
        Mobile_ERPActivity erp = open(Mobile_ERPActivity.class);
        press(erp, "Open ERP");
        // The browser intent has no component of this app, so it is read directly rather than
        // through next.
        Intent browser = shadowOf(erp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://erp.example/pres/index2.aspx", browser.getDataString());
    }

    @Test
    public void valentMenuOpensCollectionRecoveryAndOrderPages() throws Exception {
        erp_valent menu = open(erp_valent.class);
        press(menu, "Collection");
        Activity collection = next(menu);
        // Each page screen loads its URL on the btnDepotCollView click, and the URL is read back
        // from the WebView's shadow.
        click(collection, R.id.btnDepotCollView);
        assertEquals("http://127.0.0.1/apps/APPS_DEPOT_COLLECTION.aspx",
                shadowOf((WebView) collection.findViewById(R.id.webview_depot_collection)).getLastLoadedUrl());

        press(menu, "Sales Recovery");
        Activity recovery = next(menu);
        click(recovery, R.id.btnDepotCollView);
        assertEquals("http://127.0.0.1/apps/rpt_01.aspx",
                shadowOf((WebView) recovery.findViewById(R.id.webview_depot_collection)).getLastLoadedUrl());

        // The order page takes the user code, name and pcode from conDB as param1 to param3, so
        // they are set before Order Entry is pressed.
        app().SetCustcode("10001");
        app().SetCustname("Rahim");
        app().SetPcode("MPO");
        press(menu, "Order Entry");
        Activity order = next(menu);
        assertEquals("http://127.0.0.1/orders/index4.aspx?param1=10001&param2=Rahim&param3=MPO",
                shadowOf((WebView) order.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
