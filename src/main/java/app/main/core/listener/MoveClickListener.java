/*
 * The URL is read from the activity's versionUrl field when the button is tapped, not when the
 * listener is built, so it must be set by then; Uri.parse plus ACTION_VIEW leaves the choice of
 * app to the system.
 */
package app.main.core.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import me.synetor.anime_usa_blue.Activity.MainActivity;

/**
 * Move button of the update dialog: opens the activity's version URL.
 */
public class MoveClickListener implements DialogInterface.OnClickListener {

    public MainActivity activity;

    public MoveClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.versionUrl)));
    }
}
