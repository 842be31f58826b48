package com.velsavex.mirrorselfie;

import android.app.Activity;
import android.content.Intent;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.photolib.PhotoCropActivity;
import com.velsavex.photolib.PipEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PipEditorJobTest {
    @Before
    public void setUp() {
        AppTestSupport.prepareHost();
    }

    @Test
    public void framesChangePhotoSave() throws Exception {
        File photo = AppTestSupport.makePhoto("pip.jpg");
        Intent editorIntent = EditorJobSupport.pick(EditorJobSupport.homeButton("104"), photo);
        File other = AppTestSupport.makePhoto("pip2.jpg", 200, 300, 0xff2040c0);
        assertEquals(PipEditorActivity.class.getName(), editorIntent.getComponent().getClassName());
        Activity editor = EditorJobSupport.openEditor(editorIntent);
        OverlayGLSurfaceView view = (OverlayGLSurfaceView) EditorJobSupport.surface(editor);
        EditorJobSupport.menu(editor, "PIP");
        EditorJobSupport.op(editor, 2);
        EditorJobSupport.menu(editor, "Frame");
        EditorJobSupport.op(editor, 1);
        assertArrayEquals(new int[]{view.getWidth(), view.getHeight()}, EditorJobSupport.size(EditorJobSupport.save(editor)));
        // Change: the picker's photo becomes both the background and the framed foreground
        ShadowActivity shadow = Shadows.shadowOf(editor);
        shadow.clearNextStartedActivities();
        editor.findViewById(R.id.action_change).performClick();
        EditorJobSupport.settle();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(EditorActivity.GALLERY_PIC_REQUEST, pick.requestCode);
        assertEquals("ACTION_PICK", pick.intent.getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("INTENT_PATHS", new String[]{other.getAbsolutePath()}));
        assertEquals(other.getAbsolutePath(), view.getOverlays().get(0).getPath());
        assertEquals(other.getAbsolutePath(), view.getOverlays().get(1).getPath());
    }

    @Test
    public void cropReturnsToTheEditor() throws Exception {
        File photo = AppTestSupport.makePhoto("pipcrop.jpg", 320, 240, 0xff40c040);
        Activity editor = EditorJobSupport.open(PipEditorActivity.class, photo);
        OverlayGLSurfaceView view = (OverlayGLSurfaceView) EditorJobSupport.surface(editor);
        EditorJobSupport.menu(editor, "Crop");
        ShadowActivity shadow = Shadows.shadowOf(editor);
        ShadowActivity.IntentForResult cropIt = shadow.getNextStartedActivityForResult();
        assertEquals(EditorActivity.CROP_PIC_REQUEST, cropIt.requestCode);
        assertEquals(PhotoCropActivity.class.getName(), cropIt.intent.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), cropIt.intent.getStringExtra("INTENT_IN_PATH"));
        org.robolectric.android.controller.ActivityController<PhotoCropActivity> crop =
                org.robolectric.Robolectric.buildActivity(PhotoCropActivity.class, cropIt.intent);
        Shadows.shadowOf(crop.get()).setCallingActivity(editor.getComponentName());
        PhotoCropActivity cropper = crop.setup().get();
        EditorJobSupport.settle();
        cropper.findViewById(R.id.crop_ratio_1_1).performClick();
        cropper.findViewById(R.id.action_done).performClick();
        ShadowActivity cropShadow = Shadows.shadowOf(cropper);
        assertEquals(Activity.RESULT_OK, cropShadow.getResultCode());
        File cropped = new File(cropShadow.getResultIntent().getStringExtra("INTENT_OUT_PATH"));
        android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(cropped.getPath(), o);
        assertEquals(o.outWidth, o.outHeight);
        shadow.receiveResult(cropIt.intent, Activity.RESULT_OK, cropShadow.getResultIntent());
        // the crop becomes the background and the framed foreground
        assertEquals(cropped.getAbsolutePath(), view.getOverlays().get(0).getPath());
        assertEquals(cropped.getAbsolutePath(), view.getOverlays().get(1).getPath());
    }
}
