package app.core.common.support;

import android.view.View;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

import me.synetor.anime_usa_blue.Activity.ExoPlayerActivity;

/**
 * Shows the progress bar while the player buffers and a toast when playback fails.
 */
public class PlayerEventListener implements Player.EventListener {
    public ExoPlayerActivity activity;

    public PlayerEventListener(ExoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_BUFFERING) {
            activity.progressBar.setVisibility(View.VISIBLE);
        } else {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
