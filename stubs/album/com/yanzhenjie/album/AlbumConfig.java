/*
 * Copies the loader and locale set on its builder into a fixed config; newBuilder takes a context
 * but never uses it.
 */
package com.yanzhenjie.album;

import android.content.Context;

import java.util.Locale;

/** Stand-in for the Album 2.1 picker (com.yanzhenjie.album; its served AAR needs the old support library): only the members the shell calls. */
public class AlbumConfig {
    private final AlbumLoader loader;
    private final Locale locale;

    private AlbumConfig(Builder builder) {
        loader = builder.loader;
        locale = builder.locale;
    }

    public AlbumLoader getAlbumLoader() {
        return loader;
    }

    public Locale getLocale() {
        return locale;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private AlbumLoader loader;
        private Locale locale;

        public Builder setAlbumLoader(AlbumLoader loader) {
            this.loader = loader;
            return this;
        }

        public Builder setLocale(Locale locale) {
            this.locale = locale;
            return this;
        }

        public AlbumConfig build() {
            return new AlbumConfig(this);
        }
    }
}
