/*
 * Backs a grid of MoreItem entries in list order. Each cell shows the item's name and, through
 * Glide, its image. A tap starts an ACTION_VIEW intent for the item's URL from the given activity.
 */
package com.daltedor.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedor.GetterSetter.MoreItem;
import com.daltedor.rakhiphotoframe.R;

import java.util.ArrayList;

/**
 * Grid of entries in list order: name and image; tapping one opens its store URL.
 */
public class MoreAdapter extends ArrayAdapter<MoreItem> {
    private Activity activity;

    public MoreAdapter(Activity activity, ArrayList<MoreItem> arr_more) {
        super(activity, 0, arr_more);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when there is no view to recycle; a recycled cell has its text, image
            // and listener all replaced below.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_grid, parent, false);
        }
        final MoreItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_item)).setText(item.getApp_name());
        Glide.with(activity).load(item.getApp_image()).into((ImageView) convertView.findViewById(R.id.img_item));
        // The listener captures this call's item, so a recycled cell opens the entry it shows now,
        // not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getApp_url())));
            }
        });
        return convertView;
    }
}
