/*
 * Shows the play links for one episode and records the visit in a local history table. onCreate
 * reads the episode fields from the launching intent's extras and inserts or touches a history row
 * keyed by idx. It then builds the toolbar and an empty link list bound to PlayAdapter, and calls
 * fetchPlayLinks. fetchPlayLinks queues a Volley request whose callbacks, PlayLinksListener and
 * PlayLinksErrorListener, receive this activity; populateLinks turns a JSON reply into PlayItem
 * rows in the shared links list. The request queue lives from onCreate until onDestroy stops it.
 */
package me.synetor.anime_usa_blue.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.anime.common.DatabaseHelper;
import app.anime.core.callback.PlayLinksErrorListener;
import app.anime.core.callback.PlayLinksListener;
import app.play.PlayAdapter;
import app.play.PlayItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.synetor.anime_usa_blue.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public RequestQueue requestQueue;
    public Intent intent;
    public Button refreshButton;
    public ProgressBar progressBar;
    public ImageButton searchButton;
    public TextView titleText, playTitleView, readmeText;

    public RecyclerView linkRecycler;
    public RecyclerView.Adapter linkAdapter;
    public RecyclerView.LayoutManager linkLayoutManager;
    public List<PlayItem> links;

    public String title, idx, other_name, genre, release, img, episode, type_dub, type_ongoing, type_movies, type_popular, detail_idx;
    public Bundle extras;
    public ActionBar actionBar;

    public DatabaseHelper databaseHelper;
    public SQLiteDatabase database = null;
    public Cursor cursor;
    /**
     * Taken once, when the activity object is built, so the datetime written to history in
     * onCreate is that moment, formatted by dateFormat with a 24-hour clock.
     */
    public long now = System.currentTimeMillis();
    public Date date = new Date(now);
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_play);

        intent = getIntent();
        // The launching intent must carry extras: getExtras returns null without them, and the
        // next line would then throw.
        extras = intent.getExtras();

        title = extras.getString("title");
        idx = extras.getString("idx");
        other_name = extras.getString("other_name");
        genre = extras.getString("genre");
        release = extras.getString("release");
        img = extras.getString("img");
        episode = extras.getString("episode");
        type_dub = extras.getString("type_dub");
        type_ongoing = extras.getString("type_ongoing");
        type_movies = extras.getString("type_movies");
        type_popular = extras.getString("type_popular");
        extras.getString("link");
        detail_idx = extras.getString("detail_idx");

        databaseHelper = new DatabaseHelper(this, 3);
        database = databaseHelper.getWritableDatabase();
        // values are bound as text instead of being spliced into the SQL
        cursor = database.rawQuery("SELECT * FROM history WHERE `idx`= ?", new String[]{String.valueOf(idx)});
        // When a row for idx exists, only its datetime is refreshed, so this code keeps at most
        // one history row per idx.
        if (cursor.moveToFirst()) {
            database.execSQL("UPDATE history SET `datetime`=? WHERE `idx`= ?",
                    new Object[]{dateFormat.format(date), String.valueOf(idx)});
        } else {
            // Any extra that was absent is stored as the text "null" rather than as SQL NULL,
            // because each value passes through String.valueOf.
            database.execSQL("INSERT INTO history(`title`,`idx`,`other_name`,`genre`,`release`,`img`,`episode`," +
                    "`type_dub`,`type_ongoing`,`type_movies`,`type_popular`,`datetime`) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{String.valueOf(title), String.valueOf(idx), String.valueOf(other_name),
                            String.valueOf(genre), String.valueOf(release), String.valueOf(img),
                            String.valueOf(episode), String.valueOf(type_dub), String.valueOf(type_ongoing),
                            String.valueOf(type_movies), String.valueOf(type_popular), dateFormat.format(date)});
        }
        // Cursor and helper are closed right after the write; nothing later in this class touches
        // the database.
        cursor.close();
        databaseHelper.close();

        toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_custom_back);
        actionBar.setDisplayShowTitleEnabled(false);

        titleText = (TextView)toolbar.findViewById(R.id.toolbar_title);
        titleText.setText("Select Link");

        searchButton = (ImageButton)toolbar.findViewById(R.id.search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(PlayActivity.this, SearchActivity.class);
                intent.putExtra("query", "");
                startActivity(intent);
                // Zero animation resources turn off the transition between the two screens.
                overridePendingTransition(0, 0);
            }
        });

        playTitleView = (TextView)findViewById(R.id.play_title);
        // For title "A" and episode "5" this shows "A  -  5".
        playTitleView.setText(title + "  -  " + episode);

        readmeText = (TextView)findViewById(R.id.play_readme);
        readmeText.setText(" ReadMe! \n Player(Web): Play with Web version player \n Player(Media): Play with Media player");

        linkRecycler = (RecyclerView)findViewById(R.id.play_url_link);
        linkRecycler.setHasFixedSize(true);
        linkLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linkRecycler.setLayoutManager(linkLayoutManager);
        links = new ArrayList<>();

        requestQueue = Volley.newRequestQueue(this);

        // The adapter is given the same list object that populateLinks appends to, so appended
        // items appear once notifyDataSetChanged runs.
        linkAdapter = new PlayAdapter(this, links);
        linkRecycler.setAdapter(linkAdapter);

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Hidden here only briefly: fetchPlayLinks on the next line shows it again.
        progressBar.setVisibility(View.GONE);
        fetchPlayLinks();
        refreshButton = (Button)findViewById(R.id.refresh);
        refreshButton.setText(getString(R.string.play_refresh));
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar.setVisibility(View.VISIBLE);
                fetchPlayLinks();
            }
        });
    }

    /**
     * Queues one request for the links of detail_idx and shows the progress bar. populateLinks
     * hides the bar again.
     */
    public final void fetchPlayLinks() {
        // The bar is looked up again, so this method also works if called before onCreate has
        // assigned the field.
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        // For detail_idx "42" the URL becomes the play_url string followed by "?detail_idx=42".
        String url = getString(R.string.play_url) + "?detail_idx=" + detail_idx;

        Request jsonArrayRequest = new JsonArrayRequest(url,
                new PlayLinksListener(this),
                new PlayLinksErrorListener(this));
        // 30 000 ms for the first attempt. With Volley's default of one retry and a backoff
        // multiplier of 1, the retry waits 30 000 + 30 000 × 1 = 60 000 ms, so a reply can take
        // about 90 s before the error listener fires.
        int socketTimeout = 1000 * 30;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonArrayRequest.setRetryPolicy(policy);

        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Items are appended and never cleared, so each reply adds to what earlier replies added. On
     * an empty reply the refresh button shows.
     */
    public static void populateLinks(PlayActivity playActivity, JSONArray response) {
        // An empty array, length 0, shows the refresh button so the user can ask again; any row
        // hides it.
        if (response.length() < 1) {
            playActivity.refreshButton.setVisibility(View.VISIBLE);
        } else {
            playActivity.refreshButton.setVisibility(View.GONE);
        }
        playActivity.progressBar.setVisibility(View.GONE);
        for (int i = 0; i < response.length(); i++) {
            PlayItem item = new PlayItem();
            // A missing key throws on that field: fields read before it keep their values, the
            // rest stay at PlayItem's defaults, and the item is still added below.
            try {
                JSONObject object = response.getJSONObject(i);
                item.title = object.getString("tag_play_num");
                item.url = object.getString("tag_play_link");
                item.host = object.getString("tag_play_host");
                item.referer = object.getString("tag_play_ref");
                item.type = object.getString("tag_play_device");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            playActivity.links.add(item);
        }
        // The whole list is redrawn, not only the new rows.
        playActivity.linkAdapter.notifyDataSetChanged();

    }

    /** Stops the request queue that onCreate started. */
    @Override
    public void onDestroy() {
        // Stops the queue's dispatcher threads so they do not outlive the activity.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is treated as back; returning true marks every menu selection as
        // handled.
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back presses go through the dispatcher, so any registered OnBackPressedCallback gets
        // them first.
        getOnBackPressedDispatcher().onBackPressed();
    }

}
