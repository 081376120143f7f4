package app.main.core.listener;

import android.content.DialogInterface;

import me.synetor.anime_usa_blue.Activity.MainActivity;

/**
 * OK button of the version dialog: closes the dialog.
 */
public class OkClickListener implements DialogInterface.OnClickListener {

    public OkClickListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
