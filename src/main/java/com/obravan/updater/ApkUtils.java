/*
 * Builds system intents to install an APK file or remove a package, and starts them. installApk
 * turns a path into a view intent: below API 24 its data is a file Uri, and from 24 on it is a
 * FileProvider content Uri. Both public methods first check that some activity can handle the
 * intent, and only then start it. Each reports the outcome as a boolean and returns false on any
 * exception rather than throwing.
 */
package com.obravan.updater;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.util.List;

public class ApkUtils {
    private static final String TAG = "Landlord";

    public ApkUtils() {
    }

    private static Intent getInstallAppIntent(Context context, File file) {
        if(context != null && file != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            // Below API 24 the raw file Uri is shared directly; from 24 on a content Uri is built
            // through FileProvider instead.
            if(Build.VERSION.SDK_INT < 24) {
                uri = Uri.fromFile(file);
            } else {
                Log.d(TAG, "Using FileProvider => " + Build.VERSION.SDK_INT);
                // The authority is the package name plus a fixed suffix, so com.example.game gives
                // com.example.game.obravan.gamefileprovider. It must match a declared
                // FileProvider, or getUriForFile throws and installApk returns false.
                String authority = context.getPackageName() + ".obravan.gamefileprovider";
                uri = FileProvider.getUriForFile(context, authority, file);
                // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            if(uri == null) {
                return null;
            } else {
                Log.d(TAG, "Data Uri = > " + uri.toString());
                context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The APK MIME type lets the system package installer match this intent.
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                return intent;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns true only once the install screen was started. A null context, a null path or no
     * matching installer all yield false.
     */
    public static boolean installApk(Context context, String filePath) {
        boolean ret = false;

        try {
            Intent installAppIntent = getInstallAppIntent(context, new File(filePath));
            if(installAppIntent == null) {
                Log.e(TAG, "getInstallAppIntent Fail.");
            } else {
                List infos = context.getPackageManager().queryIntentActivities(installAppIntent, 0);
                // Checking for a resolving activity first avoids an ActivityNotFoundException from
                // startActivity.
                if(infos.size() > 0) {
                    context.startActivity(installAppIntent);
                    ret = true;
                } else {
                    Log.e(TAG, "getUninstallAppIntent Intent Query Fail.");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Install App Fail => " + e.getMessage());
            e.printStackTrace();
        }

        return ret;
    }

    private static Intent getUninstallAppIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE);
        // The package: scheme names the package to remove, for example package:com.example.game.
        intent.setData(Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * True means only that the uninstall screen opened; the user still confirms, so the package
     * may remain installed.
     */
    public static boolean unInstallApp(Context context, String packageName) {
        boolean ret = false;

        try {
            Intent unInstallAppIntent = getUninstallAppIntent(packageName);
            if(unInstallAppIntent == null) {
                Log.e(TAG, "getUninstallAppIntent Fail.");
            } else {
                List infos = context.getPackageManager().queryIntentActivities(unInstallAppIntent, 0);
                if(infos.size() > 0) {
                    context.startActivity(unInstallAppIntent);
                    ret = true;
                } else {
                    Log.e(TAG, "getUninstallAppIntent Intent Query Fail.");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "UnInstall App Fail => " + e.getMessage());
            e.printStackTrace();
        }

        return ret;
    }
}
