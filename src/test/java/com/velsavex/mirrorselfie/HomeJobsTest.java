/*
 * Tests the jobs reached from the home screen: its buttons and More menu, companion apps launched
 * when installed or promoted when not, a file sent in from another app, the splash, gift, about
 * and settings screens, and the cover home with its pager and timed controls. Each test starts
 * from a launcher HomeActivity with the splash intent already drained, so each intent read next is
 * the one the test caused. Installed apps are faked in Robolectric's package manager, and timers
 * are driven by idling the main looper for set spans.
 */
package com.velsavex.mirrorselfie;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavex.corephoto.SettingsActivity;
import com.velsavex.corephoto.fragments.HomePagerFragment;
import com.velsavex.corephoto.promo.PromoHelper;
import com.velsavex.corephoto.util.EditorLauncher;
import com.velsavex.corephoto.util.Preferences;
import com.velsavex.photolib.AboutActivity;
import com.velsavex.photolib.BlenderEditorActivity;
import com.velsavex.photolib.CoverEditorActivity;
import com.velsavex.photolib.EditorAndCameraSettingsActivity;
import com.velsavex.photolib.GiftActivity;
import com.velsavex.photolib.HomeWithCoverActivity;
import com.velsavex.photolib.MultiPhotoSelectorActivity;
import com.velsavex.photolib.SplashScreen;
import com.velsavex.photolib.TemplateActivity;
import com.velsavex.photolib.helper.base.BaseCameraHelper;
import com.velsavex.photolib.helper.base.BaseEditorHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs reached from the home screen: companion apps, a file sent in, splash, gift, about, settings, cover home. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * The action this app is sent files under; used bare at the end of
     * fileSentInOpensTheMainEditor, with no bundle.
     */
    private static final String SEND = "com.velsavex.mirrorselfie.action.SEND";
    private HomeActivity home;
    private ShadowActivity shadow;

    @Before
    public void openLauncher() {
        AppTestSupport.prepareHost();
        // Opened as a launcher would open it: ACTION_MAIN with CATEGORY_LAUNCHER.
        home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadow = Shadows.shadowOf(home);
        shadow.getNextStartedActivity(); // the splash
    }

    /** Tells Robolectric's package manager that a companion app with a launcher screen is installed. */
    private static void install(String pkg) throws Exception {
        ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        pm.installPackage(info);
        // An activity named pkg plus .Main with a MAIN/LAUNCHER filter, so a launch intent for the
        // package resolves.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    private Intent click(String tag) {
        home.findViewById(android.R.id.content).findViewWithTag(tag).performClick();
        // The intent the tap started, or null when it started none.
        return shadow.getNextStartedActivity();
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        // Runs only main-thread work already due, unlike the one-second idle in GalleryJobsTest.
        ShadowLooper.idleMainLooper();
    }

    private static void assertStore(String pkg, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + pkg, intent.getDataString());
    }

    /** Taps an entry of the More menu as the menu itself runs it; returns the menu. */
    private android.view.Menu tapMore(int id) {
        // The popup is built here and filled by home.appendMenu as home fills its own, so the
        // items and their actions are the real ones.
        android.widget.PopupMenu popup = new android.widget.PopupMenu(home, home.findViewById(R.id.home_more_btn));
        home.appendMenu(popup.getMenu());
        // performIdentifierAction returns true only when an item with this id ran its action.
        assertTrue(popup.getMenu().performIdentifierAction(id, 0));
        return popup.getMenu();
    }

    @Test
    public void homeButtonsReachTheOtherScreens() {
        Intent collage = click("301");
        assertEquals(MultiPhotoSelectorActivity.class.getName(), collage.getComponent().getClassName());
        assertEquals("ACTION_MULTIPLE_PICK_FOR_COLLAGE", collage.getAction());
        // Button 301 asks the picker for up to 15 photos for a collage.
        assertEquals(15, collage.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 0));
        Intent blender = click("105");
        assertEquals("ACTION_MULTIPLE_PICK", blender.getAction());
        // Button 105 picks up to 4 photos and forwards them to BlenderEditorActivity, given as a
        // Class extra.
        assertEquals(4, blender.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 0));
        assertEquals(BlenderEditorActivity.class, blender.getSerializableExtra("ACTION_FORWARD_ACTIVITY"));
        assertEquals(TemplateActivity.class.getName(), click("303").getComponent().getClassName());
        // the recommend button promotes a companion app that is not installed: its store page
        home.findViewById(R.id.btn_recommend).performClick();
        // Only the prefix is checked, since which app is promoted can change.
        assertTrue(shadow.getNextStartedActivity().getDataString().startsWith("market://details?id=com.velsavex."));
        // Instagram is not installed: its button is hidden and would open the web page
        View instagram = home.findViewById(R.id.btn_home_instagram);
        assertEquals(View.GONE, instagram.getVisibility());
        // performClick runs the listener even on a GONE view, so the web-page fallback can still
        // be checked.
        instagram.performClick();
        assertEquals("http://instagram.com/velsavex", shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void recommendStillNamesAnAppWhenAllAreInstalled() throws Exception {
        // Every promoted package is installed, so none is left unpromoted.
        for (String pkg : home.getResources().getStringArray(R.array.promoPackageNames)) {
            install(pkg);
        }
        for (int i = 0; i < 10; i++) {
            // Ten draws, each still from the promo list rather than null or an outside name.
            String pkg = PromoHelper.pickRandomPromoPackage(home);
            assertTrue(pkg, Arrays.asList(home.getResources().getStringArray(R.array.promoPackageNames)).contains(pkg));
        }
    }

    @Test
    public void companionAppIsLaunchedOrPromoted() throws Exception {
        install("com.velsavex.blendercamera");
        android.view.Menu more = tapMore(R.id.btn_editor_blendercamera);
        // The More menu holds four items, mirror first and square video last.
        assertEquals(4, more.size());
        assertEquals(R.id.btn_editor_mirror, more.getItem(0).getItemId());
        assertEquals(R.id.btn_editor_squarevideo, more.getItem(3).getItemId());
        // The installed companion is launched by its package.
        assertEquals("com.velsavex.blendercamera", shadow.getNextStartedActivity().getComponent().getPackageName());

        tapMore(R.id.btn_editor_mirror);
        // The mirror app is not installed, so nothing starts and its promo dialog shows instead.
        assertNull(shadow.getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Mirror Photo", ((TextView) dialog.findViewById(R.id.promo_item_tv1)).getText().toString());
        ImageView logo = (ImageView) dialog.findViewById(R.id.promo_logo_iv);
        // The logo is checked by the drawable resource it was made from.
        assertEquals(R.drawable.icon_editor_mirrorphoto, Shadows.shadowOf(logo.getDrawable()).getCreatedFromResId());
        TextView button = (TextView) dialog.findViewById(R.id.promo_item_tv2);
        assertEquals("Install", button.getText().toString());
        button.performClick();
        // Install opens the store page of com.velsavex.mirrorphoto, the package behind the mirror
        // entry.
        assertStore("com.velsavex.mirrorphoto", shadow.getNextStartedActivity());
    }

    @Test
    public void companionGetsTheFileOrItsPromoWhenNothingTakesIt() throws Exception {
        File photo = AppTestSupport.makePhoto("sent.jpg");
        EditorLauncher.launchEditor(home, photo, R.id.btn_editor_squarevideo);
        Intent send = shadow.getNextStartedActivity();
        // The square video app is sent the file under an action named after its own package.
        assertEquals("com.velsavex.squarevideo.action.SEND", send.getAction());
        // The path travels as INTENT_FILE inside an INTENT_BUNDLE bundle, not as a top-level
        // extra.
        assertEquals(photo.getAbsolutePath(), send.getBundleExtra("INTENT_BUNDLE").getString("INTENT_FILE"));
        // the slideshow app takes files under its library's action; with no receiver the promo shows
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        EditorLauncher.launchEditor(home, photo, R.id.btn_editor_slideshow);
        assertNull(shadow.getNextStartedActivity());
        // The failed send ends in the promo dialog for the slideshow app.
        assertEquals("Photo2Video", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.promo_item_tv1)).getText().toString());
    }

    @Test
    public void promoDataFallsBackWhenNoProviderIsNamed() {
        android.content.res.Resources res = home.getResources();
        // this app itself (the cover's page 0) is known to no switch, and no provider is named
        assertEquals("Mirror Photo", PromoHelper.getTitle(res, "com.velsavex.mirrorselfie"));
        assertEquals("Mirror Photo", PromoHelper.getDescription(res, "com.velsavex.facecamera"));
        assertEquals(R.drawable.icon_editor_mirrorphoto, PromoHelper.getIconResId(res, "com.velsavex.facecamera"));
        // With no package there is no title.
        assertNull(PromoHelper.getTitle(res, null));
    }

    @Test
    public void fileSentInOpensTheMainEditor() throws Exception {
        File photo = AppTestSupport.makePhoto("in.jpg");
        EditorLauncher.sendFileIntent(home, photo, "com.velsavex.mirrorselfie");
        Intent sent = shadow.getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(),
                home.getPackageManager().resolveActivity(sent, 0).activityInfo.name);
        HomeActivity received = Robolectric.buildActivity(HomeActivity.class, sent).setup().get();
        // A HomeActivity opened on that intent starts the mirror editor on the one sent path.
        Intent edit = Shadows.shadowOf(received).getNextStartedActivity();
        assertEquals(MirrorEditorActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(Arrays.asList(photo.getAbsolutePath()), Arrays.asList(edit.getStringArrayExtra("INTENT_PATHS")));
        // And nothing after it, not even the splash.
        assertNull(Shadows.shadowOf(received).getNextStartedActivity());
        // The editor stays open on that intent.
        assertFalse(Robolectric.buildActivity(MirrorEditorActivity.class, edit).setup().get().isFinishing());
        // the action without its bundle opens nothing, not even the splash
        HomeActivity empty = Robolectric.buildActivity(HomeActivity.class, new Intent(SEND)).setup().get();
        assertNull(Shadows.shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void splashShowsThenHandsBackToHome() {
        Activity splash = Robolectric.buildActivity(SplashScreen.class,
                new Intent(home, HomeActivity.getActivityClassStatic(302))).setup().get();
        assertNotNull(splash.findViewById(R.id.splash_logo_iv));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(splash.isFinishing());
        // Still open after one second, finished after two, so its delay ends in between.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void giftListsThePromoAppsAndOpensThem() throws Exception {
        // Installed before the gift screen opens, so it is listed apart from the others.
        install("com.velsavex.blendercamera");
        GiftActivity gift = Robolectric.buildActivity(GiftActivity.class, click("305")).setup().get();
        RecyclerView list = (RecyclerView) gift.findViewById(R.id.promo_lv);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Six promo entries in all.
        assertEquals(6, adapter.getItemCount());
        // not installed first in list order, the installed one last
        RecyclerView.ViewHolder first = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(first, 0);
        RecyclerView.ViewHolder last = adapter.createViewHolder(list, adapter.getItemViewType(5));
        adapter.bindViewHolder(last, 5);
        assertEquals("Mirror Photo", ((TextView) first.itemView.findViewById(R.id.promo_item_tv1)).getText().toString());
        ImageView logo = (ImageView) first.itemView.findViewById(R.id.promo_logo_iv);
        assertEquals(R.drawable.icon_editor_mirrorphoto, Shadows.shadowOf(logo.getDrawable()).getCreatedFromResId());
        TextView open = (TextView) last.itemView.findViewById(R.id.promo_item_tv2);
        assertEquals("Blender Camera", ((TextView) last.itemView.findViewById(R.id.promo_item_tv1)).getText().toString());
        // The installed app's button reads Open and launches it.
        assertEquals("Open", open.getText().toString());
        open.performClick();
        assertEquals("com.velsavex.blendercamera", Shadows.shadowOf(gift).getNextStartedActivity().getComponent().getPackageName());
        first.itemView.findViewById(R.id.promo_item_tv2).performClick();
        // A not-installed app's button opens its store page.
        assertStore("com.velsavex.mirrorphoto", Shadows.shadowOf(gift).getNextStartedActivity());
        assertEquals(View.VISIBLE, gift.findViewById(R.id.process_tv).getVisibility());
        // the large list shows the banners and is kept for the next visit
        Shadows.shadowOf(gift).clickMenuItem(R.id.gift_ll);
        assertTrue(Preferences.getInstance().getBoolean("GIFT_IS_LARGE_MODE", false));
        // Binding again after the switch shows the banner area.
        adapter.bindViewHolder(first, 0);
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.promo_iv_rl).getVisibility());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, click("306")).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.about_version_tv)).getText().toString());
        View content = about.findViewById(android.R.id.content);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // findViewsWithText matches any view whose text contains the name, ignoring case.
        content.findViewsWithText(found, "Mirror Selfie", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
        about.findViewById(R.id.btn_rate).performClick();
        // Rate opens this app's own store page.
        assertStore("com.velsavex.mirrorselfie", Shadows.shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void changedSettingsAreKeptAndReadBack() throws Exception {
        File photo = AppTestSupport.makePhoto("edit.jpg");
        // The editor is built straight from an intent with one path, skipping the home flow.
        org.robolectric.android.controller.ActivityController<MirrorEditorActivity> editor = Robolectric.buildActivity(
                MirrorEditorActivity.class, new Intent(home, MirrorEditorActivity.class)
                        .putExtra("INTENT_PATHS", new String[]{photo.getAbsolutePath()})).setup();
        // what the mirror editor's settings button runs (the button itself needs the GL surface)
        BaseEditorHelper.goSettings(editor.get(), 51);
        Intent editorSettings = Shadows.shadowOf(editor.get()).getNextStartedActivity();
        Activity settings = Robolectric.buildActivity(EditorAndCameraSettingsActivity.class, editorSettings).setup().get();
        // Editor settings hide the random background box and the camera section.
        assertEquals(View.GONE, settings.findViewById(R.id.cb_random_bg).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.settings_camera_tv).getVisibility());
        // Clears the random frame box.
        settings.findViewById(R.id.cb_random_frame).performClick();
        // Pause and resume make the editor read its random set again.
        editor.pause().resume();
        // baseHelper is found up the class chain; its randomOpsSet lost the frame entry and holds
        // "0" and "10".
        assertEquals(new HashSet<>(Arrays.asList("0", "10")), field(field(editor.get(), "baseHelper"), "randomOpsSet"));
        // Read for key 5 the set still holds "1", unlike the editor's set above.
        assertEquals(new HashSet<>(Arrays.asList("0", "1", "10")), SettingsActivity.getRandomOpsValueSet(5, home));
        Activity again = Robolectric.buildActivity(EditorAndCameraSettingsActivity.class, editorSettings).setup().get();
        // A fresh settings screen shows the box unchecked, so the change was stored.
        assertFalse(((android.widget.CheckBox) again.findViewById(R.id.cb_random_frame)).isChecked());

        BaseCameraHelper.goSettings(home, 3);
        Activity camera = Robolectric.buildActivity(EditorAndCameraSettingsActivity.class, shadow.getNextStartedActivity()).setup().get();
        camera.findViewById(R.id.cb_capture_n).performClick();
        camera.findViewById(R.id.cb_show_after_capture).performClick();
        // Both camera boxes were set and their clicks stored false; the reads default to true, so
        // a missing key would fail.
        assertFalse(Preferences.getInstance().getBoolean("PREF_CAPTURE_N", true));
        assertFalse(Preferences.getInstance().getBoolean("PREF_SHOW_AFTER_CAPTURE", true));
    }

    private static Object field(Object owner, String name) throws Exception {
        // Walks up from the owner's class, since the field may be declared on a superclass; throws
        // NoSuchFieldException naming it when no class has it.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    @Test
    public void coverHomePagesAndEditsTheCover() throws Exception {
        HomeWithCoverActivity cover = Robolectric.buildActivity(HomeWithCoverActivity.class).setup().get();
        layout(cover);
        ShadowActivity coverShadow = Shadows.shadowOf(cover);
        coverShadow.getNextStartedActivity(); // the splash
        TextView edit = (TextView) cover.findViewById(R.id.cover_edit_ib);
        ViewPager pager = (ViewPager) cover.findViewById(R.id.cover_vp);
        // The cover pager has three pages.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, edit.getVisibility());
        cover.findViewById(R.id.cover_right_ib).performClick();
        assertEquals(1, pager.getCurrentItem());
        // On page 1 the button reads Download; back on page 0 it reads Edit.
        assertEquals("Download", edit.getText().toString());
        cover.findViewById(R.id.cover_left_ib).performClick();
        assertEquals("Edit", edit.getText().toString());

        edit.performClick();
        // Edit asks the photo picker for one photo with ACTION_PICK, for a result.
        ShadowActivity.IntentForResult pick = coverShadow.getNextStartedActivityForResult();
        assertEquals(MultiPhotoSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals("ACTION_PICK", pick.intent.getAction());
        File photo = AppTestSupport.makePhoto("cover.jpg");
        coverShadow.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("INTENT_PATHS", new String[]{photo.getAbsolutePath()}));
        // The picked path goes straight to the cover editor, also for a result.
        ShadowActivity.IntentForResult editCover = coverShadow.getNextStartedActivityForResult();
        assertEquals(CoverEditorActivity.class.getName(), editCover.intent.getComponent().getClassName());
        File out = new File(cover.getFilesDir(), ".cover.jpg");
        // The cover is written to .cover.jpg in the app's files folder.
        assertEquals(out.getAbsolutePath(), editCover.intent.getStringExtra("INTENT_OUT_PATH"));
        assertTrue(editCover.intent.getBooleanExtra("INTENT_DONE_TO_FINISH", false));
        // The editor is given a positive ratio to crop to.
        assertTrue(editCover.intent.getFloatExtra("INTENT_EDITOR_RATIO", 0) > 0);
        assertFalse(Robolectric.buildActivity(CoverEditorActivity.class, editCover.intent).setup().get().isFinishing());

        // back with the saved cover: page 0 is rebuilt from it
        HomePagerFragment pagerFragment = (HomePagerFragment) cover.getSupportFragmentManager().findFragmentById(R.id.home_fl);
        // Page 0 is taken before the result comes back, so the check below is on the fragment
        // shown.
        Fragment page0 = pagerFragment.getChildFragmentManager().getFragments().get(0);
        // Copies the photo to the output path as the cover editor's save would.
        java.nio.file.Files.copy(photo.toPath(), out.toPath());
        coverShadow.receiveResult(editCover.intent, Activity.RESULT_OK, new Intent());
        layout(cover);
        // 320 is the made photo's width, so page 0 now shows the new cover.
        assertEquals(320, coverBitmapWidth(page0));
    }

    @Test
    public void coverAfterFiveOpensShowsItsControlsOnATap() {
        // After five earlier opens the cover starts with its controls hidden.
        Preferences.getInstance().putInt("PREF_NUM_OF_OPENED", 5);
        HomeWithCoverActivity cover = Robolectric.buildActivity(HomeWithCoverActivity.class).setup().get();
        layout(cover);
        View edit = cover.findViewById(R.id.cover_edit_ib);
        View indicator = cover.findViewById(R.id.cover_indicator);
        assertEquals(View.GONE, edit.getVisibility());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // The indicator is gone within four seconds.
        assertEquals(View.GONE, indicator.getVisibility());
        HomePagerFragment pagerFragment = (HomePagerFragment) cover.getSupportFragmentManager().findFragmentById(R.id.home_fl);
        // A tap on page 0 shows the controls; on the first page only the right arrow shows.
        pagerFragment.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.cover_page_iv).performClick();
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals(View.VISIBLE, cover.findViewById(R.id.cover_right_ib).getVisibility());
        assertEquals(View.GONE, cover.findViewById(R.id.cover_left_ib).getVisibility());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Hidden again within five seconds of the tap.
        assertEquals(View.GONE, edit.getVisibility());
    }

    @Test
    public void coverControlsShownAgainStayTheirFullTime() {
        HomeWithCoverActivity cover = Robolectric.buildActivity(HomeWithCoverActivity.class).setup().get();
        layout(cover);
        View edit = cover.findViewById(R.id.cover_edit_ib);
        // On an early open the controls start shown.
        assertEquals(View.VISIBLE, edit.getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        HomePagerFragment pagerFragment = (HomePagerFragment) cover.getSupportFragmentManager().findFragmentById(R.id.home_fl);
        View page = pagerFragment.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.cover_page_iv);
        page.performClick();
        // A tap while they show hides them, so the tap toggles.
        assertEquals(View.GONE, edit.getVisibility());
        page.performClick();
        // shown again at 3 s: the timer of the first showing, due at 5 s, no longer hides them
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, edit.getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Hidden at 8 s, five seconds after being shown again.
        assertEquals(View.GONE, edit.getVisibility());
    }

    private static int coverBitmapWidth(Fragment page) {
        ImageView iv = (ImageView) page.getView().findViewById(R.id.cover_page_iv);
        // Assumes the page shows a BitmapDrawable; the cast fails otherwise.
        return ((android.graphics.drawable.BitmapDrawable) iv.getDrawable()).getBitmap().getWidth();
    }
}
