/*
 * Downloads the text at the first URL on a background thread and parses it as a JSON array. Back
 * on the UI thread, it stores the array in the detail screen, turns each element into a map and
 * binds the maps to the episode list. The maps also carry each episode's link and detail_idx,
 * which a tap sends on to PlayActivity together with the show's fields.
 */
package app.anime.common.loader;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import app.anime.core.callback.AppInfoTask;

import java.io.IOException;
import java.util.HashMap;

import me.synetor.anime_usa_blue.Activity.PlayActivity;
import me.synetor.anime_usa_blue.Activity.ViewActivity;
import me.synetor.anime_usa_blue.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a show's episode list (a JSON array) in the background and shows it in the detail
 * screen's list. Tapping an episode opens its play links.
 */
public class EpisodeLoadTask extends AsyncTask<String, Void, JSONArray> {
    public ViewActivity activity;

    public EpisodeLoadTask(ViewActivity activity) {
        this.activity = activity;
    }

    @Override
    protected JSONArray doInBackground(String... urls) {
        try {
            // Only urls[0] is read; any read or parse failure becomes null, which onPostExecute
            // treats as nothing to show.
            return new JSONArray(AppInfoTask.read(urls[0]));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONArray result) {
        if (result == null) {
            return;
        }
        activity.episodeArray = result;
        try {
            // A missing key in any element stops the loop there; the elements before it stay in
            // episodes and are still shown.
            for (int i = 0; i < result.length(); i++) {
                JSONObject object = result.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                map.put("episode", object.getString("episode"));
                map.put("link", object.getString("link"));
                map.put("detail_idx", object.getString("detail_idx"));
                // Appended, not replacing, so rows already in activity.episodes stay ahead of
                // these.
                activity.episodes.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the episode key is displayed, in each row's episode_name view; link and detail_idx
        // ride along for the click handler.
        SimpleAdapter adapter = new SimpleAdapter(activity, activity.episodes, R.layout.listview_episode,
                new String[]{"episode"}, new int[]{R.id.episode_name});
        activity.episodeList.setAdapter(adapter);
        activity.episodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes activity.episodes, the same list the adapter shows, so the
                // tapped row and its map match.
                HashMap<String, String> item = activity.episodes.get(position);
                Intent intent = new Intent(activity, PlayActivity.class);
                intent.putExtra("title", activity.title);
                intent.putExtra("idx", activity.idx);
                intent.putExtra("other_name", activity.otherName);
                intent.putExtra("genre", activity.genre);
                intent.putExtra("release", activity.release);
                intent.putExtra("img", activity.img);
                intent.putExtra("type_dub", activity.typeDub);
                intent.putExtra("type_ongoing", activity.typeOngoing);
                intent.putExtra("type_movies", activity.typeMovies);
                intent.putExtra("type_popular", activity.typePopular);
                intent.putExtra("episode", item.get("episode"));
                intent.putExtra("link", item.get("link"));
                intent.putExtra("detail_idx", item.get("detail_idx"));
                activity.startActivity(intent);
            }
        });
    }
}
