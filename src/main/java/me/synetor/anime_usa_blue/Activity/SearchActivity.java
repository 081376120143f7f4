/*
 * Searches the catalogue by keyword, pages through the results and stores typed keywords in a
 * local search table. onCreate reads the "query" extra and the layout setting. With a non-empty
 * query it builds a grid or a list, creates the request queue and loads page 1, loading further
 * pages as the list is scrolled to its end; with an empty query it only focuses the input.
 * fetchResults builds the paged URL and hands replies to SearchPageListener and
 * SearchPageErrorListener; addResults appends parsed BoardItems to the shared results list.
 * saveSearch records the typed keyword and restarts this activity with it as the new query. The
 * database opened in onCreate stays open for saveSearch and is closed in onDestroy.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.anime.common.DatabaseHelper;
import episode.list.BoardItem;
import episode.list.BookmarkListAdapter;
import episode.list.EpisodeListAdapter;
import app.anime.core.callback.SearchClickListener;
import app.anime.core.callback.SearchFocusListener;
import app.anime.core.callback.SearchKeyListener;
import app.anime.core.callback.SearchPageErrorListener;
import app.anime.core.callback.SearchPageListener;
import app.search.SearchItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.synetor.anime_usa_blue.ClearEditText;
import me.synetor.anime_usa_blue.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public ImageButton searchButton;
    public Intent intent;
    public ActionBar actionBar;
    public String query, keyword, layoutType;
    public Bundle extras;
    public ProgressBar progressBar;
    public TextView historyNoText;
    /**
     * Next page to request. It starts at 1, and fetchResults raises it after queueing, so
     * successive requests ask for pages 1, 2, 3 and so on.
     */
    public int page = 1;

    public List<BoardItem> results;
    public RequestQueue requestQueue;
    public RecyclerView resultRecycler;
    public RecyclerView.Adapter resultAdapter;
    public RecyclerView.LayoutManager resultLayoutManager;

    public DatabaseHelper databaseHelper;
    public SQLiteDatabase database = null;
    public Cursor cursor, layoutCursor;
    /**
     * Set again at each save, so a saved search carries the time of the save.
     */
    public long now = System.currentTimeMillis();
    /**
     * Replaced by a fresh Date in saveSearch before each save.
     */
    public Date date = new Date(now);
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public List<SearchItem> history;
    public RecyclerView historyRecycler;
    public RecyclerView.Adapter historyAdapter;
    public RecyclerView.LayoutManager historyLayoutManager;

    public Button deleteButton;
    public ClearEditText searchInput;
    public LinearLayout deleteForm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_search);

        intent = getIntent();
        extras = intent.getExtras();
        // query must not be null, since onCreate calls query.length(); PlayActivity passes "" and
        // saveSearch passes the typed keyword.
        query = extras.getString("query");

        toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_custom_back);
        actionBar.setDisplayShowTitleEnabled(false);

        progressBar = (ProgressBar)findViewById(R.id.progressBar);

        searchInput = (ClearEditText)findViewById(R.id.input);

        historyRecycler = (RecyclerView)findViewById(R.id.recyclerHistoryView);
        historyRecycler.setVisibility(View.GONE);

        deleteButton = (Button)findViewById(R.id.delete_button);

        deleteForm = (LinearLayout)findViewById(R.id.delete_form);
        deleteForm.setVisibility(View.GONE);

        historyNoText = (TextView)findViewById(R.id.hitoryNo);
        historyNoText.setVisibility(View.GONE);

        databaseHelper = new DatabaseHelper(this, 3);
        database = databaseHelper.getWritableDatabase();
        // The layout table must hold a row with idx "1": moveToFirst's result is not checked, and
        // getString on an empty cursor throws. Column 2 of that row is the layout type.
        layoutCursor = database.rawQuery("SELECT * FROM layout WHERE `idx`= '" + "1" + "'", null);
        layoutCursor.moveToFirst();
        layoutType = layoutCursor.getString(2);
        layoutCursor.close();

        history = new ArrayList<>();

        searchInput.setOnFocusChangeListener(new SearchFocusListener(this));

        searchInput.setOnKeyListener(new SearchKeyListener(this));

        searchButton = (ImageButton)toolbar.findViewById(R.id.search_button);
        searchButton.setOnClickListener(new SearchClickListener(this));

        // Only a non-empty query creates the result list and the request queue; otherwise both
        // stay null, which is why onDestroy checks the queue.
        if (query.length() != 0) {
            progressBar.setVisibility(View.VISIBLE);
            searchInput.setText(query);
            resultRecycler = (RecyclerView)findViewById(R.id.recyclerView);
            resultRecycler.setHasFixedSize(true);
            // layout setting "1" shows the results as a grid
            if (layoutType.equals("1")) {
                // Three columns per row in grid mode.
                resultLayoutManager = new GridLayoutManager(this, 3);
            } else {
                resultLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            }
            resultRecycler.setLayoutManager(resultLayoutManager);
            results = new ArrayList<>();

            requestQueue = Volley.newRequestQueue(this);
            fetchResults();
            resultRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // load the next page when the end of the list is reached and no page is loading
                    int lastPosition = ((LinearLayoutManager) resultRecycler.getLayoutManager()).findLastVisibleItemPosition();
                    // The cast also holds for the grid, since GridLayoutManager extends
                    // LinearLayoutManager. Example: with 30 items, position 29 equals 30 − 1 and
                    // triggers a load. With an empty list both sides are −1 (NO_POSITION and 0 −
                    // 1), so the check passes then too. The progress bar acts as the busy flag:
                    // fetchResults shows it, so no further page is requested while it stays
                    // visible.
                    if (lastPosition == resultRecycler.getAdapter().getItemCount() -1 && progressBar.getVisibility() == View.GONE) {
                        SearchActivity.fetchNextPage(SearchActivity.this);
                    }
                }
            });
            if (layoutType.equals("1")) {
                // Grid mode pairs with EpisodeListAdapter and list mode with BookmarkListAdapter;
                // both wrap the same results list that addResults fills.
                resultAdapter = new EpisodeListAdapter(this, results);
            } else {
                resultAdapter = new BookmarkListAdapter(this, results);
            }
            resultRecycler.setAdapter(resultAdapter);
        } else {
            progressBar.setVisibility(View.GONE);
            searchInput.requestFocus();
        }
    }

    public final void fetchResults() {
        progressBar.setVisibility(View.VISIBLE);
        // If encoding fails, the raw query is used; UTF-8 is a charset every Java platform must
        // support.
        String encodedQuery = query;
        try {
            encodedQuery = URLEncoder.encode(query, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // For page 2 and query "a b", URLEncoder turns the space into '+', giving the search_url
        // string followed by "?page=2&query=a+b".
        String url = getString(R.string.search_url) + "?page=" + String.valueOf(page) + "&query=" + encodedQuery;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                new SearchPageListener(this),
                new SearchPageErrorListener(this));
        requestQueue.add(jsonArrayRequest);
        // The page advances as soon as the request is queued, whatever its reply turns out to be.
        this.page++;
    }

    /**
     * Static entry point used by the scroll listener; it only delegates to fetchResults.
     */
    public static void fetchNextPage(SearchActivity searchActivity) {
        searchActivity.fetchResults();
    }

    /**
     * Appends without clearing. A new query never reuses this list, because saveSearch starts a
     * fresh activity with page 1 and an empty list.
     */
    public static void addResults(SearchActivity searchActivity, JSONArray response) {
        for (int i = 0; i < response.length(); i++) {
            BoardItem item = new BoardItem();
            // A missing key throws mid-item: earlier fields keep their values, later ones stay at
            // BoardItem's defaults, and the item is still appended.
            try {
                JSONObject object = response.getJSONObject(i);
                item.idx = object.getString("idx");
                item.title = object.getString("title");
                item.mainOtherName = object.getString("main_other_name");
                item.otherName = object.getString("other_name");
                item.genre = object.getString("genre");
                item.release = object.getString("release");
                item.img = object.getString("img");
                item.episodeCount = object.getString("episode");
                item.typeDub = object.getString("type_dub");
                item.typeOngoing = object.getString("type_ongoing");
                item.typeMovies = object.getString("type_movies");
                item.typePopular = object.getString("type_popular");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            searchActivity.results.add(item);
        }
        searchActivity.resultAdapter.notifyDataSetChanged();
    }

    /**
     * An empty keyword only shows a short toast. A keyword already saved only gets
     * its datetime refreshed, so each query is stored once.
     */
    public static void saveSearch(SearchActivity searchActivity) {
        // The text is read at call time, so it is whatever the input holds when the key or button
        // listener fires.
        searchActivity.keyword = searchActivity.searchInput.getText().toString();
        if (searchActivity.keyword.length() != 0) {
            // the keyword is bound as a value instead of being spliced into the SQL
            searchActivity.cursor = searchActivity.database.rawQuery("SELECT * FROM search WHERE `query`= ?", new String[]{searchActivity.keyword});
            searchActivity.date = new Date();
            // moveToFirst is true only when a row with this exact query text exists.
            if (searchActivity.cursor.moveToFirst()) {
                searchActivity.database.execSQL("UPDATE search SET `datetime`=? WHERE `query`= ?", new Object[]{searchActivity.dateFormat.format(searchActivity.date), searchActivity.keyword});
            } else {
                searchActivity.database.execSQL("INSERT INTO search(`query`,`datetime`) VALUES(?,?)", new Object[]{searchActivity.keyword, searchActivity.dateFormat.format(searchActivity.date)});
            }
            searchActivity.cursor.close();
            // The same activity is started again with the keyword as its "query" extra, and finish
            // removes the current one, so the back stack keeps one search screen.
            searchActivity.intent = new Intent(searchActivity, SearchActivity.class);
            searchActivity.intent.putExtra("query", searchActivity.keyword);
            searchActivity.startActivity(searchActivity.intent);
            searchActivity.overridePendingTransition(0, 0);
            searchActivity.finish();
        } else {
            Toast.makeText(searchActivity, searchActivity.getResources().getString(R.string.search_keyword), Toast.LENGTH_SHORT).show();
        }
    }

    /** Closes the database and stops the result queue that onCreate opened. */
    @Override
    public void onDestroy() {
        // Closes the database opened in onCreate, which saveSearch uses until then.
        databaseHelper.close();
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }
}
