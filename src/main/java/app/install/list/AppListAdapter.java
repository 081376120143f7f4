/*
 * Shows `AppItem` entries in a RecyclerView, each row with a title, a description, an install
 * label and an image fetched through the Volley `ImageLoader` held by `AppController`.
 * `onCreateViewHolder` inflates the row layout and wraps it in `AppViewHolder`, which looks up the
 * row's views once. `onBindViewHolder` fills those views from the item and makes a tap on the row
 * open the item's link through an `ACTION_VIEW` intent. The constructor keeps the given list
 * reference, so `getItemCount` follows that list's current size.
 */
package app.install.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import app.main.core.AppController;

import java.util.List;

import me.synetor.anime_usa_blue.R;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, read by the holder's adapter position when binding and by the bind-time
     * position when a row is tapped.
     */
    public List<AppItem> apps;
    public Context context;
    /**
     * Assigned from `AppController` on every bind rather than in the constructor, so it is null
     * until the first row is bound.
     */
    public ImageLoader imageLoader;

    public AppListAdapter(Context context, List<AppItem> apps) {
        this.apps = apps;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_app_list, parent, false);
        return new AppViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AppItem item = apps.get(holder.getAdapterPosition());
        AppViewHolder viewHolder = (AppViewHolder) holder;
        imageLoader = AppController.getInstance(context).imageLoader;
        // Volley's listener shows `ic_custom_refresh` while the request runs and `ic_dialog_alert`
        // if it fails.
        imageLoader.get(item.imageUrl, ImageLoader.getImageListener(viewHolder.image, R.drawable.ic_custom_refresh, android.R.drawable.ic_dialog_alert));
        viewHolder.title.setText(item.title);
        viewHolder.description.setText(item.description);
        viewHolder.install.setText(context.getString(R.string.drawer_app_install));
        // Handing the same URL and loader to `NetworkImageView` ties the request to the view, so a
        // recycled row switches to the new item's image.
        viewHolder.image.setImageUrl(item.imageUrl, imageLoader);
        // The icon is tinted with one fixed color on every bind, whatever the item.
        viewHolder.icon.setColorFilter(Color.parseColor("#000000"));
        // Opens the app's link in an external viewer
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks up the item by the position captured at bind time, not by the holder's
                // current position.
                AppItem item = apps.get(position);
                // The link is parsed as a URI and handed to whichever app the system picks for
                // that scheme.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.link));
                context.startActivity(browserIntent);
            }
        });
    }

    /**
     * Holds the lookups of one inflated row so each later bind reuses them instead of searching
     * the view tree again.
     */
    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView description;
        public TextView install;
        public NetworkImageView image;
        public ImageView icon;

        public AppViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.appTitle);
            this.description = itemView.findViewById(R.id.appDescription);
            this.install = itemView.findViewById(R.id.appInstall);
            this.image = itemView.findViewById(R.id.appImg);
            // `icon` is the view with id `appUrl`.
            this.icon = itemView.findViewById(R.id.appUrl);
        }
    }
}
