package com.yanzhenjie.album;

/** Stand-in for the Album 2.1 picker (com.yanzhenjie.album; its served AAR needs the old support library): only the members the shell calls. */
public class AlbumFile {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
