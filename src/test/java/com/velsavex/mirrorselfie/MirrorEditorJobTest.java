/*
 * Drives the mirror editor from photo pick to share under Robolectric, reading the editor's
 * private helper state through EditorJobSupport to check each menu choice. The first test goes
 * pick, then mirror, effect, random, ratio and more-edit menus, then save, then builds the preview
 * screen on the saved file and clicks every share button in turn. Each share click is checked by
 * assertShared, which takes the next activity Robolectric recorded as started, so clicks and
 * checks must alternate in the same order. The second test opens the editor directly with a path
 * array ending in null.
 */
package com.velsavex.mirrorselfie;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.velsavex.photolib.PhotoPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MirrorEditorJobTest {
    @Before
    public void setUp() {
        // Runs before every test in this class, ahead of any photo or activity being made.
        AppTestSupport.prepareHost();
    }

    @Test
    public void pickMirrorEditSaveAndShare() throws Exception {
        File photo = AppTestSupport.makePhoto("mirror.jpg");
        Intent editorIntent = EditorJobSupport.pick(EditorJobSupport.homeButton("101"), photo);
        assertEquals(MirrorEditorActivity.class.getName(), editorIntent.getComponent().getClassName());
        // The editor gets its photos as an array of absolute paths under INTENT_PATHS, here with
        // exactly one entry.
        assertArrayEquals(new String[]{photo.getAbsolutePath()}, editorIntent.getStringArrayExtra("INTENT_PATHS"));
        Activity editor = EditorJobSupport.openEditor(editorIntent);
        // The helper and its mirrors list are read reflectively; the list's size drives the loop
        // below, so the test follows however many mirrors the helper holds.
        Object helper = EditorJobSupport.field(editor, "helper");
        List<?> mirrors = EditorJobSupport.field(helper, "mirrors");

        EditorJobSupport.menu(editor, R.string.editor_mirror_name);
        for (int i = 0; i < mirrors.size(); i++) {
            // For index i, op is expected to return the total mirror count, not i; with three
            // mirrors each of the three calls returns 3, and then curMirror must be the i-th list
            // element.
            assertEquals(mirrors.size(), EditorJobSupport.op(editor, i));
            assertEquals(mirrors.get(i), EditorJobSupport.field(helper, "curMirror"));
        }
        EditorJobSupport.menu(editor, R.string.editor_common_effect);
        EditorJobSupport.op(editor, 2);
        // The effects list is read after option 2 is tapped, and its element at index 2 must be
        // the same one the helper now holds as curEffect.
        List<?> effects = EditorJobSupport.field(helper, "effects");
        assertEquals(effects.get(2), EditorJobSupport.field(helper, "curEffect"));
        // Random is opened with no check on its result; the later save must still succeed after
        // it.
        EditorJobSupport.menu(editor, R.string.editor_common_random);
        EditorJobSupport.menu(editor, R.string.editor_common_reso);
        EditorJobSupport.op(editor, 2); // 4:3
        EditorJobSupport.menu(editor, R.string.editor_more_edit);
        // back to the main menu; Done with the effect grid open keeps the ratio picked
        editor.onBackPressed();
        EditorJobSupport.settle();
        EditorJobSupport.menu(editor, R.string.editor_common_effect);
        File out = EditorJobSupport.save(editor);
        // 320 by 240 is the 4:3 ratio picked earlier, so this shows the ratio survived the back
        // press and the reopened effect menu.
        assertArrayEquals(new int[]{320, 240}, EditorJobSupport.size(out));

        // The preview is built on the saved file's path under INTENT_OUT_PATH and taken through
        // setup before any button is clicked.
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class,
                new Intent(editor, PhotoPreviewActivity.class).putExtra("INTENT_OUT_PATH", out.getPath())).setup().get();
        // This Uri is what every share intent must carry as EXTRA_STREAM; assertShared compares it
        // by equality, so the authority here must match the one the preview uses.
        Uri uri = FileProvider.getUriForFile(preview, "com.velsavex.mirrorselfie.provider", out);
        for (String pkg : new String[]{"com.instagram.android", "com.twitter.android", "com.whatsapp"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            // Registers each target package with the shadow package manager so the preview sees it
            // as installed before its buttons are clicked.
            Shadows.shadowOf(preview.getPackageManager()).installPackage(info);
        }
        preview.findViewById(R.id.btn_instagram).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work queued by the dialog's OK so the share intent is recorded
        // before assertShared reads it.
        ShadowLooper.idleMainLooper();
        assertShared(preview, "com.instagram.android", uri);
        preview.findViewById(R.id.btn_twitter).performClick();
        assertShared(preview, "com.twitter.android", uri);
        preview.findViewById(R.id.btn_whatsapp).performClick();
        assertShared(preview, "com.whatsapp", uri);
        preview.findViewById(R.id.btn_share).performClick();
        // A null package means the generic send, reached through the chooser that assertShared
        // unwraps.
        assertShared(preview, null, uri);
        // the Facebook SDK is not initialised here: the share falls back to the system chooser
        preview.findViewById(R.id.btn_facebook).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertShared(preview, null, uri);
        // no signed Messenger on this device: its store page opens
        preview.findViewById(R.id.btn_messenger).performClick();
        // The started intent's data must be the store page Uri for the Messenger package.
        assertEquals(Uri.parse("market://details?id=com.facebook.orca"), Shadows.shadowOf(preview).getNextStartedActivity().getData());
    }

    /** An empty entry after the photo leaves the photo as the mirrored picture. */
    @Test
    public void emptyPathAfterThePhotoStillMirrorsIt() throws Exception {
        File photo = AppTestSupport.makePhoto("mirror2.jpg");
        Activity editor = EditorJobSupport.openEditor(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MirrorEditorActivity.class)
                .putExtra("INTENT_PATHS", new String[]{photo.getAbsolutePath(), null}));
        com.velsavex.corephoto.render.editor.OverlayGLSurfaceView view = (com.velsavex.corephoto.render.editor.OverlayGLSurfaceView) EditorJobSupport.surface(editor);
        // Overlay 0 keeps the photo's path even though the path array has a second, null entry.
        assertEquals(photo.getAbsolutePath(), view.getOverlays().get(0).getPath());
        // The same overlay object must also be the view's effectOverlay.
        assertEquals(view.getOverlays().get(0), EditorJobSupport.field(view, "effectOverlay"));
    }

    /**
     * Each call consumes one started activity; a chooser is unwrapped to the ACTION_SEND inside
     * its EXTRA_INTENT, and pkg null asserts the send names no package.
     */
    private static void assertShared(Activity preview, String pkg, Uri uri) {
        Intent sent = Shadows.shadowOf(preview).getNextStartedActivity();
        assertNotNull(sent);
        if (Intent.ACTION_CHOOSER.equals(sent.getAction())) sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(pkg, sent.getPackage());
        assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
