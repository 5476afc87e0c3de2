/*
 * Static helpers for the app: a network check, a styled message dialog, a shareable content URI
 * for a file, and storage paths for the statuses source folder and the app's saved videos and
 * images folders. The two folder getters return the statuses source folder when from is 0 and the
 * app's own folder for any other value.
 */
package com.apps.statussaverforwhatsapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.apps.statussaverforwhatsapp.R;

import java.io.File;

public class AppHelper {

    public static boolean isNetworkConnected(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // No active network gives false, and a network that is still connecting already counts as
        // connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public static void showDialog(final Context context, String desc, final String title) {
        // Inflated with no parent, so the view only becomes the dialog's content when
        // setContentView runs after the texts and listener are wired.
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        final Dialog dialog = new Dialog(context);

        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window's default background is replaced with a transparent one, so only the inflated
        // layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.LangDialog);

        TextView dialTitle = view.findViewById(R.id.dial_title);
        TextView dialDesc = view.findViewById(R.id.dial_msg);
        TextView dialDismiss = view.findViewById(R.id.dial_dismiss);
        dialTitle.setText(title);
        dialDesc.setText(desc);
        dialDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An update dialog sends the user to the store page on dismiss
                if (title.equals(context.getResources().getString(R.string.update))) {
                    // Matching is an exact, case-sensitive comparison of the title against the
                    // update string, so any other title only closes the dialog.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * The content URI that the app's file provider gives file, which an app receiving a share can
     * open; a bare path cannot be.
     */
    public static Uri getShareUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static String APP_FOLDER = "STATUS_SAVER";

    /**
     * Built once when the class loads, and the result is the same path that getVideoFolder returns
     * for any nonzero from.
     */
    public static String VIDEO_SAVE_PATH = Environment.getExternalStorageDirectory().toString() + "/" + AppHelper.APP_FOLDER + "/Videos/";

    public static String STATUS_SAVE_PATH = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses";

    public static String getVideoFolder(int from) {
        // For example, from 0 gives the external storage root plus /WhatsApp/Media/.Statuses,
        // while 1 or -1 gives the root plus /STATUS_SAVER/Videos/.
        return (from == 0 ? Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses" : Environment.getExternalStorageDirectory().toString() + "/STATUS_SAVER/Videos/");
    }

    public static String getImageFolder(int from) {
        // The image and video getters share the same statuses folder for from 0 and differ only in
        // the saved folder.
        return (from == 0 ? Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses" : Environment.getExternalStorageDirectory().toString() + "/STATUS_SAVER/Images/");
    }
}
