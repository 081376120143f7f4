/*
 * Dialog button callback that finishes the splash activity it was given; the button index is
 * ignored and the dialog is not dismissed here.
 */
package app.anime.core.callback;

import android.content.DialogInterface;

import me.synetor.anime_usa_blue.Activity.SplashActivity;

/**
 * OK button of the no-connection dialog: closes the app.
 */
public class NetworkDialogListener implements DialogInterface.OnClickListener {

    public SplashActivity activity;

    public NetworkDialogListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
