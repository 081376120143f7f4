/*
 * Backs a RecyclerView of past search queries, each shown with how long ago it was stored. Tapping
 * a row starts SearchActivity with that query, then writes the current time into the datetime
 * column of the matching rows in the search table. The in-memory SearchItem is not updated, so the
 * row keeps showing its old age until the list is rebuilt.
 */
package app.search;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.anime.common.DatabaseHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.synetor.anime_usa_blue.Activity.SearchActivity;
import me.synetor.anime_usa_blue.R;

public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<SearchItem> items;
    public Context context;
    public Intent intent;
    /**
     * Both are replaced on every tap and hold only the most recently opened helper and database.
     */
    public SQLiteDatabase database = null;
    public DatabaseHelper dbHelper;
    /**
     * Set again at each tap, so a tap stores the time of the tap.
     */
    public long timestamp = System.currentTimeMillis();
    public Date date = new Date(timestamp);
    /**
     * The local formatter declared in onBindViewHolder shadows this field, and that local is the
     * one the click handler captures.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public SearchHistoryAdapter(Context context, List<SearchItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycleview_search_history_list, parent, false);
        return new SearchHistoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the holder's current adapter position, while the click handler reads the position
        // captured at bind time.
        final SearchItem item = items.get(holder.getAdapterPosition());
        SearchHistoryViewHolder viewHolder = (SearchHistoryViewHolder) holder;

        String datetime = item.datetime;
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        viewHolder.queryText.setText(item.query);
        try {
            // If parsing fails, the stack trace is printed and the time view keeps whatever text
            // it had, possibly from a recycled row.
            viewHolder.datetimeText.setText(timeAgo(dateFormat.parse(datetime)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks the entry up again by the position captured at bind time.
                final SearchItem item = items.get(position);
                intent = new Intent(context, SearchActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                intent.putExtra("query", item.query);
                context.startActivity(intent);

                // Runs after the search is started. Each tap opens a helper and its writable
                // database, and closes them after the update.
                dbHelper = new DatabaseHelper(context, 3);
                database = dbHelper.getWritableDatabase();
                // This assigns the adapter's date field, since the anonymous listener has no field
                // of its own with that name.
                date = new Date();
                // Bound parameters carry the values. Every row whose query is exactly equal gets
                // the new time, and if no row matches the update changes nothing.
                database.execSQL("UPDATE search SET `datetime`=? WHERE `query`= ?",
                        new Object[]{dateFormat.format(date), item.query});
                dbHelper.close();
            }
        });
    }

    /**
     * Uses the same truncating buckets as the history list: seconds, minutes, hours, days under
     * 30, 30-day months, then years of 12 such months. For example, 45 days is 3888000 seconds; 45
     * is not under 30, so the result is 3888000/2592000 = 1, or "1month ago".
     */
    public String timeAgo(Date date)
    {
        // Get msec from each, and subtract.
        long diff = System.currentTimeMillis() - date.getTime();
        // A future datetime makes this negative, which falls into the seconds branch.
        diff = diff / 1000;
        String time;
        if (diff < 60) {
            time = diff + "sec ago";
        }
        else if ((diff / 60) < 60)
        {
            System.out.println(diff / 60);
            time= (diff/60) + "min ago";
        }
        else if ((diff / (60 * 60)) < 24)
        {
            time = (diff / (60 * 60)) + "hour ago";
        }
        else if ((diff/ (60 * 60 * 24)) < 30)
        {
            time = (diff/ (60 * 60 * 24)) + "day ago";
        }
        else
        {
            if ((diff/ (60 * 60 * 24 * 30)) < 12) {
                time =  (diff / (60 * 60 * 24 * 30)) + "month ago";

            }
            else
            {
                // Whole months are divided by 12 with truncation, so 23 months still reads "1year
                // ago".
                time = (diff/ (60 * 60 * 24 * 30)) / 12 + "year ago";

            }
        }
        return time;
    }

    /**
     * Holds the query and time views found once for each inflated row.
     */
    public static class SearchHistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView queryText;
        public TextView datetimeText;

        public SearchHistoryViewHolder(View view) {
            super(view);
            queryText = view.findViewById(R.id.searchQuery);
            datetimeText = view.findViewById(R.id.searchDatetime);
        }
    }
}
