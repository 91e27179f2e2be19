/*
 * Owns at most one non-cancelable progress dialog. startSession creates and shows it over an
 * activity, stopSession dismisses it, and clean also drops the reference so that the next start
 * builds a fresh dialog.
 */
package com.fenrovan.utility;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The loading indicator shown while a back-end request runs.
 */
public final class SessionCleaner {
    private static SessionCleaner instance;
    private Dialog loading;

    public static SessionCleaner getInstance() {
        if (instance == null) {
            instance = new SessionCleaner();
        }
        return instance;
    }

    /** Shows the indicator over the activity, unless one is showing or there is no activity. */
    public void startSession(Activity activity) {
        // A second start while the dialog is showing is ignored, so overlapping requests share one
        // indicator and a single stop hides it.
        if (activity == null || activity.isFinishing() || (loading != null && loading.isShowing())) {
            return;
        }
        loading = new Dialog(activity);
        loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loading.setContentView(new ProgressBar(activity));
        // Back cannot close it; only stopSession or clean hides it.
        loading.setCancelable(false);
        loading.show();
    }

    /** Hides the indicator; does nothing when none is showing. */
    public void stopSession() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    public void clean() {
        stopSession();
        loading = null;
    }
}
