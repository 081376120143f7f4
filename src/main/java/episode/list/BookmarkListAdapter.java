/*
 * Lists `BoardItem` entries with title, other name, status, audio type, kind and episode count,
 * each row carrying a bookmark toggle backed by the `bookmark` table of a SQLite database opened
 * through `DatabaseHelper`. On each bind, `onBindViewHolder` queries that table by the item's
 * `idx` to color the toggle, then installs a listener that re-queries on tap and either deletes
 * the matching rows or inserts the item's fields, recoloring the toggle and showing a toast. A tap
 * elsewhere on the row starts `ViewActivity` with the same fields as extras. The helper, the
 * database, both cursors and the intent are adapter fields shared by every row.
 */
package episode.list;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.anime.common.DatabaseHelper;

import java.util.List;

import me.synetor.anime_usa_blue.Activity.ViewActivity;
import me.synetor.anime_usa_blue.R;

public class BookmarkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, read by the holder's adapter position when binding and by the bind-time
     * position in the row click.
     */
    public List<BoardItem> items;
    public Context context;
    /**
     * Reused by every row click, so it holds only the most recent launch.
     */
    public Intent intent;
    public DatabaseHelper dbHelper;
    /**
     * Reassigned on every bind; toggle listeners read this field when tapped rather than keeping
     * their own copy.
     */
    public SQLiteDatabase database = null;
    /**
     * Used only inside one bind and closed before that bind installs its listeners.
     */
    public Cursor cursor;
    /**
     * Used only inside one tap and closed before the tap handler returns.
     */
    public Cursor toggleCursor;

    public BookmarkListAdapter(Context context, List<BoardItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_list2, parent, false);
        return new BookmarkViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final BoardItem item = items.get(holder.getAdapterPosition());
        final BookmarkViewHolder viewHolder = (BookmarkViewHolder) holder;
        viewHolder.title.setText(item.title);
        // The otherName view shows item.otherName, the name that the bookmark insert below stores.
        viewHolder.otherName.setText(item.otherName);

        // Each flag shows its first label only for the exact string "1"; any other value, such as
        // "0" or an empty string, shows the second. The flags must be non-null, because `equals`
        // is called on them.
        if (item.typeOngoing.equals("1"))
            viewHolder.status.setText("OnGoing");
        else
            viewHolder.status.setText("Finished");

        if (item.typeDub.equals("1"))
            viewHolder.audioType.setText("DUB");
        else
            viewHolder.audioType.setText("SUB");

        if (item.typeMovies.equals("1"))
            viewHolder.kind.setText("Movies");
        else
            viewHolder.kind.setText("Series");

        // For example, an episode count of 12 shows "12" followed by a space and the
        // `recyclerview_ep` string.
        viewHolder.episodeCount.setText(item.episodeCount + " " + context.getString(R.string.recyclerview_ep));

        // Highlight the bookmark toggle when this entry is already saved
        if (dbHelper == null) dbHelper = new DatabaseHelper(context, 3);
        // The first bind opens the helper; every bind and the listener then use its one open
        // database.
        database = dbHelper.getWritableDatabase();
        // Only whether a row exists matters; no column of the result is read.
        cursor = database.rawQuery("SELECT * FROM bookmark WHERE `idx`= ?",
                new String[]{String.valueOf(item.idx)});

        // `moveToFirst` is true when at least one row matched, which selects the saved color;
        // otherwise the unsaved color is used.
        if (cursor.moveToFirst())
            viewHolder.bookmark.setBackgroundColor(Color.parseColor("#D81B60"));
        else viewHolder.bookmark.setBackgroundColor(Color.parseColor("#80000000"));
        // Closed before the listeners are set, so the field never holds an open cursor between
        // binds.
        cursor.close();

        viewHolder.bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-queries on each tap instead of trusting the color set at bind time, so the
                // toggle follows the table even if it changed since the row was bound.
                toggleCursor = database.rawQuery("SELECT * FROM bookmark WHERE `idx`= ?",
                        new String[]{String.valueOf(item.idx)});

                if (toggleCursor.moveToFirst()) {
                    // Removes every row with this `idx`, so any duplicates go together.
                    database.execSQL("DELETE FROM bookmark WHERE `idx`= ?",
                            new Object[]{String.valueOf(item.idx)});
                    viewHolder.bookmark.setBackgroundColor(Color.parseColor("#80000000"));
                    Toast.makeText(context, item.title + " Remove bookmarks!", Toast.LENGTH_SHORT).show();
                } else {
                    // Each value passes through `String.valueOf`, so non-string fields are stored
                    // as text and a null field becomes the text "null" rather than SQL NULL;
                    // `episodeCount` goes into the `episode` column.
                    database.execSQL("INSERT INTO bookmark(`title`,`idx`,`other_name`,`genre`,`release`,`img`,`episode`,`type_dub`,`type_ongoing`,`type_movies`,`type_popular`) VALUES(?,?,?,?,?,?,?,?,?,?,?)",
                            new Object[]{
                                    String.valueOf(item.title),
                                    String.valueOf(item.idx),
                                    String.valueOf(item.otherName),
                                    String.valueOf(item.genre),
                                    String.valueOf(item.release),
                                    String.valueOf(item.img),
                                    String.valueOf(item.episodeCount),
                                    String.valueOf(item.typeDub),
                                    String.valueOf(item.typeOngoing),
                                    String.valueOf(item.typeMovies),
                                    String.valueOf(item.typePopular)});

                    // Only this row's view is recolored; the adapter is not notified.
                    viewHolder.bookmark.setBackgroundColor(Color.parseColor("#D81B60"));
                    Toast.makeText(context, item.title + " Add bookmark!", Toast.LENGTH_SHORT).show();
                }
                toggleCursor.close();
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time, not the holder's current adapter
                // position.
                BoardItem item = items.get(position);
                intent = new Intent(context, ViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                // Extra keys match the bookmark table's column names, with `episodeCount` sent as
                // "episode".
                intent.putExtra("idx", item.idx);
                intent.putExtra("title", item.title);
                intent.putExtra("other_name", item.otherName);
                intent.putExtra("genre", item.genre);
                intent.putExtra("release", item.release);
                intent.putExtra("img", item.img);
                intent.putExtra("episode", item.episodeCount);
                intent.putExtra("type_dub", item.typeDub);
                intent.putExtra("type_ongoing", item.typeOngoing);
                intent.putExtra("type_movies", item.typeMovies);
                intent.putExtra("type_popular", item.typePopular);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Caches the view lookups of one inflated row for reuse on each bind.
     */
    public static class BookmarkViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView otherName;
        public TextView episodeCount;
        public TextView status;
        public TextView audioType;
        public TextView kind;
        public TextView bookmark;

        public BookmarkViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.reTitle);
            this.otherName = itemView.findViewById(R.id.reMainothername);
            this.episodeCount = itemView.findViewById(R.id.reEpisode);
            this.status = itemView.findViewById(R.id.reOngoing);
            this.audioType = itemView.findViewById(R.id.reSub);
            this.kind = itemView.findViewById(R.id.reMovies);
            // The toggle is a `TextView` whose background color alone shows whether the item is
            // saved.
            this.bookmark = itemView.findViewById(R.id.bookMark);
        }
    }
}
