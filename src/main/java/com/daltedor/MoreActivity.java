/*
 * Shows a landscape grid of four fixed promoted-app entries. The list is filled in onCreate and
 * handed to MoreAdapter, which renders the grid. The screen also places a banner ad, preloads an
 * interstitial through AdClass, and closes when the back image is tapped.
 */
package com.daltedor;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;

import com.daltedor.Adapter.MoreAdapter;
import com.daltedor.GetterSetter.MoreItem;
import com.daltedor.rakhiphotoframe.R;
import com.daltedor.tools.AdClass;

import java.util.ArrayList;

public class MoreActivity extends AppCompatActivity {
    GridView grid_more;
    MoreAdapter adapter;
    Activity context;
    /**
     * The list is filled once per onCreate. Each activity instance starts with a new empty list,
     * so recreating the screen does not duplicate entries.
     */
    ArrayList<MoreItem> arr_more = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        context = this;
        grid_more = findViewById(R.id.grid_more);

        // Each entry takes the name, the image URL and the link URL, in that order. The order of
        // these adds is the order of the cells in the grid.
        arr_more.add(new MoreItem("3D Photo Cube Live Wallpaper", "https://lh3.googleusercontent.com/88a4PgIJDSxGdi_Oqz1GbUq5tkr69a_nq3J7oIuv7eUIAWi5vrBKrW6E7916kIPvBA=s300", "https://play.google.com/store/apps/details?id=com.daltedor.photo3dcube"));
        arr_more.add(new MoreItem("Romantic Wallpaper", "https://lh3.googleusercontent.com/ygf8ycliec6M5ihTonzdMjqBSWogJYT4lGFWcTBq5ombiQquIA9gk7_-YFs-oVAO0Cp8=s300", "https://play.google.com/store/apps/details?id=com.daltedor.RomanticWallpaper"));
        arr_more.add(new MoreItem("Mens Fashion", "https://lh3.googleusercontent.com/_8MlEdzEaj_BpekAgVUffXNU8mN9c1WBG-uKWB18r_02dXc5OfaDU52_G0n7ssyKIQ=s300", "https://play.google.com/store/apps/details?id=com.daltedor.MensFashion"));
        arr_more.add(new MoreItem("Background HD", "https://lh3.googleusercontent.com/D_d60GpQQ4Pg9_WtC7GmvxjN4SUyA7gQCCxdycGpyHwddhJvR-kIg8BbTrIe5xYPRg8=s300", "https://play.google.com/store/apps/details?id=com.daltedor.BackgroundHd"));

        // The adapter is built only after all four entries are added, so the grid shows the full
        // list from the first layout.
        adapter = new MoreAdapter(this, arr_more);
        grid_more.setAdapter(adapter);

        // The banner goes into the view with id advertise. The interstitial is only loaded here;
        // nothing on this screen shows it.
        AdClass.showGoogleBanner(context, R.id.advertise);
        AdClass.loadGoogleInterstitial(context);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same behaviour as the system back key: this activity finishes and the previous
                // screen returns.
                onBackPressed();
            }
        });
    }

}
