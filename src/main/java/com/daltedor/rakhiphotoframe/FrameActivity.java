/*
 * Lets the user choose a frame from a grid of 50 remote PNG URLs. Choosing one stores the URL in
 * Universal.frame_path, sets Universal.load_frame and finishes; EditMessage's onResume reads both
 * values. Each time this screen opens, it also advances a shared ad counter.
 */
package com.daltedor.rakhiphotoframe;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.daltedor.Adapter.FrameAdapter;
import com.daltedor.tools.AdClass;
import com.daltedor.tools.Universal;

import java.util.ArrayList;

public class FrameActivity extends AppCompatActivity {

    private ArrayList<String> arr_frame = new ArrayList<>();
    private Activity context;
    ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        context = this;
        GridView grid_more = findViewById(R.id.grid_more);
        img_back = findViewById(R.id.img_back);

        // Positions 0 to 49 hold URLs 1 to 50. For example, i = 7 gives the url string followed by
        // "7.png".
        for (int i = 1; i <= 50; i++) {
            arr_frame.add(getString(R.string.url) + i + ".png");
        }

        FrameAdapter adapter = new FrameAdapter(this, arr_frame);
        grid_more.setAdapter(adapter);

        // The counter is stored in AdClass and survives between openings of this screen. Starting
        // from 1, the first opening makes it 2 and the second makes it 3. The third shows the
        // interstitial and resets it to 1, so after that an ad appears on every third opening.
        if (AdClass.adCount == 3) {
            AdClass.showGoogleInterstitial();
            AdClass.adCount = 1;
        }else {
            AdClass.adCount++;
        }

        AdClass.showFBBanner(context, R.id.advertise);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * position must be between 0 and 49, or get throws. The path is set before the flag, and
     * finish returns to the activity below, whose onResume reads both values.
     */
    public void onClick(int position) {
        Universal.frame_path = arr_frame.get(position);
        Universal.load_frame = true;
        finish();
    }
}
