/*
 * Click handler that flips ExoPlayerActivity's fullscreen flag and applies the matching screen
 * state to the notice view, system bars, action bar and requested orientation. It then asks the
 * activity to resize the player.
 */
package app.core.common.support;

import android.content.pm.ActivityInfo;
import android.view.View;

import me.synetor.anime_usa_blue.Activity.ExoPlayerActivity;

/**
 * Toggles the media player between fullscreen landscape and the normal portrait screen.
 */
public class FullscreenClickListener implements View.OnClickListener {
    public ExoPlayerActivity activity;

    public FullscreenClickListener(ExoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The flag is the only record of the current mode, so it is flipped last, after the window
        // matches the new mode.
        if (activity.fullscreen) {
            activity.noticeView.setVisibility(View.VISIBLE);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            if (activity.getSupportActionBar() != null) activity.getSupportActionBar().show();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.resizeToScreen();
            activity.fullscreen = false;
        } else {
            activity.noticeView.setVisibility(View.GONE);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            if (activity.getSupportActionBar() != null) activity.getSupportActionBar().hide();
            // Sensor landscape allows either landscape side; leaving fullscreen pins portrait
            // rather than restoring the earlier orientation.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            activity.resizeToScreen();
            activity.fullscreen = true;
        }
    }
}
