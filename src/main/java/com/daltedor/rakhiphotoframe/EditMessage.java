/*
 * Composes a picture from a movable photo and a frame overlay, then saves or shares a snapshot of
 * it. A PhotoSortrView shows the photo. It starts with SplashScreen.my_bitmap and is replaced
 * whenever the user picks a new image from the chooser. The frame button opens FrameActivity,
 * which leaves a URL and a flag in Universal; onResume then loads that frame into img_frame with
 * Glide. Saving captures full_relative's drawing cache as a JPEG in a folder on external storage,
 * asks the media scanner to index it and posts a notification. Sharing saves the same way and
 * sends the file.
 */
package com.daltedor.rakhiphotoframe;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daltedor.PhotoSort.PhotoSortrView;
import com.daltedor.tools.Universal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class EditMessage extends AppCompatActivity {

    /**
     * full_relative is the layout captured into the saved image. myview is the container holding
     * the PhotoSortrView.
     */
    private RelativeLayout full_relative, myview;

    private ImageView img_frame;
    private Activity context;
    private PhotoSortrView photoSorter;
    private ProgressBar spinner;

    /**
     * Used both as the folder name under external storage and as the file name prefix. For
     * example, a save at 1500000000000 ms writes
     * RakshabandhanPhotoFrame/RakshabandhanPhotoFrame1500000000000.jpg.
     */
    public static final String MEDIA_FOLDER = "RakshabandhanPhotoFrame";
    /**
     * The bitmaps passed to PhotoSortrView. onCreate and onActivityResult each leave exactly one
     * bitmap in the list.
     */
    private ArrayList<Bitmap> IMAGES = new ArrayList<>();
    /**
     * Request code sent with the image chooser. onActivityResult handles only results that carry
     * this code.
     */
    private int PICK_IMAGE_REQUEST = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_message);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        context = this;
        myview = findViewById(R.id.myview);
        img_frame = findViewById(R.id.img_frame);
        full_relative = findViewById(R.id.full_relative);
        spinner = findViewById(R.id.loading);

        ImageView img_selectImage = findViewById(R.id.imageView_selectImage);
        ImageView imageView_frame = findViewById(R.id.imageView_frame);
        ImageView img_save_gallary = findViewById(R.id.imageView_save);
        ImageView img_share = findViewById(R.id.imageView_share);

        // The starting photo comes from a static bitmap set by SplashScreen, so the editor shows a
        // picture before the user picks one.
        IMAGES.add(SplashScreen.my_bitmap);

        // photoSorter must exist before onResume runs, because onResume calls loadImages on it
        // without a null check.
        photoSorter = new PhotoSortrView(this, IMAGES);

        photoSorter.background(Color.WHITE);
        myview.addView(photoSorter);

        img_selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Show only images, no videos or anything else
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Always show the chooser (if there are multiple options available)
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
            }
        });
        imageView_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), FrameActivity.class));
            }
        });

        img_save_gallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file is written first; null means the write failed. In that case no
                // notification is posted.
                final File savedImage = saveToGallary();
                if (savedImage == null) {
                    Toast.makeText(context, "Image not saved", Toast.LENGTH_LONG).show();
                    return;
                }

                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(context);
                mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                mBuilder.setContentTitle(getString(R.string.app_name));
                mBuilder.setContentText(savedImage.getName());

                Intent resultIntent = new Intent(context, DisplayDownloadImageActivity.class);
                resultIntent.putExtra("imagepath", savedImage.getAbsolutePath());
                // The back stack is built from DisplayDownloadImageActivity's declared parent.
                // Pressing back after opening the notification therefore leads to that parent and
                // not out of the app.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                stackBuilder.addParentStack(DisplayDownloadImageActivity.class);
                stackBuilder.addNextIntent(resultIntent);
                // Request code 0 with FLAG_UPDATE_CURRENT makes later saves reuse the same
                // PendingIntent, replacing its extras. The notification therefore opens the newest
                // saved path.
                PendingIntent resultPendingIntent =
                        stackBuilder.getPendingIntent(
                                0,
                                PendingIntent.FLAG_UPDATE_CURRENT
                        );
                mBuilder.setContentIntent(resultPendingIntent);
                NotificationManager mNotificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The id is always 1, so each save replaces the previous notification instead of
                // adding another one.
                mNotificationManager.notify(1, mBuilder.build());

                Toast.makeText(context, "Image Saved to Gallry", Toast.LENGTH_LONG).show();

            }
        });
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                // The shared text is the applink string followed directly by this app's package
                // name.
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.applink) + getPackageName());
                // Sharing writes a new JPEG and triggers a media scan each time, like the save
                // button, but posts no notification.
                File image = saveToGallary();
                if (image == null) {
                    Toast.makeText(context, "Image not saved", Toast.LENGTH_LONG).show();
                    return;
                }
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
                startActivity(Intent.createChooser(share, "Share Image"));

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every condition must hold. A cancelled chooser or a result with no URI leaves the
        // current photo in place.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                Bitmap picked = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                // The old view is removed and a new PhotoSortrView is built from a one-element
                // list. Because the result arrives before onResume, the normal onResume call then
                // runs loadImages on the new view.
                myview.removeAllViews();
                IMAGES.clear();
                IMAGES.add(picked);
                photoSorter = new PhotoSortrView(this, IMAGES);
                myview.addView(photoSorter);
            } catch (IOException e) {
                // If the picked image cannot be read, the error is only logged. The earlier photo
                // and view stay unchanged because the swap happens after getBitmap.
                e.printStackTrace();
            }
        }
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unloadImages in onPause, so the sorter's images are loaded each time the
        // screen comes to the front.
        photoSorter.loadImages(this);

        // load_frame is set by FrameActivity.onClick just before it finishes. It is cleared below,
        // so a frame loads once per pick, not on every resume.
        if (Universal.load_frame) {
            // An empty path skips loading, but the flag is still cleared below, so nothing is
            // retried on the next resume.
            if (!Universal.frame_path.equals("")) {
                // The spinner stays visible until one of the two Glide callbacks hides it.
                spinner.setVisibility(View.VISIBLE);
                Glide.with(context).load(Universal.frame_path).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        spinner.setVisibility(View.GONE);
                        // Returning false lets Glide carry on with its default failure handling
                        // for img_frame.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        spinner.setVisibility(View.GONE);
                        Animation anim = AnimationUtils.loadAnimation(EditMessage.this, R.anim.fade_in);
                        img_frame.setAnimation(anim);
                        anim.start();
                        // Returning false lets Glide still set the loaded drawable into img_frame;
                        // this callback only adds the fade-in on top.
                        return false;
                    }
                }).into(img_frame);
            }

            Universal.load_frame = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases what loadImages set up. The next onResume loads it again.
        photoSorter.unloadImages();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // A D-pad centre press goes to the sorter and is consumed by returning true. Every other
        // key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            photoSorter.trackballClicked();
            return (true);
        }
        return (super.onKeyDown(keyCode, msg));
    }

    private File saveToGallary() {

        // The cache must be enabled before getDrawingCache, which then returns a bitmap of
        // whatever full_relative currently draws.
        full_relative.setDrawingCacheEnabled(true);
        Bitmap bitmap = full_relative.getDrawingCache();

        File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + MEDIA_FOLDER);
        // The return value of mkdirs is not checked. If the folder cannot be made, opening the
        // stream throws FileNotFoundException and the method returns null.
        if (!directory.exists())
            directory.mkdirs();
        // The millisecond timestamp gives each save a new name, so earlier images are not
        // overwritten.
        File file = new File(directory, MEDIA_FOLDER + System.currentTimeMillis() + ".jpg");
        // On failure nothing is scanned and null is returned.
        try (FileOutputStream output = new FileOutputStream(file)) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The bitmap is compressed to a JPEG at quality 100 in memory, then written to the
            // file in a single call.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            output.write(byteArrayOutputStream.toByteArray());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // This is reached only after a successful write, so only complete files are sent to the
        // media scanner.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file;

    }
}
