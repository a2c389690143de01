/*
 * Robolectric tests that drive the app as a user would. Each starts at SplashScreen, answers the
 * image picker with generated photos, taps controls and replays synthetic finger gestures. It then
 * inspects started intents, toasts, notifications and pixels of drawn views. Helpers build
 * solid-colour photo files, fake picker results, start the last requested activity, render views
 * to bitmaps, find the bounding box of pure red pixels and send one- or two-finger gestures.
 */
package com.daltedor.rakhiphotoframe;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedor.MoreActivity;
import com.daltedor.tools.AdClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Each job, driven as a user does from the launcher. The frames test needs the frame server (README). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {

    @Test
    public void launcherOpensTheEditorWithThePickedPhotoUnlessThePickIsCancelledOrEmpty() throws Exception {
        SplashScreen splash = launch();
        pick(splash, R.id.btn_pick, Activity.RESULT_CANCELED, photo(Color.RED));
        pick(splash, R.id.btn_pick, Activity.RESULT_OK, null);
        // getNextStartedActivity consumes what it returns, and pick already took each chooser
        // intent, so null means neither answer started the editor.
        assertNull(shadowOf(splash).getNextStartedActivity());

        pick(splash, R.id.btn_pick, Activity.RESULT_OK, photo(Color.RED));
        Rect box = redBox(next(splash, EditMessage.class).get().findViewById(R.id.full_relative));
        // The photo is 200x100, so its shown box stays about twice as wide as tall, whatever scale
        // the fit chose.
        assertEquals(2.0, box.width() / (double) box.height(), 0.1);
    }

    @Test
    public void fingersMoveScaleAndTurnThePhotoAndDpadSwitchesTurning() throws Exception {
        EditMessage editor = openEditor(photo(Color.RED)).get();
        View photoArea = editor.findViewById(R.id.full_relative);
        Rect fitted = redBox(photoArea);
        // y sits 40 below the photo's centre, so the drag below starts on the centre and moves the
        // photo down 40.
        float x = fitted.centerX(), y = fitted.centerY() + 40;

        // One finger, through the frame on top, drags the photo.
        gesture(photoArea, new float[]{x, y - 40}, new float[]{x, y});
        assertEquals(fitted.top + 40, redBox(photoArea).top, 2);

        // Two fingers coming together halve it.
        gesture(photoArea, new float[]{x - 60, y, x + 60, y}, new float[]{x - 30, y, x + 30, y});
        Rect half = redBox(photoArea);
        // Fingers 120 apart ending 60 apart scale the photo by 60 / 120.
        assertEquals(fitted.width() / 2.0, half.width(), 3);

        // After a centre D-pad press a twist no longer turns it; after another it does again.
        KeyEvent centre = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(editor.dispatchKeyEvent(centre));
        // across lies at 0 degrees and upright at 90, both centred on (x, y), so the midpoint
        // stays put and only a turn could change the box.
        float[] across = {x - 40, y, x + 40, y}, upright = {x, y - 40, x, y + 40};
        gesture(photoArea, across, upright);
        // With turning off, the box must not change at all.
        assertEquals(half, redBox(photoArea));
        editor.dispatchKeyEvent(centre);
        gesture(photoArea, across, upright);
        Rect turned = redBox(photoArea);
        // A 90-degree turn swaps the red box's width and height.
        assertEquals(half.width(), turned.height(), 3);
        assertEquals(half.height(), turned.width(), 3);
    }

    @Test
    public void selectReplacesThePhotoUnlessThePickIsCancelled() throws Exception {
        ActivityController<EditMessage> controller = openEditor(photo(Color.RED));
        EditMessage editor = controller.get();

        // The editor is paused while the picker is up, as it would be under another activity.
        pick(controller.pause().get(), R.id.imageView_selectImage, Activity.RESULT_CANCELED, photo(Color.BLUE));
        controller.resume();
        assertFalse(redBox(editor.findViewById(R.id.full_relative)).isEmpty());

        pick(controller.pause().get(), R.id.imageView_selectImage, Activity.RESULT_OK, photo(Color.BLUE));
        controller.resume();
        // redBox returns an empty box when no red pixel is left.
        assertTrue(redBox(editor.findViewById(R.id.full_relative)).isEmpty());
        // One sampled pixel of the drawn area must show the new blue photo.
        assertEquals(Color.BLUE, draw(editor.findViewById(R.id.full_relative)).getPixel(100, 235));
    }

    @Test
    public void saveWritesTheJpegAndNotificationOpensItInAZoomableViewer() throws Exception {
        EditMessage editor = openEditor(photo(Color.RED)).get();
        File folder = new File(Environment.getExternalStorageDirectory(), EditMessage.MEDIA_FOLDER);
        // A plain file where the folder belongs makes the first save fail; deleting it lets the
        // second save go through.
        assertTrue(folder.createNewFile());
        editor.findViewById(R.id.imageView_save).performClick();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertTrue(folder.delete());
        editor.findViewById(R.id.imageView_save).performClick();

        NotificationManager manager = editor.getSystemService(NotificationManager.class);
        // Notification 1's pending intent carries the saved file's path as the imagepath extra.
        Intent open = shadowOf(shadowOf(manager).getNotification(1).contentIntent).getSavedIntent();
        File saved = new File(open.getStringExtra("imagepath"));
        assertTrue(saved.getName().matches(EditMessage.MEDIA_FOLDER + "\\d+\\.jpg"));
        assertEquals(EditMessage.MEDIA_FOLDER, saved.getParentFile().getName());
        Bitmap file = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(editor.findViewById(R.id.full_relative).getWidth(), file.getWidth());
        // The first broadcast must ask the media scanner about exactly the saved file.
        Intent scan = shadowOf(editor.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
        assertEquals("Image Saved to Gallry", ShadowToast.getTextOfLatestToast());

        DisplayDownloadImageActivity viewer = Robolectric.buildActivity(DisplayDownloadImageActivity.class, open).setup().get();
        TouchImageView image = viewer.findViewById(R.id.img_download);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(file.getWidth(), shown.getWidth());
        assertEquals(file.getHeight(), shown.getHeight());
        draw(image); // lays the viewer out
        // mapRadius(1) reads the matrix's scale; fingers going from 180 to 300 apart give about
        // 1.67 times, and the check asks for more than 1.2.
        float before = image.getImageMatrix().mapRadius(1), x = image.getWidth() / 2f, y = image.getHeight() / 2f;
        gesture(image, new float[]{x - 90, y, x + 90, y}, new float[]{x - 150, y, x + 150, y});
        assertTrue(image.getImageMatrix().mapRadius(1) > 1.2 * before);
    }

    @Test
    public void shareSendsACopyWithTheStoreLink() throws Exception {
        EditMessage editor = openEditor(photo(Color.RED)).get();
        editor.findViewById(R.id.imageView_share).performClick();

        // The started activity is a chooser whose EXTRA_INTENT holds the ACTION_SEND intent.
        Intent send = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(editor.getString(R.string.applink) + editor.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
        Uri copy = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI must point at an existing file.
        assertTrue(new File(copy.getPath()).isFile());
    }

    @Test
    public void backLeavesTheEditor() throws Exception {
        // The control tapped is the first child of the save button's parent.
        EditMessage editor = openEditor(photo(Color.RED)).get();
        ((ViewGroup) editor.findViewById(R.id.imageView_save).getParent()).getChildAt(0).performClick();

        assertTrue(editor.isFinishing());
    }

    @Test
    public void pickedFrameLoadsIntoTheEditorAndBackKeepsIt() throws Exception {
        ActivityController<EditMessage> controller = openEditor(photo(Color.RED));
        EditMessage editor = controller.get();
        ImageView frame = editor.findViewById(R.id.img_frame);
        View spinner = editor.findViewById(R.id.loading);

        editor.findViewById(R.id.imageView_frame).performClick();
        FrameActivity frames = next(editor, FrameActivity.class).get();
        GridView grid = frames.findViewById(R.id.grid_more);
        // The grid must list 50 frames from the frame server.
        assertEquals(50, grid.getCount());
        ImageView second = (ImageView) grid.getChildAt(1).findViewById(R.id.img_item);
        // await stops after ten seconds without failing, so the assertion after it is what reports
        // a slow load.
        await(() -> second.getDrawable() != null);
        assertNotNull(second.getDrawable());

        grid.getChildAt(1).performClick();
        assertTrue(frames.isFinishing());
        // Pausing and resuming the editor stands for its return from FrameActivity; the spinner
        // must show until the frame drawable arrives.
        controller.pause().resume();
        assertEquals(View.VISIBLE, spinner.getVisibility());
        await(() -> frame.getDrawable() != null);
        assertEquals(View.GONE, spinner.getVisibility());
        // Frame 2's border colour shows at the photo area's corner.
        assertEquals(Color.rgb(255, 120, 102), draw(editor.findViewById(R.id.full_relative)).getPixel(2, 2));

        Drawable picked = frame.getDrawable();
        editor.findViewById(R.id.imageView_frame).performClick();
        // The second visit picks nothing and leaves through img_back.
        FrameActivity unused = next(editor, FrameActivity.class).get();
        unused.findViewById(R.id.img_back).performClick();
        assertTrue(unused.isFinishing());
        controller.pause().resume();
        // The same Drawable object shows the frame was neither cleared nor loaded again.
        assertSame(picked, frame.getDrawable());
        assertEquals(View.GONE, spinner.getVisibility());
    }

    @Test
    public void everyThirdFramesOpeningAsksForTheInterstitialUnderTheFacebookBanner() {
        // launch starts SplashScreen, which loads the interstitial first.
        launch();
        // Starting from 1, the expected counts 2, 3, 1, 2 mean each opening adds one and the count
        // wraps back to 1 after 3.
        AdClass.adCount = 1;
        int[] counts = new int[4];
        for (int i = 0; i < counts.length; i++) {
            FrameActivity frames = Robolectric.buildActivity(FrameActivity.class).setup().get();
            counts[i] = AdClass.adCount;
            // Each opening must also put the com.facebook.ads banner first in the advertise
            // container.
            assertTrue(((ViewGroup) frames.findViewById(R.id.advertise)).getChildAt(0) instanceof com.facebook.ads.AdView);
        }
        assertArrayEquals(new int[]{2, 3, 1, 2}, counts);
    }

    @Test
    public void moreAppsNamesTheEntriesInOrderAndOpensTheTappedOnesStorePage() {
        SplashScreen splash = launch();
        splash.findViewById(R.id.btn_more).performClick();
        MoreActivity more = next(splash, MoreActivity.class).get();
        GridView grid = more.findViewById(R.id.grid_more);

        // getChildCount counts the laid-out cells; the four names must come in list order.
        String[] names = new String[grid.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) grid.getChildAt(i).findViewById(R.id.txt_item)).getText().toString();
        }
        assertArrayEquals(new String[]{"3D Photo Cube Live Wallpaper", "Romantic Wallpaper", "Mens Fashion", "Background HD"}, names);
        // This screen's banner must be the com.google.android.gms.ads view.
        assertTrue(((ViewGroup) more.findViewById(R.id.advertise)).getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        grid.getChildAt(1).performClick();
        Intent store = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Tapping the second entry must start an ACTION_VIEW of its store page address.
        assertEquals("https://play.google.com/store/apps/details?id=com.daltedor.RomanticWallpaper", store.getDataString());
        more.findViewById(R.id.img_back).performClick();
        assertTrue(more.isFinishing());
    }

    /** A 200x100 photo file of one colour, as a picker hands it back. */
    private static Uri photo(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so every pixel decodes back to exactly the given colour, which
            // redBox compares with ==.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static SplashScreen launch() {
        // setup runs create, start and resume, so the screen is shown and its listeners are set.
        return Robolectric.buildActivity(SplashScreen.class).setup().get();
    }

    /** Taps the control that asks for a photo, then answers the picker. */
    private static void pick(Activity activity, int buttonId, int resultCode, Uri photo) {
        activity.findViewById(buttonId).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // A null photo answers with an Intent that has no data, which covers the pick-without-data
        // case.
        shadowOf(activity).receiveResult(chooser, resultCode, photo == null ? new Intent() : new Intent().setData(photo));
    }

    private static ActivityController<EditMessage> openEditor(Uri photo) {
        SplashScreen splash = launch();
        pick(splash, R.id.btn_pick, Activity.RESULT_OK, photo);
        return next(splash, EditMessage.class);
    }

    /** Starts the activity that {@code from} asked for, checking that it is {@code type}. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // Fails the test if the last started activity is of a different class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Idling the main looper runs whatever the new activity posted, such as layout, before the
        // caller looks.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** What the view shows once the main looper has laid it out. */
    static Bitmap draw(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first matters: a view not yet laid out has size 0, and createBitmap rejects a
        // zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static Rect redBox(View view) {
        Bitmap bitmap = draw(view);
        // The box starts inside out (left at the width, right at 0), so each red pixel widens it;
        // with none it stays inverted and isEmpty() is true. Example: red only in columns 10 to 19
        // gives left 10, right 20, width 10.
        Rect box = new Rect(bitmap.getWidth(), bitmap.getHeight(), 0, 0);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == Color.RED) {
                    box.set(Math.min(box.left, x), Math.min(box.top, y), Math.max(box.right, x + 1), Math.max(box.bottom, y + 1));
                }
            }
        }
        return box;
    }

    /** Moves one finger ({x, y}) or two ({x1, y1, x2, y2}) from {@code from} to {@code to} in ten steps, and lifts them. */
    private static void gesture(View view, float[] from, float[] to) {
        // Pointer index 1, shifted into the action, marks which finger goes down or up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, from[0], from[1]));
        if (from.length == 4) {
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, from));
        }
        float[] at = from.clone();
        for (int step = 1; step <= 10; step++) {
            for (int i = 0; i < at.length; i++) {
                // Steps are linear: fingers going from 120 to 60 apart are 90 apart at step 5.
                at[i] = from[i] + (to[i] - from[i]) * step / 10;
            }
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, at));
        }
        if (from.length == 4) {
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, to));
        }
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, to[0], to[1]));
    }

    private static MotionEvent touch(int action, float... xy) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Each pointer id equals its index, so id 0 is always the first finger.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The sleep makes each event's time later than the one before.
        SystemClock.sleep(20);
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Lets the main looper and Glide's threads work until {@code done}, for ten seconds at most. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms make the ten-second limit; the loop ends early once done holds, and
        // it never fails on its own.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
