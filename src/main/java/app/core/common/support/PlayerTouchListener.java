package app.core.common.support;

import android.view.MotionEvent;
import android.view.View;

import me.synetor.anime_usa_blue.Activity.ExoPlayerActivity;

/**
 * Passes touches on the player to the activity's gesture detector (double tap and swipe seek).
 */
public class PlayerTouchListener implements View.OnTouchListener {
    public ExoPlayerActivity activity;

    public PlayerTouchListener(ExoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return activity.gestureDetector.onTouchEvent(event);
    }
}
