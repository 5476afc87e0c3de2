/*
 * Shared base for the app's screens. It asks for a runtime permission, first explaining why in an
 * alert dialog when the platform says a rationale is due. It also builds a non-cancellable
 * spinning progress overlay that subclasses show and dismiss. The last alert shown is kept so
 * onStop can close it. showProgressDialog only creates the overlay, so it must run before any code
 * that calls show on progressDialog.
 */
package com.apps.statussaverforwhatsapp.ui;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.apps.statussaverforwhatsapp.R;
import com.apps.statussaverforwhatsapp.progress.ProgressHud;

public class BaseActivity extends AppCompatActivity {
    /**
     * Null until showProgressDialog runs; package-visible so subclasses can show and dismiss it.
     */
    ProgressHud progressDialog;
    private AlertDialog alertDialog;

    /**
     * When a rationale is due because the user denied before, the request waits for the OK button.
     * Cancel has no listener and only closes the dialog, so no request is made. Otherwise the
     * request goes out at once, and the result arrives in onRequestPermissionsResult with
     * requestCode.
     */
    protected void requestPermissionWithRationale(final String permission, String rationale, final int requestCode) {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            showAlertDialog(getString(R.string.permission_title_rationale), rationale,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(BaseActivity.this, new String[]{permission}, requestCode);
                        }
                    }, getString(R.string.label_ok), null, getString(R.string.label_cancel));

        } else {

            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    protected void showAlertDialog(String title, String message,
                                   DialogInterface.OnClickListener onPositiveButtonClickListener,
                                   String positiveText,
                                   DialogInterface.OnClickListener onNegativeButtonClickListener,
                                   String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, onPositiveButtonClickListener);
        builder.setNegativeButton(negativeText, onNegativeButtonClickListener);
        // Only the latest dialog is remembered; showing another replaces the reference onStop
        // dismisses.
        alertDialog = builder.show();
    }

    public void showProgressDialog() {
        progressDialog = ProgressHud.create(this)
                .setStyle(ProgressHud.ProgressStyle.SPIN_INDETERMINATE)
                .setDimAmount(0.5f);
        progressDialog.setCancellable(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}
