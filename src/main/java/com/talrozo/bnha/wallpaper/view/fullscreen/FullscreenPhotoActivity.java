/*
 * Builds its view in code with no layout file: one image view fills the window, and Glide loads it
 * from the path in the intent.
 */
package com.talrozo.bnha.wallpaper.view.fullscreen;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * Shows the photo whose path comes in "click_signature" over the whole screen.
 */
public class FullscreenPhotoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set before setContentView, and it hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView imageView = new ImageView(this);
        // CENTER_CROP fills the screen and keeps the aspect ratio, cutting off whatever overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(imageView);
        Glide.with(this).load(getIntent().getStringExtra("click_signature")).into(imageView);
    }
}
