/*
 * Shares a saved image or video file to social apps or to the system chooser. Each send step turns
 * the file into a content URI under the app's own "<package>.provider" FileProvider authority and
 * casts the activity to BusyLayerListener, so the calling activity must implement it. The busy
 * layer is shown before a share starts and is hidden here only on a failure path. The Instagram
 * and Facebook routes first show a caption dialog, copy the edited caption to the clipboard, and
 * then dispatch on an id: 1 for Instagram, 2 for Facebook. share maps the share button ids onto
 * these routes.
 */
package com.velsavex.corephoto.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.facebook.messenger.MessengerUtils;
import com.facebook.messenger.ShareToMessengerParams;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.crash.FirebaseCrash;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.BusyLayerListener;

import java.io.File;

public class PhotoSharer {

    public static void shareToInstagram(final Activity activity, final File file, final String mediaType){
        // Checks the package before showing the caption dialog, so a user without the app sees a
        // toast instead of an editor for a caption that could not be sent.
        if(AppUtils.isPackageInstalled("com.instagram.android", activity)) {
            showCaptionDialog(activity, file, mediaType, 1);
        } else {
            AppUtils.showCenteredToast(activity, "Instagram not installed.");
        }
    }

    /**
     * intentId picks the target after the caption is copied: 1 sends to Instagram, 2 to Facebook.
     * The field starts with the instagram_tag string, and cancelling the dialog shares nothing.
     */
    private static void showCaptionDialog(final Activity activity, final File file, final String mediaType, final int intentId) {
        String title = activity.getString(R.string.title_get_more_likes);
        final String addedText = activity.getString(R.string.instagram_tag);
        final EditText editText = new EditText(activity);
        editText.setText(addedText);
        new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(activity.getString(R.string.copy_and_share), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If the field returns no text, the untouched tag string is used as the
                        // caption.
                        if(editText.getText() != null) {
                            copyCaptionAndShare(activity, file, editText.getText().toString(), mediaType, intentId);
                        } else {
                            copyCaptionAndShare(activity, file, addedText, mediaType, intentId);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                })
                .show();
    }

    @SuppressWarnings("deprecation")
    private static void sendToInstagram(Activity activity, File file, String mediaType, String caption){
        Uri uri = contentUri(activity, file);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(mediaType);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, caption);
        // setPackage limits the intent to Instagram, so a missing app makes startActivity throw
        // ActivityNotFoundException, which reaches the catch below.
        shareIntent.setPackage("com.instagram.android");
        ((BusyLayerListener) activity).showBusyLayer();
        try {
            activity.startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
            ((BusyLayerListener) activity).hideBusyLayer();
            AppUtils.showCenteredToast(activity, "Instagram not installed.");
        }
    }

    public static void shareToFacebook(final Activity activity, File file, String mediaType){
        showCaptionDialog(activity, file, mediaType, 2);
    }

    private static void sendToFacebook(Activity activity, File file, String mediaType, String caption){
        try {
            Uri uri = contentUri(activity, file);
            ((BusyLayerListener) activity).showBusyLayer();
            if(mediaType.equals("image/*")){
                // Photos receive the content URI through setImageUrl, and videos below through
                // setLocalUrl.
                SharePhoto photo = new SharePhoto.Builder().setImageUrl(uri).build();
                SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
                // canShow is checked per content class, so photo and video sharing can each be
                // unavailable on their own.
                if(ShareDialog.canShow(SharePhotoContent.class)) {
                    ShareDialog.show(activity, content);
                } else {
                    ((BusyLayerListener) activity).hideBusyLayer();
                    AppUtils.showCenteredToast(activity, "Facebook not installed.");
                }
            } else if(mediaType.equals("video/*")) {
                ShareVideo video = new ShareVideo.Builder().setLocalUrl(uri).build();
                ShareVideoContent content = new ShareVideoContent.Builder()
                        .setVideo(video)
                        .setContentTitle(activity.getString(R.string.instagram_tag))
                        .build();
                if(ShareDialog.canShow(ShareVideoContent.class)) {
                    ShareDialog.show(activity, content);
                } else {
                    ((BusyLayerListener) activity).hideBusyLayer();
                    AppUtils.showCenteredToast(activity, "Facebook not installed.");
                }
            }
        } catch (Exception | LinkageError e) {
            e.printStackTrace();
            // Any error (an uninitialised SDK fails in ShareDialog's class set-up) falls back to the system chooser, which shows the busy layer again.
            shareToGeneric(activity, file, mediaType);
        }
    }

    private static void copyCaptionAndShare(Activity activity, File file, String caption, String mediaType, int intentId){
        // The caption is put on the clipboard as both label and text before dispatch; an intentId
        // other than 1 or 2 only copies it.
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        android.content.ClipData clip = android.content.ClipData.newPlainText(caption, caption);
        clipboard.setPrimaryClip(clip);

        switch (intentId){
            case 1:
                sendToInstagram(activity, file, mediaType, caption);
                break;
            case 2:
                sendToFacebook(activity, file, mediaType, caption);
                break;
        }
    }

    public static void shareToTwitter(Activity activity, File file, String mediaType){
        // shared becomes true only after startActivity returns. The busy layer is therefore hidden
        // only when building the URI or starting the activity threw, including when the app is not
        // installed.
        boolean shared = false;
        ((BusyLayerListener) activity).showBusyLayer();
        try{
            Uri uri = contentUri(activity, file);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(mediaType);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.instagram_tag));
            shareIntent.setPackage("com.twitter.android");
            activity.startActivity(shareIntent);
            shared = true;
        } catch(Exception ex){
            ex.printStackTrace();
        }
        if(!shared) {
            ((BusyLayerListener) activity).hideBusyLayer();
        }
    }

    /**
     * Wraps the app-specific intent in a chooser titled "Share Photo"; the busy layer is hidden
     * and a toast shown only if starting the chooser throws.
     */
    @SuppressWarnings("deprecation")
    public static void shareToWhatsApp(Activity activity, File file, String mediaType){
        ((BusyLayerListener) activity).showBusyLayer();
        Uri uri = contentUri(activity, file);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(mediaType);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.instagram_tag));
        shareIntent.setPackage("com.whatsapp");
        try {
            activity.startActivity(Intent.createChooser(shareIntent, "Share Photo"));
        } catch (Exception e) {
            e.printStackTrace();
            ((BusyLayerListener) activity).hideBusyLayer();
            AppUtils.showCenteredToast(activity, "Whatsapp not installed on your device.");
        }
    }

    /**
     * Hands the content URI and media type to MessengerUtils under request code 101; the busy
     * layer stays shown after the call.
     */
    public static void shareToMessenger(Activity activity, File file, String mediaType){
        ((BusyLayerListener) activity).showBusyLayer();
        MessengerUtils.shareToMessenger(
                activity,
                101,
                ShareToMessengerParams.newBuilder(contentUri(activity, file), mediaType)
                        .build());
    }

    /** The file as the app's FileProvider serves it: a file:// URI may not leave the app. */
    private static Uri contentUri(Activity activity, File file) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths the
        // provider is configured to share.
        return FileProvider.getUriForFile(activity, AppUtils.getCurrentPackageInfo(activity).packageName + ".provider", file);
    }

    /**
     * Starts the share of a share button (btn_instagram ... btn_share) with the file as an image;
     * false when the id is not a share button.
     */
    public static boolean share(Activity activity, int id, File file) {
        if (id == R.id.btn_instagram) {
            shareToInstagram(activity, file, "image/*");
        } else if (id == R.id.btn_facebook) {
            shareToFacebook(activity, file, "image/*");
        } else if (id == R.id.btn_whatsapp) {
            shareToWhatsApp(activity, file, "image/*");
        } else if (id == R.id.btn_twitter) {
            shareToTwitter(activity, file, "image/*");
        } else if (id == R.id.btn_messenger) {
            shareToMessenger(activity, file, "image/*");
        } else if (id == R.id.btn_share) {
            shareToGeneric(activity, file, "image/*");
        } else {
            return false;
        }
        return true;
    }

    /**
     * Offers the file through the system chooser to any app that accepts the media type, with
     * instagram_tag as the accompanying text. On a failure the error is logged and reported to
     * FirebaseCrash, the busy layer is hidden and a toast is shown. sendToFacebook also lands here
     * when its own attempt throws.
     */
    public static void shareToGeneric(Activity activity, File file, String mediaType){
        ((BusyLayerListener) activity).showBusyLayer();
        try {
            Uri uri = FileProvider.getUriForFile(activity, AppUtils.getCurrentPackageInfo(activity).packageName + ".provider", file);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(mediaType);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.instagram_tag));
            activity.startActivity(Intent.createChooser(shareIntent, "Share Photo"));
        } catch(Exception ex) {
            ex.printStackTrace();
            FirebaseCrash.report(ex);
            ((BusyLayerListener) activity).hideBusyLayer();
            AppUtils.showCenteredToast(activity, "Error to share the photo.");
        }
    }

}
