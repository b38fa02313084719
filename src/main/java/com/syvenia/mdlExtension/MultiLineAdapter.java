/*
 * Draws each ListRowItem as a row with a leading image, a stack of text lines and a trailing
 * mdlButton. Every row's button reports clicks to the hosting activity, which reads the button's
 * identification id to tell rows apart.
 */
package com.syvenia.mdlExtension;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class MultiLineAdapter extends ArrayAdapter<ListRowItem> {

    private final BaseActivity activity;
    private final int rowLayoutId;
    private final int prefixImageId;
    private final int suffixButtonId;
    private final int listAreaId;

    public MultiLineAdapter(Context context, ListView listView, int rowLayoutId, int prefixImageId, int suffixButtonId, int listAreaId, ArrayList<ListRowItem> items) {
        super(context, rowLayoutId, items);
        // The context must be a BaseActivity, and getView also casts it to View.OnClickListener,
        // so the hosting screen must be both.
        this.activity = (BaseActivity) context;
        this.rowLayoutId = rowLayoutId;
        this.prefixImageId = prefixImageId;
        this.suffixButtonId = suffixButtonId;
        this.listAreaId = listAreaId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // A recycled row is reused; only a missing one is inflated.
            row = LayoutInflater.from(this.activity).inflate(this.rowLayoutId, parent, false);
        }
        ListRowItem item = this.getItem(position);

        //先頭の画像
        ViewGroup prefix = row.findViewById(this.prefixImageId);
        // Recycled rows still hold the previous item's children, so both containers are emptied
        // before refilling.
        prefix.removeAllViews();
        prefix.addView(this.activity.createImageView(item.getPrefixImage()));

        //行ごとのテキスト
        ViewGroup area = row.findViewById(this.listAreaId);
        area.removeAllViews();
        for (MultiLineRow.Line line : item.getLines()) {
            // Each line becomes its own TextView with its own size and color.
            area.addView(this.activity.createTextView(line.text, line.size, line.color));
        }

        //末尾のボタン
        mdlButton suffix = row.findViewById(this.suffixButtonId);
        suffix.setImage(item.getSuffixImage());
        // The id travels with the button so the one shared click listener can tell which item was
        // tapped.
        suffix.setIdentificationID(item.getIdentificationID());
        suffix.setOnClickListener((View.OnClickListener) this.activity);

        return row;
    }
}
