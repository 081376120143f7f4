/*
 * Backs a RecyclerView of playable links for one title. Each PlayItem row shows its title and one
 * of two buttons, chosen by substrings in its URL. URLs that look like direct media or stream
 * links get the media button, which opens ExoPlayerActivity with the url, host and referer. All
 * other URLs get the web button, which opens VideoActivity with the url and type. Both click
 * handlers look the item up by the position captured when the row was bound.
 */
package app.play;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.synetor.anime_usa_blue.Activity.ExoPlayerActivity;
import me.synetor.anime_usa_blue.Activity.VideoActivity;
import me.synetor.anime_usa_blue.R;

public class PlayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<PlayItem> items;
    public Context context;
    public Intent intent;

    public PlayAdapter(Context context, List<PlayItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout params, and RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_play_list, parent, false);
        return new PlayViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PlayItem item = items.get(holder.getAdapterPosition());
        PlayViewHolder viewHolder = (PlayViewHolder) holder;

        viewHolder.linkText.setText(item.title);

        // The match is case-sensitive and can occur anywhere in the string. For example,
        // "…/a.m3u8" or "…/v.mp4?x=1" gets the media button, while a plain page URL gets the web
        // button. A null url throws NullPointerException.
        if (item.url.contains(".m3u8") || item.url.contains(".mp4") || item.url.contains("youtube-download") || item.url.contains("redirector.googlevideo")) {
            // Each branch sets both buttons' visibility because holders are recycled; a row that
            // set only one could keep the other's state from an earlier row.
            viewHolder.webButton.setVisibility(View.GONE);
            viewHolder.mediaButton.setVisibility(View.VISIBLE);
            viewHolder.mediaButton.setText("Player(Media)");
        } else {
            viewHolder.webButton.setVisibility(View.VISIBLE);
            viewHolder.webButton.setText("Player(Web)");
            viewHolder.mediaButton.setVisibility(View.GONE);
        }

        // Both listeners are attached on every bind, but only the visible button can receive a
        // tap.
        viewHolder.webButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final PlayItem item = items.get(position);
                intent = new Intent(context, VideoActivity.class);
                // Replaces any existing flags on the Intent with just this one.
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                intent.putExtra("url", item.url);
                intent.putExtra("type", item.type);
                context.startActivity(intent);
            }
        });

        viewHolder.mediaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final PlayItem item = items.get(position);
                intent = new Intent(context, ExoPlayerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                intent.putExtra("url", item.url);
                intent.putExtra("host", item.host);
                // The referer travels under the short key "ref", which the receiving activity must
                // read by that name.
                intent.putExtra("ref", item.referer);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Caches the label and the two buttons so binding only changes their text and visibility.
     */
    public static class PlayViewHolder extends RecyclerView.ViewHolder {
        public TextView linkText;
        public Button webButton, mediaButton;

        public PlayViewHolder(View view) {
            super(view);
            linkText = view.findViewById(R.id.tag_link);
            webButton = view.findViewById(R.id.tag_button1);
            mediaButton = view.findViewById(R.id.tag_button2);
        }
    }
}
