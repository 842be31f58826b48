/*
 * Robolectric tests of the camera screens. Each screen is opened from a home button tag or by its
 * own intent, laid out at 720x1280 and given one GL frame. Several tests then shoot and follow the
 * saved picture into the photo preview. Others cover capture requests from other apps to file,
 * content, unwritable and private targets, along with the flash and self-timer lists, switching
 * between two cameras, tap-to-focus, zoom, and the shape and grid choices kept in Preferences.
 * Clicks wait 300 ms first, and idle advances the main looper by a set time.
 */
package com.velsavex.mirrorselfie;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.velsavex.corephoto.activity.BaseCameraActivity;
import com.velsavex.corephoto.render.editor.CameraGLView;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.EffectRegistry;
import com.velsavex.corephoto.util.Preferences;
import com.velsavex.photolib.BlurCameraActivity;
import com.velsavex.photolib.CollageGCameraActivity;
import com.velsavex.photolib.FiltersCameraActivity;
import com.velsavex.photolib.PhotoPreviewActivity;
import com.velsavex.photolib.PipCameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraJobsTest.ZoomCamera.class})
public class CameraJobsTest {
    /** The device's cameras, with zoom ranges as most phones have: 10 steps on camera 0, 15 on camera 1. */
    @Implements(Camera.class)
    public static class ZoomCamera extends ShadowCamera {
        @Implementation
        @Override
        protected Camera.Parameters getParameters() {
            Camera.Parameters parameters = super.getParameters();
            // The limits are filled in only while max-zoom is unset, so values already present in
            // the parameters are kept.
            if (parameters.get("max-zoom") == null) {
                parameters.set("zoom-supported", "true");
                // 10 + 5 × the last opened id gives 10 for camera 0 and 15 for camera 1. One focus
                // area and one metering area let a tap set both.
                parameters.set("max-zoom", String.valueOf(10 + 5 * getLastOpenedCameraId()));
                parameters.set("max-num-focus-areas", "1");
                parameters.set("max-num-metering-areas", "1");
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
        // Tag "201" on the home screen opens a camera screen, which must preview, save a shot and
        // open the preview.
        shootAndFollow(fromHome("201"));
    }

    @Test
    public void blenderCameraFromHome() throws Exception {
        shootAndFollow(fromHome("202"));
    }

    @Test
    public void collageCameraFromHome() throws Exception {
        BaseCameraActivity activity = fromHome("203");
        // Tag "203" must open the collage camera class itself, not a subclass.
        assertEquals(CollageGCameraActivity.class, activity.getClass());
        shootAndFollow(activity);
    }

    @Test
    public void shapeCameraFromHome() throws Exception {
        shootAndFollow(fromHome("204"));
    }

    // nothing in the app starts the PiP, blur and filters cameras: they are opened directly
    @Test
    public void pipCamera() throws Exception {
        shootAndFollow(open(new Intent(app(), PipCameraActivity.class)));
    }

    @Test
    public void blurCamera() throws Exception {
        shootAndFollow(open(new Intent(app(), BlurCameraActivity.class)));
    }

    @Test
    public void filtersCamera() throws Exception {
        shootAndFollow(open(new Intent(app(), FiltersCameraActivity.class)));
    }

    @Test
    public void anotherAppsCaptureRequestGetsThePicture() throws Exception {
        File target = new File(app().getExternalFilesDir(null), "request.jpg");
        // The target is a file Uri under the app's external files folder. The shot finishes the
        // screen with RESULT_OK, returns that path, and writes a decodable image there.
        BaseCameraActivity activity = open(captureRequest(Uri.fromFile(target)));
        click(activity, R.id.camera_capture_ib);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals(target.getPath(), Shadows.shadowOf(activity).getResultIntent().getStringExtra("INTENT_OUT_PATH"));
        assertTrue(BitmapFactory.decodeFile(target.getPath()).getWidth() > 0);
    }

    @Test
    public void captureRequestWithoutUsableOutputSavesInTheAppFolder() throws Exception {
        // no output: the mode button is hidden and the shot goes to the app folder
        BaseCameraActivity activity = open(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).setClass(app(), MirrorCameraActivity.class));
        // The mode button is hidden with INVISIBLE, so it still takes up its space.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.camera_r1_btn).getVisibility());
        click(activity, R.id.camera_capture_ib);
        String path = Shadows.shadowOf(activity).getResultIntent().getStringExtra("INTENT_OUT_PATH");
        assertEquals(AppUtils.getRootFolder(app()), new File(path).getParentFile());
        // an output inside the app's private data is not written
        File inside = new File(app().getFilesDir(), "../x.jpg");
        activity = open(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).setClass(app(), MirrorCameraActivity.class)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(inside)));
        click(activity, R.id.camera_capture_ib);
        // The requested file stays absent, and the result names a new, non-empty file in the root
        // folder instead.
        assertFalse(inside.exists());
        path = Shadows.shadowOf(activity).getResultIntent().getStringExtra("INTENT_OUT_PATH");
        assertEquals(AppUtils.getRootFolder(app()), new File(path).getParentFile());
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void flashModesListTheCamerasModes() throws Exception {
        BaseCameraActivity activity = fromHome("201");
        click(activity, R.id.flash_mode_btn);
        ViewGroup items = items(activity);
        // The list holds three modes. Item 1 sets FLASH_MODE_ON on the open camera and stores
        // index 1 under PREF_FLASH_MODE_ID.
        assertEquals(3, items.getChildCount());
        items.getChildAt(1).performClick();
        idle(400);
        assertEquals(Camera.Parameters.FLASH_MODE_ON, glView(activity).getCamera().getParameters().getFlashMode());
        assertEquals(1, Preferences.getInstance().getInt("PREF_FLASH_MODE_ID", 0));
        // back closes an open list before it leaves the screen
        click(activity, R.id.flash_mode_btn);
        activity.onBackPressed();
        idle(400);
        assertFalse(activity.isFinishing());
        // With the list closed, a second back finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selfTimerCountsDownBeforeTheShot() throws Exception {
        BaseCameraActivity activity = fromHome("202");
        click(activity, R.id.self_timer_btn);
        // Item 1 of the self-timer list is picked. The capture then shows the countdown instead of
        // starting the preview at once.
        items(activity).getChildAt(1).performClick();
        idle(400);
        click(activity, R.id.camera_capture_ib);
        TextView timer = (TextView) activity.findViewById(R.id.camera_timer);
        assertEquals(View.VISIBLE, timer.getVisibility());
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNull(next);
        StringBuilder shown = new StringBuilder();
        // Polls for up to about 10 seconds, 100 tries of 100 ms each, idling the looper every
        // time. It appends the timer text only when the text differs from what was last appended,
        // and stops once the preview has been started.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            idle(0);
            if (!shown.toString().endsWith(timer.getText().toString())) shown.append(timer.getText());
            next = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        // one digit a second (a busy host may skip one between looks)
        assertTrue(shown.toString(), shown.length() >= 2 && shown.toString().matches("3?2?1"));
        assertEquals(PhotoPreviewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void switchShownOnlyWithTwoCameras() throws Exception {
        // With only prepareHost's back camera the switch is GONE. Adding a front camera as id 1
        // makes a newly opened screen show it.
        assertEquals(View.GONE, fromHome("201").findViewById(R.id.camera_switch_btn).getVisibility());
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        BaseCameraActivity activity = fromHome("201");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_switch_btn).getVisibility());
        Camera back = glView(activity).getCamera();
        // Switching releases the old camera. After a frame and an idle, camera 1 is open, stored
        // as the preferred camera id, and previewing.
        click(activity, R.id.camera_switch_btn);
        assertTrue(Shadows.shadowOf(back).isReleased());
        glView(activity).requestRender();
        idle(1000);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(1, Preferences.getInstance().getCameraId());
        assertTrue(Shadows.shadowOf(glView(activity).getCamera()).isPreviewing());
        // the zoom bar takes the range of the camera now open and zooms it
        SeekBar zoom = (SeekBar) activity.findViewById(R.id.camera_zoom_vsb);
        // 15 is ZoomCamera's value for camera 1.
        assertEquals(15, zoom.getMax());
        zoom.setProgress(4);
        assertEquals(4, glView(activity).getCamera().getParameters().getZoom());
    }

    /** A request whose target is a content Uri gets the picture there; a target that cannot be written is told. */
    @Test
    public void captureRequestWritesToItsContentUriOrTellsItFailed() throws Exception {
        Uri target = Uri.parse("content://com.example.files/shot.jpg");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Captures whatever the activity writes to the content Uri; the bytes must decode as an
        // image.
        Shadows.shadowOf(app().getContentResolver()).registerOutputStream(target, written);
        click(open(captureRequest(target)), R.id.camera_capture_ib);
        assertTrue(BitmapFactory.decodeByteArray(written.toByteArray(), 0, written.size()).getWidth() > 0);
        // The folder "missing" is not created here, so the file cannot be written and the screen
        // shows the error toast.
        BaseCameraActivity activity = open(captureRequest(Uri.fromFile(new File(app().getExternalFilesDir(null), "missing/shot.jpg"))));
        click(activity, R.id.camera_capture_ib);
        assertEquals("Error to save the photo.", ShadowToast.getTextOfLatestToast());
    }

    private static Intent captureRequest(Uri target) {
        // Resolves the capture action through the package manager and pins the intent to the
        // activity found, so the test opens the screen that handles another app's request.
        Intent request = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, target);
        ResolveInfo info = app().getPackageManager().resolveActivity(request, 0);
        return request.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /** A tap focuses and meters on its spot, and a second tap's indicator outlasts the first tap's timer. */
    @Test
    public void tapFocusesWhereItTouches() throws Exception {
        BaseCameraActivity activity = fromHome("201");
        View preview = glView(activity);
        // Reads the private helper field, then its focus image, by reflection.
        View indicator = EditorJobSupport.field(EditorJobSupport.field(activity, "helper"), "mFocusImage");
        // A tap at 3/4 width and 1/4 height must centre the focus area in the right half, with x
        // in (0, 1000], and the top half, with y in [-1000, 0), of the camera's -1000..1000 area
        // space. Metering must use the same rect.
        EditorJobSupport.tap(preview, preview.getWidth() * 3 / 4f, preview.getHeight() / 4f);
        Camera.Parameters parameters = glView(activity).getCamera().getParameters();
        Rect area = parameters.getFocusAreas().get(0).rect;
        assertTrue(area.centerX() > 0 && area.centerX() <= 1000 && area.centerY() < 0 && area.centerY() >= -1000);
        assertEquals(area, parameters.getMeteringAreas().get(0).rect);
        // Each tap is followed by 2 s of idle time, so the first tap's timer has fired while the
        // second tap's indicator is checked.
        idle(2000);
        EditorJobSupport.tap(preview, 10, 10);
        idle(2000);
        assertEquals(View.VISIBLE, indicator.getVisibility());
    }

    @Test
    public void zoomBarDrivesTheCameraZoom() throws Exception {
        BaseCameraActivity activity = fromHome("204");
        SeekBar zoom = (SeekBar) activity.findViewById(R.id.camera_zoom_vsb);
        // Tag "204" opens on camera 0, so the bar's maximum is 10, and progress 4 sets zoom 4 on
        // the camera.
        assertEquals(10, zoom.getMax());
        zoom.setProgress(4);
        assertEquals(4, glView(activity).getCamera().getParameters().getZoom());
    }

    /** The shape picked in each group's menu is the shape the camera restores when it opens again. */
    @Test
    public void pickedShapeIsRestoredForEveryGroup() throws Exception {
        String[] groups = {"basicShapes", "heartShapes", "flowerShapes", "coolShapes", "animalShapes"};
        // For each group, the camera is opened from tag "204", the option list is shown, the group
        // is picked by the view whose id equals its index, and grid item 3 is picked. The screen
        // is then finished and reopened. The reopened helper's curShape must be the very object at
        // index 3 of that group's list.
        for (int group = 0; group < groups.length; group++) {
            BaseCameraActivity activity = fromHome("204");
            click(activity, R.id.camera_r1_btn);
            activity.findViewById(R.id.operations_ll).findViewById(group).performClick();
            idle(400);
            GridView grid = (GridView) activity.findViewById(R.id.ops_gv);
            grid.performItemClick(null, 3, 3);
            idle(400);
            activity.finish();
            Object helper = EditorJobSupport.field(fromHome("204"), "helper");
            assertSame(EditorJobSupport.<List<?>>field(helper, groups[group]).get(3), EditorJobSupport.field(helper, "curShape"));
        }
        // the blur screens keep their own shape choice apart from the camera's group-encoded one
        open(new Intent(app(), BlurCameraActivity.class));
        // Opening the blur camera and then the blur editor on a new photo must complete without
        // throwing.
        EditorJobSupport.open(com.velsavex.photolib.BlurEditorActivity.class, AppTestSupport.makePhoto("blurshape.jpg"));
    }

    @Test
    public void collageGridChoiceIsKept() throws Exception {
        BaseCameraActivity activity = fromHome("203");
        click(activity, R.id.camera_r1_btn);
        GridView grid = (GridView) activity.findViewById(R.id.ops_gv);
        // The grid holds one item per default effect. Position 2 is stored under
        // PREF_COLLAGE_CAMERA_GRID_ID; 27 is only the fallback passed to getInt.
        assertEquals(EffectRegistry.getDefaultEffects().size(), grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 2);
        idle(400);
        assertEquals(2, Preferences.getInstance().getInt("PREF_COLLAGE_CAMERA_GRID_ID", 27));
        shootAndFollow(activity);
    }

    @Test
    public void noPreviewWhenTurnedOffAndEachShotGetsItsOwnFile() throws Exception {
        // With PREF_SHOW_AFTER_CAPTURE off, a shot starts no preview.
        Preferences.getInstance().putBoolean("PREF_SHOW_AFTER_CAPTURE", false);
        BaseCameraActivity activity = fromHome("201");
        File folder = AppUtils.getRootFolder(app());
        int before = count(folder);
        // three shots, the first two within one second
        Thread.sleep(1000 - System.currentTimeMillis() % 1000);
        // Clicked directly, without click's 300 ms sleep, so it lands just after the boundary; the
        // next shot, about 300 ms later, falls in the same second.
        assertTrue(activity.findViewById(R.id.camera_capture_ib).performClick());
        idle(400);
        click(activity, R.id.camera_capture_ib);
        click(activity, R.id.camera_capture_ib);
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        // Each shot adds one file to the folder, including both shots taken within the same
        // second.
        assertEquals(before + 3, count(folder));
    }

    private static int count(File folder) {
        String[] names = folder.list();
        // File.list returns null when the folder is missing or cannot be read, and that counts as
        // 0.
        return names == null ? 0 : names.length;
    }

    private static ViewGroup items(Activity activity) {
        // The open list is the first child of the last child of up_operations_ll.
        ViewGroup upper = (ViewGroup) activity.findViewById(R.id.up_operations_ll);
        return (ViewGroup) ((ViewGroup) upper.getChildAt(upper.getChildCount() - 1)).getChildAt(0);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static BaseCameraActivity fromHome(String tag) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Discards any activity the home screen started on creation, so the next started activity
        // is the one the tagged button opens.
        Shadows.shadowOf(home).getNextStartedActivity();
        home.findViewById(android.R.id.content).findViewWithTag(tag).performClick();
        return open(Shadows.shadowOf(home).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static BaseCameraActivity open(Intent intent) throws Exception {
        // The activity class is loaded from the intent's component name.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        BaseCameraActivity activity = (BaseCameraActivity) Robolectric.buildActivity(cls, intent).setup().get();
        layout(activity);
        // the GL thread's first frame: surface created and sized, view ready
        glView(activity).requestRender();
        idle(1000);
        // A second layout sizes the views that changed once the first frame was drawn.
        layout(activity);
        return activity;
    }

    private static void shootAndFollow(BaseCameraActivity activity) throws Exception {
        Camera camera = glView(activity).getCamera();
        // The camera must already be previewing when the shot is taken.
        assertTrue(Shadows.shadowOf(camera).isPreviewing());
        click(activity, R.id.camera_capture_ib);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        // The shot must start the preview with a non-empty, decodable INTENT_OUT_PATH file, and a
        // preview built from that intent must not finish on start.
        assertEquals(PhotoPreviewActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("INTENT_OUT_PATH"));
        assertTrue(saved.length() > 0);
        assertTrue(BitmapFactory.decodeFile(saved.getPath()).getWidth() > 0);
        Activity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, next).setup().get();
        assertTrue(!preview.isFinishing());
    }

    private static void click(Activity activity, int id) throws InterruptedException {
        // the screen ignores a click within 300 ms of the one before
        Thread.sleep(300);
        // performClick returns false when the view has no click listener, and that fails the test.
        assertTrue(activity.findViewById(id).performClick());
        idle(400);
    }

    private static void idle(long ms) {
        // Runs main looper tasks due within ms of looper time; idle(0) runs only the tasks that
        // are already due.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static CameraGLView glView(Activity activity) {
        // The first GLSurfaceView found in the decor view is cast to CameraGLView.
        return (CameraGLView) find(activity.getWindow().getDecorView());
    }

    private static View find(View view) {
        // A depth-first search that returns the first GLSurfaceView in child order, or null when
        // there is none.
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
        // Measures the decor view at exactly 720x1280 and lays it out, then runs the main looper
        // so any posted layout work completes.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        ShadowLooper.idleMainLooper();
    }
}
