package app.anime.common.listener;

import android.content.DialogInterface;

import me.synetor.anime_usa_blue.Activity.BookmarkActivity;

/**
 * Cancel button of the delete-bookmarks dialog: closes the dialog.
 */
public class BookmarkDeleteCancelListener implements DialogInterface.OnClickListener {

    public BookmarkDeleteCancelListener(BookmarkActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
