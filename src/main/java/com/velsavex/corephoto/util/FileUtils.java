package com.velsavex.corephoto.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

/**
 * File and content uri helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Resolves a file uri, a media store content uri or a media document uri to a file system
     * path; null when the uri names no file.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null)
            return null;
        // A file uri carries the path directly.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
            return uri.getPath();
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()))
            return null;
        // Media document uris hold an id that has to be mapped back to a media store row; other
        // content uris are queried as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // document ids look like "image:42"
            String[] parts = DocumentsContract.getDocumentId(uri).split(":");
            // An id without a colon has no row id.
            if (parts.length < 2)
                return null;
            return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[] { parts[1] });
        }
        return queryData(context, uri, null, null);
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, selection, args, null);
            // Only the first row is read, and a null DATA value comes back as null.
            if (cursor != null && cursor.moveToFirst())
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
        } catch (Exception e) {
            // A provider without a DATA column throws from getColumnIndexOrThrow, and that ends
            // here with null.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * A sub folder of the app cache folder, created when missing.
     */
    public static File getSubDirectory(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }
}
