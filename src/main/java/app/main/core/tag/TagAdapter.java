/*
 * Shows a list of Tag objects, one recyclerview_tag row each, and turns a row tap into a
 * TagActivity start carrying that tag's value as the "tag_value" extra. The constructor keeps the
 * caller's list itself, so getItemCount follows later changes to it. Those changes only appear on
 * screen once the adapter is notified.
 */
package app.main.core.tag;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.synetor.anime_usa_blue.Activity.TagActivity;
import me.synetor.anime_usa_blue.R;

/**
 * Shows each tag as "#value". A tap opens TagActivity for that tag.
 */
public class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<Tag> tags;
    public Intent intent;

    public TagAdapter(Context context, List<Tag> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_tag, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag is taken by adapter position and captured as final, so the click listener opens
        // the tag bound here; a later bind of the same holder replaces the listener.
        final Tag tag = tags.get(holder.getAdapterPosition());
        TagViewHolder viewHolder = (TagViewHolder) holder;
        // E.g. tagValue "Action" is shown as "#Action".
        viewHolder.tagText.setText("#" + tag.tagValue);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started through the adapter's context, not the clicked view's.
                intent = new Intent(context, TagActivity.class);
                intent.putExtra("tag_value", tag.tagValue);
                context.startActivity(intent);
            }
        });
    }

    public static class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView tagText;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.tagText);
        }
    }
}
