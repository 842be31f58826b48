/*
 * Gathers the app's outward links: sharing the app, a follow-us dialog, a feedback email, and
 * store, publisher and social profile pages. The Facebook, Instagram and Twitter openers try an
 * app link first, with a web page as the fallback. showFollowDialog fills an AlertDialog list from
 * SocialNetworkAdapter, whose rows are not selectable. Each row's button carries its position as a
 * tag, and onClick maps positions 0 to 3 onto the open methods.
 */
package com.velsavex.corephoto.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;

import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.velsavex.corephoto.R;

import java.util.ArrayList;
import java.util.List;

public class SocialShare {

    public static void shareApp(Activity activity) {
        // With Google Play services available, an App Invite intent is started with request code
        // 1. Otherwise a plain-text chooser shares the app name followed by a space and its web
        // store URL.
        String shareSubject = AppUtils.getAppName(activity);

        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS) {
            Intent intent = new AppInviteInvitation.IntentBuilder(shareSubject)
                    .setMessage("Awesome app, come on try it!")
                    .setCallToActionText("Install")
                    .build();
            activity.startActivityForResult(intent, 1);
        } else {
            String shareTextBody = "https://play.google.com/store/apps/details?id=" + AppUtils.getCurrentPackageInfo(activity).packageName;
            String shareText = shareSubject + " " + shareTextBody;
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
            activity.startActivity(Intent.createChooser(shareIntent, "Share this App"));
        }
    }

    public static void showFollowDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        // No click listener is given to setAdapter because the adapter's rows are disabled; taps
        // are handled by each row's button.
        builder.setTitle(R.string.home_follow_us)
        .setAdapter(new SocialNetworkAdapter(context), null)
        .show();
    }

    /**
     * Serves a fixed list from the socialNetworks string array. Item ids, data objects and
     * observers go unused because the list never changes while the dialog shows. Row i gets the
     * i-th name; only rows 0 to 3 get an icon and an action, so any extra names show text only.
     */
    static class SocialNetworkAdapter implements View.OnClickListener, ListAdapter {
        private String[] networkNames;
        private Context context;

        SocialNetworkAdapter(Context context) {
            networkNames = context.getResources().getStringArray(R.array.socialNetworks);
            this.context = context;
        }

        @Override
        public int getCount() {
            return networkNames.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is reused when given, and the button's text and tag are set again every
            // time, so a recycled row shows its new position's name.
            View v = convertView;
            if (v == null) {
                v = View.inflate(context, R.layout.item_home_social_network, null);
            }

            Button button = v.findViewById(R.id.btn_home_social_network);
            button.setText(networkNames[position]);
            Drawable drawable = null;
            switch (position){
                case 0:
                    drawable = context.getResources().getDrawable(R.drawable.icon_social_facebook);
                    break;
                case 1:
                    drawable = context.getResources().getDrawable(R.drawable.icon_social_instagram);
                    break;
                case 2:
                    drawable = context.getResources().getDrawable(R.drawable.icon_social_twitter);
                    break;
                case 3:
                    drawable = context.getResources().getDrawable(R.drawable.icon_social_google);
                    break;
            }
            if (drawable != null) {
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to 64
                // by 64 pixels first; with empty bounds the icon would not appear.
                drawable.setBounds(0, 0, 64, 64);
                button.setCompoundDrawables(drawable, null, null, null);
            }
            // The position is stored as a boxed Integer tag so onClick can read back which network
            // was tapped.
            button.setTag(position);
            button.setOnClickListener(this);
            return v;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        /**
         * Rows are disabled, so the list itself ignores taps and only the button responds.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public void onClick(View v) {
            // The cast matches the Integer tag set in getView; positions above 3 do nothing.
            int pos = (Integer) v.getTag();
            switch (pos){
                case 0:
                    SocialShare.openFacebook(context);
                    break;
                case 1:
                    SocialShare.openInstagram(context);
                    break;
                case 2:
                    SocialShare.openTwitter(context);
                    break;
                case 3:
                    SocialShare.openGooglePlus(context);
                    break;
            }
        }
    }

    public static void sendFeedback(Context context) {
        // Finds the apps that accept a text/plain SEND and keeps those whose package name contains
        // "email" or "com.google.android.gm". Each kept app gets its own addressed intent carrying
        // the feedback address and a subject naming this package.
        String appPackage = AppUtils.getCurrentPackageInfo(context).packageName;
        String email = context.getString(R.string.feedback_email);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);

        if (!matches.isEmpty()) {

            List<Intent> emailIntents = new ArrayList<Intent>();

            for (ResolveInfo info : matches) {
                if (info.activityInfo.packageName.toLowerCase().contains("email") || info.activityInfo.packageName.toLowerCase().contains("com.google.android.gm")) {
                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback: " + appPackage);
                    emailIntent.setType("plain/text");
                    emailIntent.setPackage(info.activityInfo.packageName);
                    emailIntents.add(emailIntent);
                }
            }

            if (emailIntents.size() > 0) {
                // The first kept intent becomes the chooser's main target and the rest are added
                // as initial intents, so only these apps are offered. For example, matches A
                // (email), B (gm package) and C (other) give A as main and B as extra, and C is
                // left out. With no kept intent, nothing is started.
                Intent intentChooser = Intent.createChooser(emailIntents.remove(0), "Send Feedback");
                intentChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, emailIntents.toArray(new Parcelable[]{}));
                context.startActivity(intentChooser);
            }
        }
    }

    public static void openPlayStore(Context context) {
        final String appPackage = AppUtils.getCurrentPackageInfo(context).packageName;
        try {
            // The market: link needs a store app; without one, startActivity throws and the web
            // listing opens.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackage)));
        }
    }

    public static void openInstagram(Context context) {
        try {
            // If Instagram is not installed, the launch intent is null and setComponent throws, so
            // the catch opens the in_page_id web page instead.
            Intent likeIng = context.getPackageManager().getLaunchIntentForPackage("com.instagram.android");
            likeIng.setComponent(new ComponentName("com.instagram.android", "com.instagram.android.activity.UrlHandlerActivity"));
            likeIng.setData(Uri.parse(context.getString(R.string.in_app_id)));
            context.startActivity(likeIng);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(context.getString(R.string.in_page_id)));
            context.startActivity(intent);
        }
    }

    public static void openFacebook(Context context) {
        String facebookUrl = context.getString(R.string.fb_app_id);
        String facebookPage = context.getString(R.string.fb_page_id);
        Intent intent;
        try {
            // getPackageInfo throws when the Facebook app is missing, which selects the web page;
            // a failure to start either intent is only logged.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + facebookUrl));
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/pages/" + facebookPage));
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openTwitter(Context context){
        Intent intent;
        try {
            // The web URL is used only if building the app link throws. When no app handles the
            // twitter: scheme, startActivity fails and the error is only logged.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + context.getString(R.string.tw_app_id)));
        }
        catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://twitter.com/" + context.getString(R.string.tw_page_id)));
        }
        try{
            context.startActivity(intent);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public static void openGooglePlus(Context context){
        Intent intent;
        try {
            // Both branches open a web URL, using gp_app_id first and gp_page_id if building the
            // first throws; start failures are only logged.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/" + context.getString(R.string.gp_app_id)));
        }
        catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://plus.google.com/" + context.getString(R.string.gp_page_id)));
        }
        try{
            context.startActivity(intent);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public static void openPublisherPage(Context context) {
        String pub = context.getString(R.string.publisher_id);
        try {
            // Searches the store for every app by publisher_id, using the web search page when no
            // app handles market: links.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + pub)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:" + pub)));
        }
    }

}
