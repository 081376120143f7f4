package app.main.core.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import me.synetor.anime_usa_blue.Activity.MainActivity;

/**
 * A failed tag request only prints its stack trace; the tag strip stays empty.
 */
public class TagErrorListener implements Response.ErrorListener {

    public TagErrorListener(MainActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
