/*
 * Runs the update screen's download with AsyncTask work run inline and the main looper drained,
 * then checks the saved file and the installer intent. download does that setup, so each test only
 * reads the toast and the result. With WebStandIn stopped, the same path ends in the error toast.
 */
package nortalin.example.vtl.mundi2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.example.vtl.mundi2.R;

import mundi.stubs.WebStandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The app update is downloaded, saved as ValentErp.apk and handed to the installer. */
public class UpdateTest extends JobTest {

    static MeghnalifeNewVersion download() {
        // Runs AsyncTask background work on the calling thread, and idling the main looper then
        // delivers the results posted back to it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MeghnalifeNewVersion update = open(MeghnalifeNewVersion.class);
        click(update, R.id.btn_download);
        shadowOf(Looper.getMainLooper()).idle();
        return update;
    }

    @Test
    public void downloadSavesTheFileAndOpensTheInstaller() throws Exception {
        MeghnalifeNewVersion update = download();
        assertEquals("Update Done", toast());
        File apk = new File(update.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "ValentErp.apk");
        // The saved file's text must equal the file at stubs/web/apps/ValentERP.txt, so the
        // content arrives unchanged.
        assertEquals(Files.readString(Paths.get("stubs/web/apps/ValentERP.txt")), Files.readString(apk.toPath()));

        // The installer intent is a VIEW of the saved file's path with the package archive type.
        Intent installer = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(apk.getAbsolutePath(), installer.getData().getPath());
    }

    @Test
    public void downloadFailsWhenTheServerIsDown() throws Exception {
        WebStandIn.stop();
        try {
            download();
            assertEquals("Error: Try Again", toast());
        } finally {
            // Restarts WebStandIn even when the assertion fails, so later tests can reach the
            // server.
            WebStandIn.start();
        }
    }
}
