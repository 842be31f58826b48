/*
 * Rows are keyed by the file path in _data. Each query, delete and openFile rescans storage for
 * .jpg, .jpeg and .png files, updating or inserting their rows and dropping rows whose files are
 * gone. A uri whose last segment is all digits names a single row by _id.
 */
package com.velsavex.stubs.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in for the device's media store, which the Robolectric host does not serve. It indexes
 * the image files under external storage into an in-memory SQLite table each time it is asked,
 * and answers MediaStore.Images queries with those rows, as the platform provider would (the
 * selection is wrapped in parentheses the same way). Registered under MediaStore.AUTHORITY by the
 * start command and the tests.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String TABLE = "images";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                + " _display_name TEXT, bucket_id INTEGER, bucket_display_name TEXT, orientation INTEGER,"
                + " mime_type TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER)");
        return true;
    }

    /** Brings the table in line with the image files now on external storage. */
    private void index() {
        Set<String> found = new HashSet<>();
        scan(Environment.getExternalStorageDirectory(), found);
        // Robolectric keeps the public folders (Pictures, the app's folder) under another root.
        File shared = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile();
        if (!shared.equals(Environment.getExternalStorageDirectory())) scan(shared, found);
        try (Cursor c = db.query(TABLE, new String[]{"_data"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                if (!found.contains(c.getString(0))) {
                    db.delete(TABLE, "_data=?", new String[]{c.getString(0)});
                }
            }
        }
    }

    private void scan(File dir, Set<String> found) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file, found);
                continue;
            }
            String name = file.getName().toLowerCase(Locale.US);
            String mime = name.endsWith(".png") ? "image/png"
                    : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : null;
            if (mime == null) continue;
            String path = file.getAbsolutePath();
            found.add(path);
            ContentValues values = new ContentValues();
            values.put("_data", path);
            values.put("_display_name", file.getName());
            values.put("bucket_id", dir.getAbsolutePath().toLowerCase(Locale.US).hashCode());
            values.put("bucket_display_name", dir.getName());
            // Orientation is always 0 here, unlike the platform store, which takes it from the
            // image's EXIF data.
            values.put("orientation", 0);
            values.put("mime_type", mime);
            values.put("_size", file.length());
            values.put("date_added", file.lastModified() / 1000);
            values.put("date_modified", file.lastModified() / 1000);
            if (db.update(TABLE, values, "_data=?", new String[]{path}) == 0) {
                db.insert(TABLE, null, values);
            }
        }
    }

    private static String where(Uri uri, String selection) {
        String sel = selection == null || selection.isEmpty() ? null : "(" + selection + ")";
        if (!isItem(uri)) return sel;
        return sel == null ? "_id=?" : "_id=? AND " + sel;
    }

    /** The item's id, when the uri names one, goes first among the arguments. */
    private static String[] args(Uri uri, String[] selectionArgs) {
        if (!isItem(uri)) return selectionArgs;
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[n + 1];
        args[0] = uri.getLastPathSegment();
        if (n > 0) System.arraycopy(selectionArgs, 0, args, 1, n);
        return args;
    }

    private static boolean isItem(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        index();
        return db.query(TABLE, projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        index();
        return db.delete(TABLE, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        index();
        try (Cursor c = db.query(TABLE, new String[]{"_data"}, where(uri, null), args(uri, null), null, null, null)) {
            if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
            // The file always opens read-only, whatever mode is asked for, unlike the platform
            // store, which also serves write modes.
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Override
    public String getType(Uri uri) {
        return isItem(uri) ? "image/*" : "vnd.android.cursor.dir/image";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(TABLE, null, values);
        return id < 0 ? null : ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(TABLE, values, where(uri, selection), args(uri, selectionArgs));
    }
}
