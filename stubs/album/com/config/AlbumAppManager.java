package com.config;

import android.content.Context;

/** Stand-in for the album module's app config (com.config, not in the tree): holds the context. */
public class AlbumAppManager {
    private static final AlbumAppManager instance = new AlbumAppManager();
    private Context context;

    public static AlbumAppManager getInstance() {
        return instance;
    }

    public void initialization(Context context) {
        this.context = context.getApplicationContext();
    }
}
