/*
 * Plays a bundled video full screen as soon as the screen opens. The play button shows a short
 * toast, then loads and starts the same video again. The fullscreen flag hides the status bar for
 * this window.
 */
package nortalin.example.vtl.mundi2;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import com.example.vtl.mundi2.R;

public class SecondActivity extends AppCompatActivity {
    ImageView imageView;
    View view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_second);

        Button play = (Button)findViewById(R.id.btn_video);
        VideoView videoView=(VideoView)findViewById(R.id.video_khabar);
        // The android.resource URI names a package and a numeric resource id; the click handler
        // repeats the same string.
        String video_path = "android.resource://com.example.author.khabarghor/2131623936";
        Uri uri2 =Uri.parse(video_path);
        videoView.setVideoURI(uri2);
        videoView.requestFocus();
        // Playback starts at once, without waiting for the button.
        videoView.start();

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"sssss",Toast.LENGTH_LONG).show();
                // Looks the view up again and sets its URI anew, so the video is reopened and
                // plays from the start.
                VideoView videoView=(VideoView)findViewById(R.id.video_khabar);
                String video_path = "android.resource://com.example.author.khabarghor/2131623936";
                Uri uri2 =Uri.parse(video_path);
                videoView.setVideoURI(uri2);
                videoView.requestFocus();
                videoView.start();
            }
        });

    }
}
