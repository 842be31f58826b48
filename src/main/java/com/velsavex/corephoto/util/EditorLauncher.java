/*
 * Starts companion editor apps for a file, or promotes them when they cannot be started.
 * launchEditor maps a button id to a package name, and launchEditorApp chooses the route.
 * launchWithFallback then either sends the file through a custom SEND action or starts the app's
 * launcher activity, and shows showAppInfoDialog's promo dialog when that throws. The store
 * helpers try the market: scheme first and fall back to a web listing when no activity handles it.
 * All methods are static and share no state.
 */
package com.velsavex.corephoto.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.ads.nativead.NativeAdRenderer;

import java.io.File;

public class EditorLauncher {

    /**
     * Each of the eleven editor ids selects one package; any other id returns without doing
     * anything. file may be null, in which case the app is only launched.
     */
    public static void launchEditor(Activity activity, File file, int btnEditorId){
        if(btnEditorId == R.id.btn_editor_adjust){
            launchEditorApp(activity, file, "com.velsavex.photoeditor");
        } else if(btnEditorId == R.id.btn_editor_square){
            launchEditorApp(activity, file, "com.velsavex.squarephoto");
        } else if(btnEditorId == R.id.btn_editor_mirror){
            launchEditorApp(activity, file, "com.velsavex.mirrorphoto");
        } else if(btnEditorId == R.id.btn_editor_pip){
            launchEditorApp(activity, file, "com.velsavex.pip");
        } else if(btnEditorId == R.id.btn_editor_mirrorblur){
            launchEditorApp(activity, file, "com.velsavex.mirrorblur");
        } else if(btnEditorId == R.id.btn_editor_blurcamera){
            launchEditorApp(activity, file, "com.velsavex.blurcamera");
        } else if(btnEditorId == R.id.btn_editor_blendercamera){
            launchEditorApp(activity, file, "com.velsavex.blendercamera");
        } else if(btnEditorId == R.id.btn_editor_squarevideo){
            launchEditorApp(activity, file, "com.velsavex.squarevideo");
        } else if(btnEditorId == R.id.btn_editor_videocollage){
            launchEditorApp(activity, file, "com.velsavex.videocollage");
        } else if(btnEditorId == R.id.btn_editor_slideshow){
            launchEditorApp(activity, file, "com.velsavex.photoslideshow");
        } else if(btnEditorId == R.id.btn_editor_face_camera){
            launchEditorApp(activity, file, "com.velsavex.facecamera");
        }
    }

    public static void launchEditorApp(Activity activity, File file, String appPackName){
        // The slideshow package takes its own route. A file goes to the com.videolib.action.SEND
        // action instead of one built from its package name, and a failure shows the slideshow's
        // promo dialog; without a file it is launched like the others.
        if(appPackName.equals("com.velsavex.photoslideshow")){
            if(file != null) {
                try {
                    sendFileIntent(activity, file, "com.videolib");
                } catch(Exception ex) {
                    ex.printStackTrace();
                    showAppInfoDialog(activity, appPackName);
                }
            } else {
                launchWithFallback(activity, null, "com.velsavex.photoslideshow");
            }
        } else {
            launchWithFallback(activity, file, appPackName);
        }
    }

    /**
     * Widens the dialog to the full width and makes its window background transparent, so only the
     * promo view itself is drawn.
     */
    public static void showAppInfoDialog(Activity activity, String appPackName){
        View contentView = NativeAdRenderer.createPromoView(activity, appPackName, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        AlertDialog dlg = builder.setView(contentView).show();

        Window window = dlg.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(window.getAttributes());
            //This makes the dialog take up the full width
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Throws when the package is not installed, which launchWithFallback turns into a promo
     * dialog; an installed package without a launcher intent returns without starting anything.
     */
    public static void launchApp(Context context, String appPackName) throws Exception{
        if(!AppUtils.isPackageInstalled(appPackName, context)){
            throw new Exception("The app not installed");
        }
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(appPackName);
        if (launchIntent != null) {
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);//null pointer check in case package name was not found
            context.startActivity(launchIntent);
        }
    }

    public static void sendFileIntent(Activity activity, File file, String appPackName){
        // The action is the package plus ".action.SEND", e.g. p.q gives p.q.action.SEND. No target
        // package is set, so startActivity throws ActivityNotFoundException when no app declares
        // that action.
        Intent intent = new Intent(appPackName + ".action.SEND");
        intent.setType("text/plain");
        Bundle args = new Bundle();
        // The receiver reads the absolute path under INTENT_FILE inside the INTENT_BUNDLE extra,
        // not as a top-level extra; file must be non-null here.
        args.putString("INTENT_FILE", file.getAbsolutePath());
        intent.putExtra("INTENT_BUNDLE", args);
        activity.startActivity(intent);
    }

    public static void openMarketPage(Activity activity, String appPackName){
        try {
            // Without an app for market: links, startActivity throws and the web listing is opened
            // instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackName)));
        }
    }

    /**
     * Any exception from either route, including a package that is not installed, leads to the
     * promo dialog. A failure while showing that dialog is only logged, so nothing reaches the
     * caller.
     */
    private static void launchWithFallback(Activity activity, File file, String appPack){
        try{
            if(file != null){
                sendFileIntent(activity, file, appPack);
            } else {
                launchApp(activity, appPack);
            }
        } catch(Exception ex){
            ex.printStackTrace();
            try{
                showAppInfoDialog(activity, appPack);
            } catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    public static void launchOrOpenStore(Activity activity, String appPackName){
        // Same steps as launchApp, but a missing package opens its store listing instead of
        // throwing.
        if(AppUtils.isPackageInstalled(appPackName, activity)){
            Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(appPackName);
            if (launchIntent != null) {
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);//null pointer check in case package name was not found
                activity.startActivity(launchIntent);
            }
        } else {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackName)));
            } catch (ActivityNotFoundException anfe) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackName)));
            }
        }
    }

}
