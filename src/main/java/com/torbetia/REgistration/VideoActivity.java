package com.torbetia.REgistration;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the product video at the "video_url" extra (to be written).
 */
public class VideoActivity extends AppCompatActivity {
}
