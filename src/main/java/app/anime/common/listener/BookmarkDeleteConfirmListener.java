package app.anime.common.listener;

import android.content.DialogInterface;

import me.synetor.anime_usa_blue.Activity.BookmarkActivity;

/**
 * OK button of the delete-bookmarks dialog: deletes every bookmark row and empties the list on
 * screen.
 */
public class BookmarkDeleteConfirmListener implements DialogInterface.OnClickListener {

    public BookmarkActivity activity;

    public BookmarkDeleteConfirmListener(BookmarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.database.execSQL("DELETE FROM bookmark");
        activity.items.clear();
        activity.adapter.notifyDataSetChanged();
    }
}
