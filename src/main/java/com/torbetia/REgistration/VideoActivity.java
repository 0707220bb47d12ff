/*
 * onCreate does all the work: it attaches a MediaController to the VideoView, sets the address and
 * starts playback. No other lifecycle method is overridden.
 */
package com.torbetia.REgistration;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.torbetia.R;

/**
 * Plays the product video at the "video_url" extra, with the system's play/pause controls.
 */
public class VideoActivity extends AppCompatActivity {

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        // Uri.parse throws NullPointerException when the extra is missing, so every caller has to
        // put video_url in the intent.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("video_url")));
        videoView.start();
    }
}
