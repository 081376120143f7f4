package app.main.core;

import android.app.Activity;
import android.widget.Toast;

/**
 * State for the "press back twice to exit" check: the time of the last counted press and the toast
 * it showed. MainActivity.onBackPressed does the logic.
 */
public class BackPressHelper {

    public Activity activity;
    public long backKeyPressedTime = 0;
    public Toast toast;

    public BackPressHelper(Activity activity) {
        this.activity = activity;
    }
}
