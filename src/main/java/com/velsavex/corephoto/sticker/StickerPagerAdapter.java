/*
 * Provides one StickerPagerFragment per sticker folder, and each fragment receives the folder name
 * and its sticker file names in a Bundle. The lists come from the folders under "thumbs/stickers/"
 * in the app's assets. Each list is sorted by its numeric file name prefix and cached by page
 * index, so assets are read at most once per page unless the read fails.
 */
package com.velsavex.corephoto.sticker;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.ArrayMap;

import com.velsavex.corephoto.fragments.StickerPagerFragment;
import com.velsavex.corephoto.log.Logger;

import java.util.Arrays;
import java.util.Comparator;

public class StickerPagerAdapter extends FragmentPagerAdapter {
    private String[] folderNames;
    /**
     * Keyed by page index; an entry is added only when listing and sorting succeed.
     */
    private ArrayMap<Integer, String[]> stickerCache;
    private Context context;

    public StickerPagerAdapter(FragmentManager fragmentManager, Context context,
                               String[] folderNames) {
        super(fragmentManager);
        this.context = context;
        this.folderNames = folderNames;
        stickerCache = new ArrayMap<>(folderNames.length);
    }

    /**
     * The name must contain ".png"; the part from its last occurrence on is dropped, so
     * "animals.png" gives "animals".
     */
    private String stripPngSuffix(String fileName) {
        int end = fileName.lastIndexOf(".png");
        return fileName.substring(0, end);
    }

    private String[] loadStickers(int page) {
        if (stickerCache.get(page) == null) {
            try {
                String folderName = stripPngSuffix(folderNames[page]);
                String[] stickers = context.getAssets().list("thumbs/stickers/" + folderName);
                //sort
                Arrays.sort(stickers, new Comparator<String>() {
                    @Override
                    public int compare(String lhs, String rhs) {
                        int lInt = Integer.parseInt(lhs.substring(0, lhs.indexOf(".")));
                        int rInt = Integer.parseInt(rhs.substring(0, rhs.indexOf(".")));
                        return (lInt - rInt);
                    }
                });
                stickerCache.put(page, stickers);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stickerCache.get(page);
    }

    @Override
    public int getCount() {
        return folderNames.length;
    }

    @Override
    public Fragment getItem(int page) {
        String[] stickers = loadStickers(page);
        String folderName = stripPngSuffix(folderNames[page]);

        StickerPagerFragment fragment = new StickerPagerFragment();
        Bundle b = new Bundle();
        b.putString("BUNDLE_FOLDER_NAME", folderName);
        b.putStringArray("BUNDLE_STICKERS", stickers);

        Logger.debug("StickerPagerAdapter", "getItem() folderName:" + folderNames[page]);

        fragment.setArguments(b);

        return fragment;
    }
}
