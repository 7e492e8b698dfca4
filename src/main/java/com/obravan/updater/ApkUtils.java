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

    /**
     * Returns null when context or file is null.
     */
    private static Intent getInstallAppIntent(Context context, File file) {
        if(context != null && file != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is required when context is not an
            // Activity.
            intent.addFlags(268435456);
            Uri uri;
            if(Build.VERSION.SDK_INT < 24) {
                uri = Uri.fromFile(file);
            } else {
                Log.d("Landlord", "Using FileProvider => " + Build.VERSION.SDK_INT);
                String authority = context.getPackageName() + ".obravan.gamefileprovider";
                uri = FileProvider.getUriForFile(context, authority, file);
                // 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the installer read the content
                // Uri.
                intent.addFlags(1);
            }

            if(uri == null) {
                return null;
            } else {
                Log.d("Landlord", "Data Uri = > " + uri.toString());
                context.grantUriPermission(context.getPackageName(), uri, 1);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                return intent;
            }
        } else {
            return null;
        }
    }

    /**
     * True only means the installer screen was opened, not that the install finished. A null path
     * or any exception yields false.
     */
    public static boolean installApk(Context context, String filePath) {
        boolean ret = false;

        try {
            Intent installAppIntent = getInstallAppIntent(context, new File(filePath));
            if(installAppIntent == null) {
                Log.e("Landlord", "getInstallAppIntent Fail.");
            } else {
                // Checking for a handler first avoids ActivityNotFoundException and yields false
                // instead.
                List infos = context.getPackageManager().queryIntentActivities(installAppIntent, 0);
                if(infos.size() > 0) {
                    context.startActivity(installAppIntent);
                    ret = true;
                } else {
                    Log.e("Landlord", "getUninstallAppIntent Intent Query Fail.");
                }
            }
        } catch (Exception e) {
            Log.e("Landlord", "Install App Fail => " + e.getMessage());
            e.printStackTrace();
        }

        return ret;
    }

    private static Intent getUninstallAppIntent(String packageName) {
        Intent intent = new Intent("android.intent.action.DELETE");
        intent.setData(Uri.parse("package:" + packageName));
        intent.addFlags(268435456);
        return intent;
    }

    public static boolean unInstallApp(Context context, String packageName) {
        boolean ret = false;

        try {
            Intent unInstallAppIntent = getUninstallAppIntent(packageName);
            if(unInstallAppIntent == null) {
                Log.e("Landlord", "getUninstallAppIntent Fail.");
            } else {
                List infos = context.getPackageManager().queryIntentActivities(unInstallAppIntent, 0);
                if(infos.size() > 0) {
                    context.startActivity(unInstallAppIntent);
                    ret = true;
                } else {
                    Log.e("Landlord", "getUninstallAppIntent Intent Query Fail.");
                }
            }
        } catch (Exception e) {
            Log.e("Landlord", "UnInstall App Fail => " + e.getMessage());
            e.printStackTrace();
        }

        return ret;
    }
}
