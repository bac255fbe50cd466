package com.mirito.easydealer.base.model;

import java.io.Serializable;

/**
 * One picked or captured image: AlbumManager wraps each path of the album's or camera's result in one.
 */
public class AlbumModel implements Serializable {
    private String path;

    public AlbumModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
