/*
 * Backs a grid with one image URL per cell, loaded by Glide into each cell's image view; a tap
 * reports that cell's position to the owning FrameActivity, which decides what the pick means.
 */
package com.daltedor.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.daltedor.rakhiphotoframe.FrameActivity;
import com.daltedor.rakhiphotoframe.R;

import java.util.ArrayList;

/**
 * Grid of frame images, one URL each; tapping one hands its position to FrameActivity.onClick.
 */
public class FrameAdapter extends ArrayAdapter<String> {
    private FrameActivity activity;

    public FrameAdapter(FrameActivity activity, ArrayList<String> arr_frame) {
        // Resource id 0 is never used, because getView inflates item_grid itself.
        super(activity, 0, arr_frame);
        this.activity = activity;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_grid, parent, false);
        }
        Glide.with(activity).load(getItem(position)).into((ImageView) convertView.findViewById(R.id.img_item));
        // The listener is set again on each call because a recycled view still carries the
        // listener, and so the position, of the row it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onClick(position);
            }
        });
        return convertView;
    }
}
