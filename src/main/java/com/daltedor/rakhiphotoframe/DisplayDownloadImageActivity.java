/*
 * Full-screen, landscape viewer for a saved image. It is opened from the notification that
 * EditMessage posts after a save. It reads the file path from the "imagepath" extra, decodes that
 * file into a bitmap and puts it in a TouchImageView.
 */
package com.daltedor.rakhiphotoframe;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.io.File;

public class DisplayDownloadImageActivity extends AppCompatActivity {

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_download_image);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        context = this;

        // The intent must carry this extra; EditMessage sets it to the absolute path of the JPEG
        // it just wrote.
        String imagepath = getIntent().getStringExtra("imagepath");
        TouchImageView img_download = findViewById(R.id.img_download);

        File f = new File(imagepath);
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded. In
        // that case the view is given null and stays empty.
        Bitmap bmp = BitmapFactory.decodeFile(f.getAbsolutePath());
        img_download.setImageBitmap(bmp);
    }
}
