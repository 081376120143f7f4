/*
 * Backs a RecyclerView of previously viewed titles. Each HistoryItem becomes one row showing its
 * cover image, episode, a Movies or Series label, its title, and a relative age such as "3hour
 * ago" built from its stored datetime text. Images come from the app-wide Volley ImageLoader.
 * Tapping a row copies the item's fields into extras and opens ViewActivity. The constructor keeps
 * the caller's list itself, so the rows follow whatever that list holds when the adapter is bound.
 */
package app.history;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import app.main.core.AppController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.synetor.anime_usa_blue.Activity.ViewActivity;
import me.synetor.anime_usa_blue.R;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public List<HistoryItem> items;
    public ImageLoader imageLoader;
    public Context context;
    /**
     * Replaced on every tap, so it only ever holds the last Intent started from this adapter.
     */
    public Intent intent;

    public HistoryAdapter(Context context, List<HistoryItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's root layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_history_list, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The bind reads the holder's current adapter position, while the click handler below
        // reads the position captured at bind time.
        final HistoryItem item = items.get(holder.getAdapterPosition());
        HistoryViewHolder viewHolder = (HistoryViewHolder) holder;

        // Fetched from the AppController singleton on every bind and kept in the field, so
        // setImageUrl below uses the same loader.
        imageLoader = AppController.getInstance(context).imageLoader;

        // Shows the refresh drawable while loading and the system alert icon if the request fails.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(viewHolder.imageView, R.drawable.ic_custom_refresh, android.R.drawable.ic_dialog_alert);
        imageLoader.get(item.img, listener);

        String datetime = item.datetime;

        // The pattern must match the stored datetime text exactly, for example "yyyy-MM-dd
        // HH:mm:ss" with a 24-hour clock. A new formatter is made for each bind rather than
        // shared.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");


        viewHolder.episodeView.setText(item.episode);
        // Only the exact string "1" gives "Movies"; any other value, "0" included, gives "Series".
        // A null typeMovies throws NullPointerException.
        if (item.typeMovies.equals("1")) {
            viewHolder.typeView.setText("Movies");
        } else {
            viewHolder.typeView.setText("Series");
        }
        viewHolder.titleView.setText(item.title);

        // If parsing fails, the stack trace is printed and the datetime view keeps whatever text
        // it already had.
        try {
            viewHolder.datetimeView.setText(timeAgo(dateFormat.parse(datetime)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        viewHolder.imageView.setImageUrl(item.img, imageLoader);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This shadows the outer item and looks the entry up again by the position
                // captured when the row was bound.
                final HistoryItem item = items.get(position);
                intent = new Intent(context, ViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                // The extra keys are snake_case and differ from the camelCase field names; the
                // receiving activity must use these exact keys.
                intent.putExtra("idx", item.idx);
                intent.putExtra("title", item.title);
                intent.putExtra("other_name", item.otherName);
                intent.putExtra("genre", item.genre);
                intent.putExtra("release", item.release);
                intent.putExtra("img", item.img);
                intent.putExtra("episode", item.episode);
                intent.putExtra("type_dub", item.typeDub);
                intent.putExtra("type_ongoing", item.typeOngoing);
                intent.putExtra("type_movies", item.typeMovies);
                intent.putExtra("type_popular", item.typePopular);
                context.startActivity(intent);
            }
        });

    }
    /**
     * Turns the time since date into the largest whole unit that stays under its limit. Months
     * count as 30 days and years as 12 such months, with every division truncating. For example,
     * 5400 seconds gives 5400/60 = 90 minutes, which is not under 60, so the result is 5400/3600 =
     * 1, or "1hour ago". There is no space before the unit and no plural.
     */
    public String timeAgo(Date date)
    {
        // Get msec from each, and subtract.
        long diff = System.currentTimeMillis() - date.getTime();
        // Milliseconds become whole seconds, truncated. A date in the future gives a negative
        // value, which lands in the first branch.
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
            // 60*60*24*30 = 2592000 seconds per month, which still fits in an int.
            if ((diff/ (60 * 60 * 24 * 30)) < 12) {
                time =  (diff / (60 * 60 * 24 * 30)) + "month ago";

            }
            else
            {
                // For example, 400 days is 34560000 seconds, which gives 13 months; 13 is not
                // under 12, so the result is 13/12 = 1, or "1year ago".
                time = (diff/ (60 * 60 * 24 * 30)) / 12 + "year ago";

            }
        }
        return time;
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values.
     */
    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, episodeView, datetimeView, typeView;
        public NetworkImageView imageView;

        public HistoryViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.textViewTitle);
            episodeView = view.findViewById(R.id.textViewEpisode);
            datetimeView = view.findViewById(R.id.textViewDatetime);
            typeView = view.findViewById(R.id.textViewMovies);
            imageView = view.findViewById(R.id.imageViewImg);
        }
    }
}
