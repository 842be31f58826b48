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
     * Maps an editor button id to the package name of its companion app; an unknown id does
     * nothing.
     */
    public static void launchEditor(Activity activity, File file, int btnEditorId){
        if(btnEditorId == R.id.btn_editor_adjust){
            String appPack = "com.velsavex.photoeditor";
            launchEditorApp(activity, file, appPack);
        } else if(btnEditorId == R.id.btn_editor_square){
            String appPack = "com.velsavex.squarephoto";
            launchEditorApp(activity, file, appPack);
        } else if(btnEditorId == R.id.btn_editor_mirror){
            String appPack = "com.velsavex.mirrorphoto";
            launchEditorApp(activity, file, appPack);
        } else if(btnEditorId == R.id.btn_editor_pip){
            String appPack = "com.velsavex.pip";
            launchEditorApp(activity, file, appPack);
        } else if(btnEditorId == R.id.btn_editor_mirrorblur){
            String appPack = "com.velsavex.mirrorblur";
            launchEditorApp(activity, file, appPack);
        } else if(btnEditorId == R.id.btn_editor_blurcamera){
            String appPack = "com.velsavex.blurcamera";
            launchEditorApp(activity, file, appPack);
        } else if(btnEditorId == R.id.btn_editor_blendercamera){
            String appPack = "com.velsavex.blendercamera";
            launchEditorApp(activity, file, appPack);
        } else if(btnEditorId == R.id.btn_editor_squarevideo){
            String appPack = "com.velsavex.squarevideo";
            launchEditorApp(activity, file, appPack);
        } else if(btnEditorId == R.id.btn_editor_videocollage){
            String appPack = "com.velsavex.videocollage";
            launchEditorApp(activity, file, appPack);
        } else if(btnEditorId == R.id.btn_editor_slideshow){
            String appPack = "com.velsavex.photoslideshow";
            launchEditorApp(activity, file, appPack);
        } else if(btnEditorId == R.id.btn_editor_face_camera){
            String appPack = "com.velsavex.facecamera";
            launchEditorApp(activity, file, appPack);
        }
    }

    public static void launchEditorApp(Activity activity, File file, String appPackName){
        // The slideshow app accepts files through the "com.videolib" action prefix, not its own
        // package name, so it takes its own branch.
        if(appPackName.equals("com.velsavex.photoslideshow")){
            if(file != null) {
                try {
                    sendFileIntent(activity, file, "com.videolib");
                } catch(Exception ex) {
                    ex.printStackTrace();
                    // A failed file send, such as no handler for the action, shows the promo
                    // dialog for the app instead.
                    showAppInfoDialog(activity, appPackName);
                }
            } else {
                launchWithFallback(activity, null, "com.velsavex.photoslideshow");
            }
        } else {
            launchWithFallback(activity, file, appPackName);
        }
    }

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
            // A transparent window background leaves the promo view's own drawing visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Throws when the package is not installed, so callers can show an install prompt instead.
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
        // Sends "<package>.action.SEND" with the file path in a bundle; a missing receiver throws
        // ActivityNotFoundException to the caller.
        Intent intent = new Intent(appPackName + ".action.SEND");
        intent.setType("text/plain");
        Bundle args = new Bundle();
        args.putString("INTENT_FILE", file.getAbsolutePath());
        intent.putExtra("INTENT_BUNDLE", args);
        activity.startActivity(intent);
    }

    public static void openMarketPage(Activity activity, String appPackName){
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackName)));
        }
    }

    /**
     * A file is passed by intent when given, otherwise the app is just launched; any failure leads
     * to the promo dialog, and an error there is only logged.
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
