/*
 * Stand-in for the publisher SDK's loading dialog: one progress dialog at a time.
 */
package com.xsdk.ab_firstbase.loading;

import android.app.Activity;
import android.app.ProgressDialog;

public class LoadingDialog {
    private static ProgressDialog dialog;

    public static void showDialogForLoading(Activity activity) {
        cancelDialogForLoading();
        dialog = ProgressDialog.show(activity, null, "Loading…");
    }

    public static void cancelDialogForLoading() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
