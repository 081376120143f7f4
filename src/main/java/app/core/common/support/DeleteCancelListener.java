package app.core.common.support;

import android.content.DialogInterface;

import me.synetor.anime_usa_blue.Activity.HistoryActivity;

/**
 * Cancel button of the delete-history dialog: closes the dialog.
 */
public class DeleteCancelListener implements DialogInterface.OnClickListener {

    public DeleteCancelListener(HistoryActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
