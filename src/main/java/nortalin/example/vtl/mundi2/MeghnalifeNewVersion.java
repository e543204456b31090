/*
 * Downloads an app update and hands it to the package installer. A button click in onCreate starts
 * DownloadNewVersion. Its onPreExecute, onProgressUpdate and onPostExecute drive a progress dialog
 * held in the bar field. Its doInBackground streams the file into the app's external Downloads
 * folder, then calls OpenNewVersion with that folder's path. DownloadFileAsync is a separate task
 * that writes a download to a file and publishes string percentages; its other methods show,
 * update and dismiss the managed dialog that onCreateDialog builds and stores in progressDialog.
 */
package nortalin.example.vtl.mundi2;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.example.vtl.mundi2.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class MeghnalifeNewVersion extends AppCompatActivity {

    private int AppVersion=1;
    /**
     * Log tag used by DownloadNewVersion when a download fails.
     */
    private static String TAG = "MainActivity";
    /**
     * Progress dialog shared by the three UI-thread callbacks of DownloadNewVersion, created anew
     * in each onPreExecute.
     */
    ProgressDialog bar;
    private Button btn_download;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meghnalife_new_version);

        btn_download = (Button) findViewById(R.id.btn_download);
        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task instance is made on every click because an AsyncTask can run only
                // once; no arguments are passed, since doInBackground builds its own URL.
                new DownloadNewVersion().execute();
            }
        });

    }

    /**
     * location must end with a path separator because the file name is appended directly to it;
     * DownloadNewVersion passes its folder path plus a slash, so this points at the file it just
     * wrote. The APK MIME type lets the system package installer take the intent, and
     * FLAG_ACTIVITY_NEW_TASK starts it in a new task.
     */
    void OpenNewVersion(String location) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(location + "ValentErp.apk")), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    public void startDownload() {


        return;
    }

    public static final int DIALOG_DOWNLOAD_PROGRESS = 1;
    /**
     * Set by onCreateDialog and read by DownloadFileAsync when it sets progress.
     */
    private ProgressDialog progressDialog;

    /**
     * Showing Dialog
     * */
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        // Managed-dialog hook: only DIALOG_DOWNLOAD_PROGRESS builds a dialog, a horizontal bar
        // that cannot be cancelled, and keeps it in progressDialog; any other id returns null.
        switch (id) {
            case DIALOG_DOWNLOAD_PROGRESS:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Download File...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.show();
                return progressDialog;
            default:
                return null;
        }
    }

    class DownloadFileAsync extends AsyncTask<String, String, String > {
        protected void OnPreExecute() {
            super.onPreExecute();
            showDialog(DIALOG_DOWNLOAD_PROGRESS);
        }

        @Override
        protected String doInBackground(String... aurl) {
            int count;
            try {
                URL url = new URL(aurl[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                // The content length comes from the response header and is the divisor for every
                // progress value below.
                int lengthofFile = conexion.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of File " + lengthofFile);
                InputStream input = new BufferedInputStream(url.openStream());

                File newFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "abc.txt");
                newFile.getParentFile().mkdirs();
                try {
                    Log.d("NEWFILE", newFile.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OutputStream output = new FileOutputStream("sdcard/abc.txt");
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total+=count;
                    // Percent of bytes so far over the reported length, sent as a string; for
                    // example, 512 of 2048 bytes gives 512*100/2048 = 25.
                    publishProgress(""+(int)((total*100)/lengthofFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
            return null;
        }

        /**
         * Parses the string percentage back to an int for the horizontal progress bar.
         */
        protected void OnProgressUpdate(String... message) {
            Log.d("ANDRO_ASYNC", message[0]);
            progressDialog.setProgress(Integer.parseInt(message[0]));
        }

        protected void OnPostExecute(String unused) {
            dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
        }
    }



    class DownloadNewVersion extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is indeterminate and cannot be cancelled until the first progress value
            // arrives and onProgressUpdate switches it to a 0 to 100 bar.
            bar = new ProgressDialog(MeghnalifeNewVersion.this);
            bar.setCancelable(false);
            bar.setMessage("Downloading...");
            bar.setIndeterminate(true);
            bar.setCanceledOnTouchOutside(false);
            bar.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            bar.setIndeterminate(false);
            bar.setMax(100);
            bar.setProgress(values[0]);
            String msg = "";
            // Values above 99 show Finishing instead of a number; because the percentage is
            // computed against a fixed expected size, it can also pass 100 when the file is
            // larger.
            if (values[0] > 99) {
                msg = "Finishing... ";
            } else {
                msg = "Downloading... " + values[0] + "%";
            }
            bar.setMessage(msg);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            bar.dismiss();
            // result is true only when doInBackground wrote the whole stream and called
            // OpenNewVersion without an exception.
            if (result) {
                Toast.makeText(getApplicationContext(), "Update Done", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Error: Try Again",
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Boolean doInBackground(String... arg0) {
            Boolean flag = false;

            try {
                URL url = new URL("http://" + conDB.host("203.0.113.10") + "/apps/ValentERP.txt");
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.setDoOutput(true);
                c.connect();

                String PATH = Environment.getExternalStorageDirectory() + "/Download/";
                File file = new File(PATH);
                file.mkdirs();
                File outputFile = new File(file, "ABC.TXT");
                if (outputFile.exists()) {
                    outputFile.delete();
                }


                // Target APK in the app-specific external Downloads folder; newFile2 and new_path
                // below name the same folder, so OpenNewVersion can rebuild this path.
                File newFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "ValentErp.apk");



                File newFile2 = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "/");
                String new_path = newFile2.toString()+"/";

                InputStream is = new BufferedInputStream(url.openStream());
                OutputStream os = new FileOutputStream(newFile);
                FileOutputStream fos = new FileOutputStream(newFile);
                // Fixed divisor for the progress percentage; the server's content length is not
                // read in this task.
                int total_size = 1431692;//expected size of the download
                byte[] buffer = new byte[1024];
                int len1 = 0;
                int per = 0;
                int downloaded = 0;
                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);
                    downloaded += len1;
                    // Integer percent against the fixed size: 715846 bytes downloaded gives
                    // 715846*100/1431692 = 50, shown as Downloading... 50%.
                    per = ((downloaded * 100) / total_size);
                    publishProgress(per);
                }
                fos.close();
                os.close();
                is.close();
                c.disconnect();
                // The installer intent is started only after all streams are closed, so the file
                // is complete when it is opened.
                OpenNewVersion(new_path);
                flag = true;


            } catch (Exception e) {
                // Any failure, from building the URL to starting the installer, is logged and
                // becomes a false result for onPostExecute.
                Log.e(TAG, "Update Error: " + e.getMessage());
                flag = false;
            }
            return flag;
        }
    }






}
