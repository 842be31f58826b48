/*
 * Checks with Robolectric that each app layout inflates and holds, under every id the code looks
 * up, a view of the type the code casts it to. LAYOUTS pairs each layout with its id and type
 * pairs. The single test inflates every layout under the app theme, looks up each id from the
 * inflated root, and gathers every missing view or wrong type into one list, so a failing run
 * names all of them. It also checks that the sticker pager layout's root is itself a RecyclerView.
 */
package com.velsavex.corephoto;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.velsavex.corephoto.view.autofittext.AutofitTextView;
import com.velsavex.mirrorselfie.AppTestSupport;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import info.hoang8f.android.segmented.SegmentedGroup;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import static org.junit.Assert.assertTrue;

/**
 * The Robolectric runner supplies the Android framework and the app's resources on the JVM, so
 * layouts inflate without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * Short aliases keep the table rows readable. Because each check uses isInstance, a broad
     * alias such as V accepts any view and VG accepts any ViewGroup, so only the type the code
     * really needs is pinned.
     */
    private static final Class<?> V = View.class, VG = ViewGroup.class, TV = TextView.class, IV = ImageView.class,
            IB = ImageButton.class, SB = SeekBar.class, LL = LinearLayout.class, RL = RelativeLayout.class,
            TB = Toolbar.class, B = Button.class, GV = GridView.class;

    /** Layout, then (id, type the code casts it to) pairs, as the code looks them up. */
    private static final Object[][] LAYOUTS = {
            {R.layout.activity_editor, R.id.root_rl, VG, R.id.toolbar_ll, TB, R.id.preview_rl, VG, R.id.menus_ll, LL,
                    R.id.operations_ll, LL, R.id.process_tv, V, R.id.overlay_handle, IV, R.id.overlay_handle_remove, IV,
                    R.id.full_fl, FrameLayout.class, R.id.adv_ll, LL, R.id.resize_handle1, IV, R.id.resize_handle4, IV},
            {R.layout.include_editor_toolbar, R.id.action_cancel, V, R.id.action_done, V, R.id.action_settings, V,
                    R.id.action_random, V, R.id.action_change, V, R.id.action_reset, V, R.id.action_add, V, R.id.action_swap, V},
            {R.layout.activity_camera, R.id.root_rl, VG, R.id.toolbar_ll, TB, R.id.preview_rl, VG, R.id.menus_ll, VG,
                    R.id.operations_ll, VG, R.id.up_operations_ll, VG, R.id.process_tv, V, R.id.camera_focus, IV,
                    R.id.sub_menu_ll, V, R.id.camera_zoom_vsb, SB, R.id.camera_timer, TV, R.id.camera_r1_btn, V,
                    R.id.camera_frame_btn, V, R.id.camera_capture_ib, V, R.id.back_ib, V},
            {R.layout.include_camera_toolbar, R.id.camera_settings_btn, V, R.id.flash_mode_btn, IB, R.id.self_timer_btn, IB,
                    R.id.camera_switch_btn, V, R.id.camera_resolution_btn, V},
            {R.layout.activity_gallery, R.id.toolbar, TB, R.id.photo_gv, GV, R.id.btn_gallery_camera, V, R.id.row1_ll, V, R.id.adv2_ll, VG},
            {R.layout.activity_photo, R.id.toolbar, TB, R.id.photos_pager, ViewPager.class, R.id.adv_ll, VG},
            {R.layout.activity_gift, R.id.toolbar, TB, R.id.promo_lv, RecyclerView.class, R.id.process_tv, V},
            {R.layout.activity_multi_photo_selector, R.id.process_pb, ProgressBar.class, R.id.process_tv, TV, R.id.fragment_fl, FrameLayout.class},
            {R.layout.frag_multi_photo_selector, R.id.toolbar, TB, R.id.photo_grid_rv, RecyclerView.class, R.id.footer, LL,
                    R.id.footer_selected_hsv, HorizontalScrollView.class, R.id.footer_selected_ll, LL, R.id.footer_count_btn, B,
                    R.id.header_count_tv, TV, R.id.footer_collage_ll, V, R.id.header_gallery, V, R.id.adv_ll, VG,
                    R.id.btn_grid_collage, V, R.id.btn_curve_collage, V, R.id.btn_free_collage, V},
            {R.layout.item_selector_album, R.id.item_selector_iv, IV, R.id.item_selector_name_tv, TV, R.id.item_selector_count_tv, TV},
            {R.layout.item_selector_photo, R.id.item_selector_iv, IV, R.id.item_count_tv, TV},
            {R.layout.item_selector_footer_photo, R.id.item_selector_delete_iv, IV, R.id.item_selector_footer_iv, IV},
            {R.layout.item_photo, R.id.photo_iv, IV},
            {R.layout.item_photo_ads, R.id.nativeAdStarRating, RatingBar.class, R.id.nativeAdSocialContext, TV, R.id.nativeAdTitle, TV,
                    R.id.nativeAdCTA, B, R.id.nativeAdMv, MediaView.class, R.id.top_ll, RL},
            {R.layout.item_native_ads, R.id.adUnit, RL, R.id.nativeAdMv, MediaView.class, R.id.nativeLogo, IV,
                    R.id.nativeAdTitle, TV, R.id.nativeAdDesc, TV, R.id.nativeAdCTA, B},
            {R.layout.item_promo_app, R.id.promo_iv_rl, RL, R.id.promo_item_iv, IV, R.id.promo_item_gp_iv, IV, R.id.promo_logo_iv, IV,
                    R.id.promo_item_tv1, TV, R.id.promo_item_tv3, TV, R.id.promo_item_tv2, B},
            {R.layout.fragment_photo, R.id.photo_iv, ImageViewTouch.class},
            {R.layout.frag_home, R.id.adv_ll, VG},
            {R.layout.frag_home_cover, R.id.cover_page_iv, IV, R.id.cover_page_tv, TV},
            {R.layout.frag_template, R.id.ops_gv, GV},
            {R.layout.frag_editor_text, R.id.action_cancel, V, R.id.action_done, V, R.id.action_random, V,
                    R.id.fg_editor_text_control_text_input, IB, R.id.fg_editor_text_control_text_list, IB,
                    R.id.fg_editor_text_control_text_font, IB, R.id.fg_editor_text_control_text_color, IB,
                    R.id.fg_editor_text_control_text_shadow, IB, R.id.fg_editor_text_control_text_random, IB,
                    R.id.fg_editor_text_control_text_list_include, V, R.id.fg_editor_text_control_text_font_include, V,
                    R.id.fg_editor_text_control_text_color_include, V, R.id.fg_editor_text_control_text_shadow_include, V,
                    R.id.fg_editor_text_text_tv, AutofitTextView.class, R.id.fg_editor_text_text_et, EditText.class,
                    R.id.fg_editor_text_control_rl, RL, R.id.text_list_lv, ListView.class, R.id.text_font_gv, GV,
                    R.id.text_color_palette_iv, V, R.id.text_color_iv, V, R.id.text_bg_color_palette_iv, V, R.id.text_bg_color_iv, V,
                    R.id.text_bg_opacity_sb, SB, R.id.text_shadow_color_palette_iv, V, R.id.text_shadow_color_iv, V,
                    R.id.shadow_x_sb, SB, R.id.shadow_y_sb, SB},
            {R.layout.frag_editor_sticker, R.id.stickers_list_hsv, HorizontalScrollView.class, R.id.stickers_list_ll, LL,
                    R.id.action_cancel, V, R.id.action_done, V, R.id.action_text, TV, R.id.stickers_vp, ViewPager.class},
            {R.layout.dialog_guide, R.id.guide_iv, IV, R.id.guide_ok, B},
            {R.layout.layout_blender2, R.id.blender_sg, SegmentedGroup.class, R.id.blender_adjust0, RadioButton.class, R.id.blender_photos, V},
            {R.layout.layout_blender3, R.id.blender_sg, SegmentedGroup.class, R.id.blender_adjust0, RadioButton.class, R.id.blender_adjust1, V},
            {R.layout.layout_blender4, R.id.blender_sg, SegmentedGroup.class, R.id.blender_adjust0, RadioButton.class, R.id.blender_adjust2, V},
            {R.layout.item_home_social_network, R.id.btn_home_social_network, B},
            {R.layout.part_operations_grid, R.id.ops_gv, GV, R.id.effect_sg, SegmentedGroup.class, R.id.effect_full, RadioButton.class,
                    R.id.effect_half, RadioButton.class},
            {R.layout.part_operations_grid_slide, R.id.ops_gv, GV, R.id.ops_sb, SB},
            {R.layout.part_operations_range, R.id.operation_tv, TV, R.id.operation_sb, SB},
            {R.layout.part_operations_range2, R.id.operation_sb, SB, R.id.operation_sb2, SB},
            {R.layout.part_operations_palette, R.id.bottom_ll, V, R.id.operation_sb, SB, R.id.operation_iv, V, R.id.operation_color_picker, V},
            {R.layout.part_operations_range_with_check, R.id.operation_tv, TV, R.id.operation_cancel, IB, R.id.operation_ok, IB},
            {R.layout.part_operations_check, R.id.operation_tv, TV, R.id.operation_cancel, IB, R.id.operation_ok, IB},
            {R.layout.activity_about, R.id.toolbar, TB, R.id.about_version_tv, TV, R.id.adv_ll, VG},
            {R.layout.activity_home, R.id.toolbar, TB, R.id.home_fl, VG, R.id.home_more_btn, V},
            {R.layout.activity_photo_crop, R.id.crop_fl, VG, R.id.action_done, V, R.id.action_cancel, V, R.id.crop_ratio_1_1, V},
            {R.layout.activity_photo_preview, R.id.toolbar, TB, R.id.preview_iv, IV, R.id.adv_ll, VG, R.id.btn_share, V},
            {R.layout.activity_settings, R.id.toolbar, TB, R.id.settings_camera_tv, V, R.id.cb_show_after_capture, android.widget.CheckBox.class,
                    R.id.cb_random_effect, android.widget.CheckBox.class, R.id.adv_ll, VG},
            {R.layout.activity_template, R.id.toolbar, TB, R.id.template_vp, ViewPager.class, R.id.template_2d_rb, V, R.id.template_3d_rb, V},
    };

    /**
     * Runs before each test, ahead of any inflation.
     */
    @Before
    public void setUp() {
        AppTestSupport.prepareHost();
    }

    @Test
    public void everyLayoutHoldsTheViewsItsCodeLooksUp() {
        // The theme wrapper applies AppTheme, so attributes the layouts take from the theme
        // resolve during inflation; the bare application context would not carry that theme.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // Mismatches are collected instead of asserted one at a time, so one run lists every
        // broken id across all layouts rather than stopping at the first.
        List<String> faults = new ArrayList<>();
        for (Object[] row : LAYOUTS) {
            // Element 0 of each row is the layout id; the rest follow in pairs, an id and then its
            // expected class.
            int layout = (Integer) row[0];
            // The entry name, such as activity_about, only labels the fault messages.
            String name = RuntimeEnvironment.getApplication().getResources().getResourceEntryName(layout);
            // A throwaway FrameLayout parent with attachToRoot false lets the root's layout_
            // attributes become layout parameters without attaching it. The call returns the
            // layout's own root.
            View root = inflater.inflate(layout, new FrameLayout(inflater.getContext()), false);
            // Stepping by two walks the pairs. A row with an odd number of elements would leave
            // its last id without a class, and row[i + 1] would throw
            // ArrayIndexOutOfBoundsException.
            for (int i = 1; i < row.length; i += 2) {
                // findViewById searches the root and all its descendants, so an id placed on the
                // root itself is found too.
                View view = root.findViewById((Integer) row[i]);
                // isInstance accepts subclasses, so an ImageViewTouch satisfies an ImageView
                // entry. A fault reads like activity_about/about_version_tv: missing, or names the
                // simple class actually found.
                if (view == null || !((Class<?>) row[i + 1]).isInstance(view))
                    faults.add(name + "/" + root.getResources().getResourceEntryName((Integer) row[i]) + ": "
                            + (view == null ? "missing" : view.getClass().getSimpleName()));
            }
        }
        // the sticker pager's root itself is the RecyclerView
        assertTrue(inflater.inflate(R.layout.frag_editor_sticker_pager, null) instanceof RecyclerView);
        // The failure message is the whole fault list, so every layout/id pair is reported at
        // once; an empty list passes.
        assertTrue(faults.toString(), faults.isEmpty());
    }
}
