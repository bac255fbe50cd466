package com.yanzhenjie.album;

import android.widget.ImageView;

/** Stand-in for the Album 2.1 picker (com.yanzhenjie.album; its served AAR needs the old support library): only the members the shell calls. */
public interface AlbumLoader {
    void load(ImageView imageView, AlbumFile albumFile);

    void load(ImageView imageView, String url);
}
