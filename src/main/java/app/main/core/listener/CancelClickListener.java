package app.main.core.listener;

import android.content.DialogInterface;

import me.synetor.anime_usa_blue.Activity.MainActivity;

/**
 * Cancel button of the update dialog: closes the dialog.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {

    public CancelClickListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
