// Stand-in for bilibili Boxing's BoxingActivity: a grid of the device's images; a tap returns that image.
package com.bilibili.boxing_impl.ui;

import android.app.Activity;
import android.database.Cursor;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.BoxingMediaLoader;

import java.util.ArrayList;

public class BoxingActivity extends Activity {
    private final ArrayList<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int placeholder = getIntent().getIntExtra(Boxing.EXTRA_PLACEHOLDER, 0);
        int size = getResources().getDisplayMetrics().widthPixels / 3;
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext()) paths.add(c.getString(0));
        }
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() { return paths.size(); }

            public Object getItem(int i) { return paths.get(i); }

            public long getItemId(int i) { return i; }

            public View getView(int i, View convertView, ViewGroup parent) {
                ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(BoxingActivity.this);
                iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (placeholder != 0) iv.setImageResource(placeholder);
                BoxingMediaLoader.getInstance().displayThumbnail(iv, paths.get(i), size, size);
                return iv;
            }
        });
        grid.setOnItemClickListener((parent, view, i, id) -> {
            ArrayList<String> picked = new ArrayList<>();
            picked.add(paths.get(i));
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(Boxing.EXTRA_RESULT, picked));
            finish();
        });
        setContentView(grid);
    }
}
