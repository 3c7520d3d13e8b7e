/*
 * Builds ACTION_SEND intents for sharing and checks whether a package is installed.
 * shareTextToApps makes one package-targeted intent per share-capable activity and shows them all
 * in a chooser. shareToTargetApp sends to the first activity whose name matches a given string,
 * optionally attaching a JPEG file. The message body in both comes from the static shareText
 * field.
 */
package com.dranelio.iphonelaunche.applethemer.data;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareUtils {
    public static String facebookPackage = "com.facebook.katana";
    public static String twitterPackage = "com.twitter.android";
    public static String googlePlusPackage = "com.google.android.apps.plus";
    /**
     * Public and mutable, so assigning it changes the text of every later share.
     */
    public static String shareText = "Share OS9 Launcher APP The BEST os style laucner Ever and Top Rated on Google Play-OS9 Launcher! GET IT NOW! https://play.google.com/store/apps/details?id=com.example.phonehome" ;

    public static void shareTextToApps(Context context ,String title ,String subject ,String text){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Lists every activity that accepts text/plain ACTION_SEND; nothing happens when the list
        // is empty.
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);

        if (!resInfo.isEmpty()) {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();

            Iterator<ResolveInfo> iter = resInfo.iterator();
            while (iter.hasNext()) {
                ResolveInfo info = iter.next();
                Intent targetIntent = new Intent(Intent.ACTION_SEND);
                targetIntent.setType("text/plain");

                ActivityInfo activityInfo = info.activityInfo;
                // Activities with "bluetooth" in their package or class name are skipped. Packages
                // containing "gm", activity names containing "mail" and packages containing
                // "zxing" get an empty body. The rest get title as subject and shareText as body.
                if(activityInfo.packageName.contains("bluetooth")||activityInfo.name.contains("bluetooth")){
                    continue;
                }else if(activityInfo.packageName.contains("gm") || activityInfo.name.contains("mail")){
                    targetIntent.putExtra(Intent.EXTRA_TEXT, "");
                }else if(activityInfo.packageName.contains("zxing")){
                    targetIntent.putExtra(Intent.EXTRA_TEXT, "");
                }else{
                    targetIntent.putExtra(Intent.EXTRA_SUBJECT , title);
                    targetIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                }

                targetIntent.setPackage(activityInfo.packageName);
                targetedShareIntents.add(targetIntent);

            }

            // The first intent becomes the chooser's base entry and the rest are added as
            // EXTRA_INITIAL_INTENTS, so together they cover the whole filtered list.
            Intent theIntent = targetedShareIntents.remove(0);
            Intent chooserIntent = Intent.createChooser(theIntent, "Select app to share");

            if (chooserIntent != null) {
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                try {
                    context.startActivity(chooserIntent);
                } catch (ActivityNotFoundException ex) {
                    // If no activity can handle the chooser, a short toast is shown instead of
                    // letting the exception propagate.
                    Toast.makeText(context, "Can't find share component to share", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }
    /**
     * The MIME type is chosen before the query, so with a path only image/jpeg handlers are
     * searched. Matching lowercases the package and activity names but not targetApp, so targetApp
     * must be lower case. For example, "mail" can match a package containing "Mail", while "Mail"
     * matches nothing.
     */
    public static void shareToTargetApp(Context context, String targetApp ,String subject ,String text , String path){
        Intent intent = new Intent(Intent.ACTION_SEND);

        if(path == null || path.equals("")){
            intent.setType("text/plain");
        }else{
            intent.setType("image/jpeg");
        }

        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);

        // With no handler or no match the method returns without showing anything; otherwise only
        // the first match is used and the loop stops.
        if(!resInfo.isEmpty()){
            boolean found = false;
            Iterator<ResolveInfo> iter = resInfo.iterator();
            while (iter.hasNext()) {
                ResolveInfo info = iter.next();
                if(info.activityInfo.packageName.toLowerCase().contains(targetApp)|| info.activityInfo.name.toLowerCase().contains(targetApp)){
                    intent.putExtra(Intent.EXTRA_SUBJECT , subject);
                    intent.putExtra(Intent.EXTRA_TEXT, shareText);

                    if(path != null && !path.equals("")){
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                    }

                    intent.setPackage(info.activityInfo.packageName);
                    found = true;
                    break;
                }
            }
            if(!found){
                return;
            }
        }else{
            return;
        }


        context.startActivity(Intent.createChooser(intent , "Select"));
    }


    /**
     * Returns false for a null or empty package name without querying.
     */
    public static boolean isPackageInstalled(Context context, String pkg) {
        if (null == pkg || "".equals(pkg)) {
            return false;
        } else {
            try {
                // GET_UNINSTALLED_PACKAGES also finds packages that were removed but kept their
                // data, so those count as installed here.
                context.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }
}
