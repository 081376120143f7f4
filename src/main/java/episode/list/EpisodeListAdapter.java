/*
 * Lists `BoardItem` entries with an image, title, status, audio type, kind and episode count, each
 * row carrying a bookmark toggle backed by the `bookmark` table of a SQLite database opened
 * through `DatabaseHelper`. Images come through the Volley `ImageLoader` held by `AppController`.
 * On each bind, `onBindViewHolder` queries the table by the item's `idx` to color the toggle, then
 * installs a listener that re-queries on tap and deletes or inserts the bookmark row. A tap
 * elsewhere on the row starts `ViewActivity` with the item's fields as extras. The helper, the
 * database, the loader, both cursors and the intent are adapter fields shared by every row.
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

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import app.main.core.AppController;
import app.anime.common.DatabaseHelper;

import java.util.List;

import me.synetor.anime_usa_blue.Activity.ViewActivity;
import me.synetor.anime_usa_blue.R;

public class EpisodeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, read by the holder's adapter position when binding and by the bind-time
     * position in the row click.
     */
    public List<BoardItem> episodes;
    public Context context;
    /**
     * Assigned from `AppController` on every bind, so it is null until the first row is bound.
     */
    public ImageLoader imageLoader;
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
     * Used only inside one bind and closed before that bind installs its listeners; `toggleCursor`
     * is used only inside one tap.
     */
    public Cursor cursor;
    public Cursor toggleCursor;

    public EpisodeListAdapter(Context context, List<BoardItem> episodes) {
        this.episodes = episodes;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_list, parent, false);
        return new EpisodeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final BoardItem item = episodes.get(holder.getAdapterPosition());
        final EpisodeViewHolder viewHolder = (EpisodeViewHolder) holder;
        imageLoader = AppController.getInstance(context).imageLoader;
        // Volley's listener shows `ic_custom_refresh` while the request runs and `ic_dialog_alert`
        // if it fails.
        imageLoader.get(item.img, ImageLoader.getImageListener(viewHolder.image, R.drawable.ic_custom_refresh, android.R.drawable.ic_dialog_alert));
        viewHolder.title.setText(item.title);

        // Each flag shows its first label only for the exact string "1"; any other value, such as
        // "0", shows the second. The flags must be non-null, because `equals` is called on them.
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

        // For example, a count of 7 shows "7" followed by a space and the `recyclerview_ep`
        // string.
        viewHolder.episodeCount.setText(item.episodeCount + " " + context.getString(R.string.recyclerview_ep));
        // Handing the URL and loader to `NetworkImageView` ties the request to the view, so a
        // recycled row switches to the new item's image.
        viewHolder.image.setImageUrl(item.img, imageLoader);

        // Highlight the bookmark toggle when this entry is already saved
        if (dbHelper == null) dbHelper = new DatabaseHelper(context, 3);
        // The first bind opens the helper; every bind and the toggle listener below then use its
        // one open database.
        database = dbHelper.getWritableDatabase();
        // Only whether a row exists matters; no column of the result is read.
        cursor = database.rawQuery("SELECT * FROM bookmark WHERE `idx`= ?",
                new String[]{String.valueOf(item.idx)});

        // `moveToFirst` is true when at least one row matched, which selects the saved color;
        // otherwise the row uses the white unsaved color.
        if (cursor.moveToFirst())
            viewHolder.bookmark.setBackgroundColor(Color.parseColor("#D81B60"));
        else viewHolder.bookmark.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // Closed before the listeners are set, so the field never holds an open cursor between
        // binds.
        cursor.close();

        viewHolder.bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-queries on each tap instead of trusting the bind-time color, so the toggle
                // follows the table even if another screen changed it after binding.
                toggleCursor = database.rawQuery("SELECT * FROM bookmark WHERE `idx`= ?",
                        new String[]{String.valueOf(item.idx)});

                if (toggleCursor.moveToFirst()) {
                    // Removes every row with this `idx`, so any duplicates go together.
                    database.execSQL("DELETE FROM bookmark WHERE `idx`= ?",
                            new Object[]{String.valueOf(item.idx)});
                    viewHolder.bookmark.setBackgroundColor(Color.parseColor("#FFFFFF"));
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

                    // Only this row's view is recolored; the adapter is not notified, so other
                    // rows showing the same `idx` keep their old color until rebound.
                    viewHolder.bookmark.setBackgroundColor(Color.parseColor("#D81B60"));
                    Toast.makeText(context, item.title + " Add bookmark!", Toast.LENGTH_SHORT).show();
                }
                // Closed after both branches, once the insert or delete has run.
                toggleCursor.close();
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time, not the holder's current adapter
                // position.
                BoardItem item = episodes.get(position);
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
    public static class EpisodeViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView episodeCount;
        public TextView status;
        public TextView audioType;
        public TextView kind;
        public NetworkImageView image;
        /**
         * The toggle is a `TextView` whose background color alone shows whether the item is saved.
         */
        public TextView bookmark;

        public EpisodeViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.reTitle);
            this.episodeCount = itemView.findViewById(R.id.reEpisode);
            this.status = itemView.findViewById(R.id.reOngoing);
            this.audioType = itemView.findViewById(R.id.reSub);
            this.kind = itemView.findViewById(R.id.reMovies);
            // The image view has id `reImg` and is the target of both the listener request and
            // `setImageUrl`.
            this.image = itemView.findViewById(R.id.reImg);
            this.bookmark = itemView.findViewById(R.id.bookMark);
        }
    }
}
