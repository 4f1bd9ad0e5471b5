/*
 * Requests runtime permissions for an Activity, optionally behind an explanation dialog. A
 * non-Activity context does nothing. With no title and no message, the system request starts at
 * once. Otherwise a non-cancellable dialog shows, and the request with aRequestCode starts only
 * when OK is tapped. The result comes back through the activity's usual permission callback.
 */
package com.zenvetia.ppbasicsupport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Asks for runtime permissions, first explaining why when a title and message are given.
 */
public class PermissionHelper {
    public static void requestPermissions(final Context aContext, final String[] aPermissions, final int aRequestCode,
                                          String aTitle, String aMessage, int aIcon, String[] aPromptsWithoutPermission) {
        if (!(aContext instanceof Activity))
            return;
        final Activity activity = (Activity) aContext;
        if (aTitle == null && aMessage == null) {
            ActivityCompat.requestPermissions(activity, aPermissions, aRequestCode);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(aTitle).setMessage(aMessage)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface aDialog, int aWhich) {
                        ActivityCompat.requestPermissions(activity, aPermissions, aRequestCode);
                    }
                });
        // An icon of 0 means no icon.
        if (aIcon != 0)
            builder.setIcon(aIcon);
        builder.show();
    }
}
