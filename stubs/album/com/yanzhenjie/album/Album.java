package com.yanzhenjie.album;

/** Stand-in for the Album 2.1 picker (com.yanzhenjie.album; its served AAR needs the old support library): only the members the shell calls. */
public class Album {
    private static AlbumConfig config;

    public static void initialize(AlbumConfig albumConfig) {
        config = albumConfig;
    }

    public static AlbumConfig getAlbumConfig() {
        return config;
    }
}
