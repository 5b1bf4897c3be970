/*
 * Base activity that gates startup on a set of runtime permissions supplied by the subclass. On
 * Android M and later, onCreate checks them and either reports success or asks the system, using
 * the permission count as the request code; earlier versions report success at once. The result
 * callback matches that code and re-asks while a rationale is still allowed. Otherwise it shows a
 * non-cancelable dialog whose buttons drive a PermissionRequestImpl, which reports success, or
 * opens app settings and reports denial, or reports denial.
 */
package com.ixnevex.appfactory.activity.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.activity.FragmentActivity4ChangeTheme;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public abstract class AbsPermissionActivity extends FragmentActivity4ChangeTheme {
    /**
     * The array is queried repeatedly and its length doubles as the request code, so every call
     * must return the same set.
     */
    abstract String[] getPermissons();
    abstract void allPermissionAllowed();
    abstract void someOnePermissionDenied();
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermisson();
        } else {
            allPermissionAllowed();
        }
    }

    protected final void checkPermisson() {
        if (PermissionUtils.hasSelfPermissions(this, getPermissons())) {
            allPermissionAllowed();
        } else {
            // The request code is the permission count: three permissions give code 3, which
            // onRequestPermissionsResult compares against.
            ActivityCompat.requestPermissions(this, getPermissons(), getPermissons().length);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        int leng;
        if (getPermissons() != null) {
            leng = getPermissons().length;
        } else {
            leng = 0;
        }

        // Results are ignored when no permissions are declared or when the code differs from the
        // current count.
        if (leng > 0 && leng == requestCode) {
            // For apps targeting below API 23, the real permission state is checked instead of
            // grantResults, and the dialog is shown if anything is missing.
            if (PermissionUtils.getTargetSdkVersion(this) < 23 && !PermissionUtils.hasSelfPermissions(this, getPermissons())) {
                showRationaleDialog(R.string.note_give_permission, new PermissionRequestImpl(this));
            } else if (PermissionUtils.verifyPermissions(grantResults)) {
                allPermissionAllowed();
            } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, getPermissons())) {
                ActivityCompat.requestPermissions(this, getPermissons(), getPermissons().length);
            } else {
                showRationaleDialog(R.string.note_give_permission, new PermissionRequestImpl(this));
            }
        }
    }

    final void showRationaleDialog(int messageResId, final PermissionRequest request) {
        // Back presses and outside taps cannot dismiss the dialog, so the user must choose allow
        // or deny.
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setTitle(R.string.help)
                .setMessage(messageResId)
                .show();
    }

    class PermissionRequestImpl implements PermissionRequest {
        /**
         * Both callbacks do nothing once the referenced activity has been collected.
         */
        final WeakReference<Activity> weakTarget;

        PermissionRequestImpl(Activity targent) {
            this.weakTarget = new WeakReference<>(targent);
        }

        @Override
        public void proceed() {
            if (weakTarget.get() != null) {
                // proceed rechecks the live permission state rather than trusting the dialog. If
                // access is still missing, it opens the app's settings and reports denial
                // immediately, without waiting for the user to return.
                if (PermissionUtils.hasSelfPermissions(weakTarget.get(), getPermissons())) {
                    allPermissionAllowed();
                } else {
                    Utility.getAppDetailSettingIntent(weakTarget.get());
                    someOnePermissionDenied();
                }
            }
        }

        @Override
        public void cancel() {
            if (weakTarget.get() != null) {
                someOnePermissionDenied();
            }
        }
    }
}
