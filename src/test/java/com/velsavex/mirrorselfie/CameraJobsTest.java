package com.velsavex.mirrorselfie;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.velsavex.corephoto.activity.BaseCameraActivity;
import com.velsavex.corephoto.render.editor.CameraGLView;
import com.velsavex.photolib.PhotoPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraJobsTest.ZoomCamera.class)
public class CameraJobsTest {
    /** The device's camera, with a zoom range as most phones have. */
    @Implements(Camera.class)
    public static class ZoomCamera extends ShadowCamera {
        @Implementation
        @Override
        protected Camera.Parameters getParameters() {
            Camera.Parameters parameters = super.getParameters();
            if (parameters.get("max-zoom") == null) {
                parameters.set("zoom-supported", "true");
                parameters.set("max-zoom", "10");
            }
            return parameters;
        }
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareHost();
    }

    @Test
    public void mirrorCameraFromHome() throws Exception {
        shootAndFollow(fromHome("201"));
    }

    private static BaseCameraActivity fromHome(String tag) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Shadows.shadowOf(home).getNextStartedActivity();
        home.findViewById(android.R.id.content).findViewWithTag(tag).performClick();
        return open(Shadows.shadowOf(home).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static BaseCameraActivity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        BaseCameraActivity activity = (BaseCameraActivity) Robolectric.buildActivity(cls, intent).setup().get();
        layout(activity);
        // the GL thread's first frame: surface created and sized, view ready
        glView(activity).requestRender();
        idle(1000);
        layout(activity);
        return activity;
    }

    private static void shootAndFollow(BaseCameraActivity activity) throws Exception {
        Camera camera = glView(activity).getCamera();
        assertTrue(Shadows.shadowOf(camera).isPreviewing());
        click(activity, R.id.camera_capture_ib);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("INTENT_OUT_PATH"));
        assertTrue(saved.length() > 0);
        assertTrue(BitmapFactory.decodeFile(saved.getPath()).getWidth() > 0);
        Activity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, next).setup().get();
        assertTrue(!preview.isFinishing());
    }

    private static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        idle(400);
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static CameraGLView glView(Activity activity) {
        return (CameraGLView) find(activity.getWindow().getDecorView());
    }

    private static View find(View view) {
        if (view instanceof GLSurfaceView) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        ShadowLooper.idleMainLooper();
    }
}
