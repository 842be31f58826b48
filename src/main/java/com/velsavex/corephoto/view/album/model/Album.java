/*
 * Groups photos under a bucket id and name, and sorts albums largest first: compareCount subtracts
 * this album's count from the other's, so 3 against 5 yields 2 and this album sorts after.
 * getPhoto returns null for an out-of-range index instead of throwing.
 */
package com.velsavex.corephoto.view.album.model;

import java.util.ArrayList;
import java.util.List;

public class Album implements Comparable{
    public List<Photo> photos;
    public int bucketId;
    public String name;


    public Album() {
        photos = new ArrayList<>();
    }

    public int getPhotoCount() {
        return photos.size();
    }

    public int compareCount(Album other) {
        return other.photos.size() - photos.size();
    }

    public Photo getPhoto(int index) {
        return index >= 0 && index < photos.size() ? photos.get(index) : null;
    }

    public void addPhoto(Photo photo) {
        photos.add(photo);
    }

    @Override
    public int compareTo(Object another) {
        return this.compareCount((Album) another);
    }
}
