/*
 * Drives the customer screens end to end on JobTest. Each test seeds tables with sql, opens a
 * screen, types and clicks as a user would, and checks the toast text and the rows left in the
 * database. The tests cover registration with its duplicate and rejected paths, password change,
 * deleting from the order profile, and the token picture list. One test checks that the manifest
 * routes the Firebase token event to MyFirebaseInstanceIdService.
 */
package nortalin.example.vtl.mundi2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.vtl.mundi2.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** Customer registration, password change, order profile, picture list, push token service. */
public class CustomerTest extends JobTest {

    @Test
    public void customerRegistration() throws Exception {
        RegActivity reg = open(RegActivity.class);
        type(reg, R.id.txt_name, "Salma");
        type(reg, R.id.txt_mobile, "01711000000");
        type(reg, R.id.txt_area, "Mirpur");
        click(reg, R.id.btn_save);
        assertEquals("Registration has been Done Successfully", toast());
        // The single string shows that registration stored the typed name and the mobile as both
        // userid and pw, joined by one space.
        assertEquals("Salma 01711000000", one("select concat(username, ' ', pw) from user_info where userid = '01711000000'"));

        // Saving the same form again is expected to give the duplicate message.
        click(reg, R.id.btn_save);
        assertEquals("Already Registered", toast());

        // A mobile one digit shorter is expected to fail registration.
        type(reg, R.id.txt_mobile, "0171100000");
        click(reg, R.id.btn_save);
        assertEquals("Register failed", toast());
    }

    @Test
    public void pushTokenServiceIsDeclared() {
        // setPackage limits the resolution to this app, so the first service found is this app's
        // own handler for the event.
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app().getPackageName());
        List<ResolveInfo> services = app().getPackageManager().queryIntentServices(event, 0);
        assertEquals(MyFirebaseInstanceIdService.class.getName(), services.get(0).serviceInfo.name);
    }

    @Test
    public void passwordChange() throws Exception {
        sql("insert into kg_register_info values ('10001', 'old')");
        app().SetCustcode("10001");
        Activity profile = open(UserProfileActivity.class);
        type(profile, R.id.txt_new_pw, "new1");
        type(profile, R.id.txt_conf_pw, "new2");
        press(profile, "Update");
        // With new and confirm boxes that differ, the stored password must stay unchanged. No
        // toast text is checked for this case.
        assertEquals("old", one("select pw from kg_register_info where userid = '10001'"));

        type(profile, R.id.txt_conf_pw, "new1");
        press(profile, "Update");
        assertEquals("New password has been Updated", toast());
        assertEquals("new1", one("select pw from kg_register_info where userid = '10001'"));
    }

    @Test
    public void orderProfileListsThePackagesAndDeletesOne() throws Exception {
        sql("insert into package values (1001, 'Rice Box', 'Rice', 'Rice with curry', 50, 'Sat', 1, 'G')");
        sql("insert into package values (1002, 'Khichuri', 'Khichuri', 'Khichuri with egg', 60, 'Sun', 1, 'G')");
        // The signed-in code gets two orders and another code gets one, so the profile should list
        // two rows.
        sql("insert into kg_customer_package values ('10001', 'Saturday', 1001, 2, 20261201)");
        sql("insert into kg_customer_package values ('10001', 'Sunday', 1002, 1, 20261201)");
        sql("insert into kg_customer_package values ('20002', 'Sunday', 1002, 1, 20261201)");
        app().SetCustcode("10001");

        Khabar_MIS menu = open(Khabar_MIS.class);
        // Production and its View screen run first, so the daily entry screens have used conDB's
        // user fields before Order Profile opens. The profile must still list the signed-in user's
        // rows.
        press(menu, "Production");
        press(next(menu), "View");
        press(menu, "Order Profile");
        Activity profile = next(menu);
        ListView rows = (ListView) profile.findViewById(R.id.lv);
        assertEquals(2, rows.getAdapter().getCount());
        // row returns the child laid out on screen. The click therefore reaches the real delete
        // handler, which needs getPositionForView to find an attached row.
        View second = row(rows, 1);
        assertEquals("Khichuri with egg", ((TextView) second.findViewById(R.id.subtitle)).getText().toString());

        second.findViewById(R.id.btn_delete).performClick();
        assertEquals("Record has been Deleted", toast());
        assertEquals(1, rows.getAdapter().getCount());
        // One row left for each code shows that the delete removed only the signed-in user's
        // second row, from 2 rows to 1, and left the other user's 1.
        assertEquals("1 1", one("select concat(sum(case when userid = '10001' then 1 else 0 end), ' ', "
                + "sum(case when userid = '20002' then 1 else 0 end)) from kg_customer_package"));

        sql("drop table kg_customer_package");
        // With the table dropped the delete cannot succeed, and the list must keep its remaining
        // row.
        row(rows, 0).findViewById(R.id.btn_delete).performClick();
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void pictureListShowsTheTokensUnderFour() throws Exception {
        // The bytes come from a real PNG, so the row image can decode to a BitmapDrawable.
        byte[] picture = Files.readAllBytes(Paths.get("src/main/res/drawable/kg_1.png"));
        sql("insert into si_token values (1, 'Breakfast', 'page1', ?)", picture);
        sql("insert into si_token values (3, 'Lunch', 'page3', ?)", picture);
        sql("insert into si_token values (4, 'Dinner', 'page4', ?)", picture);

        // AsyncTask work runs inline, so idling the main looper finishes the load before the list
        // is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        int before = sessions();
        Activity weekly = open(WeeklyActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = (ListView) weekly.findViewById(R.id.listview1);
        // Tokens 1, 3 and 4 are seeded and two rows are expected, so token 4 must be left out.
        assertEquals(2, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("Breakfast", ((TextView) first.findViewById(R.id.title1)).getText().toString());
        assertTrue(((ImageView) first.findViewById(R.id.img1)).getDrawable() instanceof BitmapDrawable);
        // The screen must have closed every database session it opened for the load.
        assertSessionsClosed(before);
    }
}
