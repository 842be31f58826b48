package com.velsavex.corephoto.view.album.model;

/**
 * One picture of the media store.
 */
public class Photo {
    /** MediaStore id. */
    public long id;
    /** File path, null until resolved. */
    public String path;
    public int orientation;
    public int bucketId;
    public int index;
    /** How many times the photo is selected. */
    public int selectedCount;

    /**
     * Empty; callers fill the public fields directly.
     */
    public Photo() {
    }
}
