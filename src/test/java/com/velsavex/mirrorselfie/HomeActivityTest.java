package com.velsavex.mirrorselfie;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.velsavex.photolib.HomeBaseActivity;
import com.velsavex.photolib.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private HomeActivity activity;
    private ShadowActivity shadow;

    @Before
    public void openLauncher() {
        AppTestSupport.prepareHost();
        activity = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadow = Shadows.shadowOf(activity);
    }

    @Test
    public void freshStartShowsTheSplash() {
        assertEquals(SplashScreen.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeButtonsOpenTheirModes() {
        shadow.getNextStartedActivity();
        // a camera opens directly, through HomeActivity's own mapping
        activity.findViewById(android.R.id.content).findViewWithTag("201").performClick();
        assertEquals(MirrorCameraActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // an editor opens the picker, which forwards the picked photo to the editor
        activity.findViewById(android.R.id.content).findViewWithTag("102").performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(HomeBaseActivity.getActivityClassStatic(301).getName(), pick.getComponent().getClassName());
        assertEquals("ACTION_PICK", pick.getAction());
        assertEquals(HomeBaseActivity.getActivityClassStatic(102), pick.getSerializableExtra("ACTION_FORWARD_ACTIVITY"));
        // the main editor is this app's mirror editor
        activity.findViewById(android.R.id.content).findViewWithTag("101").performClick();
        assertEquals(MirrorEditorActivity.class, shadow.getNextStartedActivity().getSerializableExtra("ACTION_FORWARD_ACTIVITY"));
    }

    @Test
    public void moreMenuListsTheCompanionApps() {
        View more = activity.findViewById(R.id.home_more_btn);
        assertNotNull(more);
        Menu menu = new PopupMenu(activity, more).getMenu();
        activity.appendMenu(menu);
        assertEquals(4, menu.size());
        assertEquals(R.id.btn_editor_mirror, menu.getItem(0).getItemId());
        assertEquals(R.id.btn_editor_squarevideo, menu.getItem(3).getItemId());
    }
}
