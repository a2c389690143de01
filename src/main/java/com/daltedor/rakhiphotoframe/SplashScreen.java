/*
 * Shows a fullscreen landscape start screen with two buttons. One opens an image chooser; on a
 * usable result it decodes the chosen image into the static my_bitmap and then starts EditMessage.
 * The other starts MoreActivity.
 */
package com.daltedor.rakhiphotoframe;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.daltedor.MoreActivity;
import com.daltedor.tools.AdClass;

import java.io.IOException;

/**
 * Launcher screen: picks the photo that EditMessage starts with, or opens the more-apps grid.
 */
public class SplashScreen extends AppCompatActivity {

    /**
     * Static, so it outlives this activity and holds the latest decoded pick until a later pick
     * replaces it.
     */
    public static Bitmap my_bitmap;
    /**
     * Matched in onActivityResult to tell this pick's result apart from any other.
     */
    private int PICK_IMAGE_REQUEST = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Loaded here so that FrameActivity finds it when it asks for the interstitial.
        AdClass.loadGoogleInterstitial(this);

        findViewById(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
            }
        });
        findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MoreActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, or one without data, stays on this screen.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // If decoding throws an IOException, the stack trace is printed, my_bitmap keeps
                // its earlier value and no editor starts.
                my_bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                startActivity(new Intent(this, EditMessage.class));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
