package app.core.common.support;

import android.content.DialogInterface;

import me.synetor.anime_usa_blue.Activity.HistoryActivity;

/**
 * OK button of the delete-history dialog: deletes every history row and empties the list on
 * screen.
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public HistoryActivity activity;

    public DeleteConfirmListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.database.execSQL("DELETE FROM history");
        activity.list.clear();
        activity.adapter.notifyDataSetChanged();
    }
}
