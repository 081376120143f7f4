package app.anime.core.callback;

import android.content.Intent;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import me.synetor.anime_usa_blue.Activity.MainActivity;
import me.synetor.anime_usa_blue.Activity.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the app info object in the background, then opens MainActivity with its values as extras
 * and closes the splash. If the read fails, the splash stays as it is.
 */
public class AppInfoTask extends AsyncTask<String, Void, JSONObject> {

    /** The extras MainActivity reads, each taken from the key of the same name. */
    public static final String[] KEYS = {
            "s_tag_app_version_check", "s_tag_app_version", "s_tag_app_version_url",
            "s_tag_app_share_check", "s_tag_app_share",
            "s_tag_app_grade_check", "s_tag_app_grade",
            "s_tag_message_check", "s_tag_message_title", "s_tag_message_contents", "s_tag_message_url",
            "s_free_app_more_check"};

    public SplashActivity activity;

    public AppInfoTask(SplashActivity activity) {
        this.activity = activity;
    }

    /** Reads the whole body at the address as UTF-8 text. */
    public static String read(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            builder.append(line).append('\n');
        }
        reader.close();
        connection.disconnect();
        return builder.toString();
    }

    @Override
    protected JSONObject doInBackground(String... urls) {
        try {
            return new JSONObject(read(urls[0]));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject info) {
        if (info == null) {
            return;
        }
        activity.intent = new Intent(activity, MainActivity.class);
        try {
            for (String key : KEYS) {
                activity.intent.putExtra(key, info.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        activity.startActivity(activity.intent);
        activity.overridePendingTransition(0, 0);
        activity.finish();
    }
}
