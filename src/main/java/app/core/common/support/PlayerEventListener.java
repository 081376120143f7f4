/*
 * ExoPlayer callback that ties ExoPlayerActivity's progress bar to the playback state: visible
 * only in STATE_BUFFERING, hidden for idle, ready and ended.
 */
package app.core.common.support;

import android.view.View;

import com.google.android.exoplayer2.Player;

import me.synetor.anime_usa_blue.Activity.ExoPlayerActivity;

/**
 * Shows the progress bar while the player buffers.
 */
public class PlayerEventListener implements Player.EventListener {
    public ExoPlayerActivity activity;

    public PlayerEventListener(ExoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Any state change away from buffering hides the bar again.
        if (state == Player.STATE_BUFFERING) {
            activity.progressBar.setVisibility(View.VISIBLE);
        } else {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
