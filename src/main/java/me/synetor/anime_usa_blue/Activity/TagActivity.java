/*
 * Shows the titles filed under one tag, given as the tag_value extra, in a paged list with a
 * horizontal strip of tags above it, both fetched as JSON arrays through Volley from URLs in
 * string resources. onCreate reads the saved layout choice from the local layout table, picks a
 * three-column grid or a vertical list with a matching adapter, and queues the first page.
 * loadPage sends one page request per call and advances the shared page counter; the sort buttons
 * and the end-of-list scroll check drive it. loadItems and loadTags append parsed results to items
 * and tags and refresh their adapters.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.anime.common.DatabaseHelper;
import episode.list.BoardItem;
import episode.list.BookmarkListAdapter;
import episode.list.EpisodeListAdapter;
import app.anime.common.loader.BoardLoadErrorListener;
import app.anime.common.loader.BoardLoadSuccessListener;
import app.anime.common.loader.TagLoadErrorListener;
import app.anime.common.loader.TagLoadSuccessListener;
import app.main.core.tag.Tag;
import app.main.core.tag.TagAdapter;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import me.synetor.anime_usa_blue.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagActivity extends AppCompatActivity {
    public RecyclerView recyclerView,tagRecycler;
    public RecyclerView.Adapter adapter;
    public RecyclerView.Adapter tagAdapter;
    public RecyclerView.LayoutManager layoutManager,tagLayoutManager;
    public List<BoardItem> items;
    public RequestQueue boardRequestQueue,tagRequestQueue;
    public DatabaseHelper dbHelper;
    public SQLiteDatabase database;
    public ProgressBar progressBar;
    public Cursor layoutCursor;
    public String layoutType;
    public Intent intent;
    public String encodedTag, sortOrder, tagValue;
    public Button upButton, downButton;
    public Bundle extras;
    public ActionBar actionBar;
    public Toolbar toolbar;
    public ImageButton searchButton;
    public TextView titleView;
    public SwipeRefreshLayout swipeRefresh;
    public List<Tag> tags;
    /**
     * Number of the next page to request. loadPage sends the current value and then adds one, so
     * after the first load in onCreate it holds 2; the sort buttons set it back to 1.
     */
    public int page = 1;

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_tag);


        intent = getIntent();
        extras = intent.getExtras();
        // The tag_value extra must be present: it becomes the toolbar title and is URL-encoded
        // into every page request.
        tagValue = extras.getString("tag_value");

        tagRecycler = (RecyclerView)findViewById(R.id.tagView);
        tagRecycler.setHasFixedSize(true);
        tagLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false);
        tagRecycler.setLayoutManager(tagLayoutManager);
        tags = new ArrayList<>();
        tagRequestQueue = Volley.newRequestQueue(this);
        // The tag request is queued before the adapter is attached, which works because Volley
        // delivers responses on the main thread after onCreate returns, by which time the tags
        // list and tagAdapter exist.
        tagRequestQueue.add(new JsonArrayRequest(getString(R.string.tag_url)+"?check=ok",
                new TagLoadSuccessListener(this), new TagLoadErrorListener(this)));
        tagAdapter = new TagAdapter(this, tags);
        tagRecycler.setAdapter(tagAdapter);

        dbHelper = new DatabaseHelper(this, 3);
        database = dbHelper.getWritableDatabase();
        // Reads the layout row with idx 1, where column index 2 holds the layout type. The result
        // of moveToFirst is not checked, so that row must exist.
        layoutCursor = database.rawQuery("SELECT * FROM layout WHERE `idx`= '1'",null);
        layoutCursor.moveToFirst();
        layoutType = layoutCursor.getString(2);
        layoutCursor.close();
        dbHelper.close();

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // Layout type "1" means a three-column grid and any other value gives a vertical list. The
        // same test later picks the adapter, so manager and adapter always agree.
        if(layoutType.equals("1")) {
            layoutManager = new GridLayoutManager(this,3);
        } else {
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        }
        recyclerView.setLayoutManager(layoutManager);

        items = new ArrayList<>();
        boardRequestQueue = Volley.newRequestQueue(this);

        // The first page goes out with an empty order and sortOrder stays empty, so pages loaded
        // on scroll keep that order until a sort button is pressed. The adapter is only assigned
        // further down, but this call just queues the request, so its response arrives after
        // onCreate is done.
        loadPage("");
        sortOrder = "";

        upButton = (Button)findViewById(R.id.button_up);
        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the items and pending pages and resetting to page 1 before loading makes
                // the new order start from its first page, because results are appended.
                items.clear();
                adapter.notifyDataSetChanged();
                // Cancelling every queued request keeps a page still in flight for the old order
                // from landing in the cleared list.
                boardRequestQueue.cancelAll(request -> true);
                page = 1;
                loadPage("asc");
                sortOrder = "asc";
            }
        });

        downButton = (Button)findViewById(R.id.button_down);
        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                items.clear();
                adapter.notifyDataSetChanged();
                boardRequestQueue.cancelAll(request -> true);
                page = 1;
                loadPage("desc");
                // Same reset as the up button, for descending order; the next request goes out
                // with page=1&order=desc.
                sortOrder = "desc";
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast holds for both layouts because GridLayoutManager extends
                // LinearLayoutManager. With an empty list both sides of the test below are -1,
                // since no child is visible, so that case also counts as the end.
                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();

                // last item reached and no page loading: load the next page
                if(layoutManager.findLastVisibleItemPosition()==recyclerView.getAdapter().getItemCount()-1 && progressBar.getVisibility()==View.GONE){
                    loadPage(sortOrder);
                }
            }
        });

        // Both adapters are given the same items list, so whatever loadItems appends shows up in
        // whichever adapter was picked.
        if(layoutType.equals("1")) {
            adapter = new EpisodeListAdapter(this, items);
        } else {
            adapter = new BookmarkListAdapter(this, items);
        }
        recyclerView.setAdapter(adapter);

        toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_custom_back);
        actionBar.setDisplayShowTitleEnabled(false);

        titleView = toolbar.findViewById(R.id.toolbar_title);
        titleView.setText("#" + tagValue);

        searchButton = toolbar.findViewById(R.id.toolbar_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This replaces the intent field set from the launch intent; the refresh handler
                // uses getIntent(), which still returns the original.
                intent = new Intent(TagActivity.this,SearchActivity.class);
                intent.putExtra("query", "");
                startActivity(intent);
                overridePendingTransition(0,0);
            }
        });

        swipeRefresh = findViewById(R.id.swipe);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(true);
                // Refreshing restarts the activity with its own launch intent and no animation,
                // then finishes this one, so the new instance reloads tags, layout and page 1 from
                // scratch.
                startActivity(getIntent());
                overridePendingTransition(0,0);
                finish();
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /** Stops the request queues that onCreate started. */
    @Override
    public void onDestroy() {
        tagRequestQueue.stop();
        boardRequestQueue.stop();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch(menuItem.getItemId()) {
            case android.R.id.home:
                getOnBackPressedDispatcher().onBackPressed();
                break;
        }
        return true;
    }

    public final void loadPage(String order) {
        // The bar is shown before each request; the scroll check loads nothing more until it is
        // GONE again.
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        try {
            // UTF-8 is required on every Java platform, so the catch is not expected to run.
            // Encoding turns a tag such as "Slice of Life" into "Slice+of+Life".
            encodedTag = URLEncoder.encode(tagValue,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // With that tag, page 1 and order asc, the request asks for
        // board2_url?genre=Slice+of+Life&page=1&order=asc.
        boardRequestQueue.add(new JsonArrayRequest(getString(R.string.board2_url)+"?genre="+
                encodedTag+"&page="+String.valueOf(page)+"&order="+order,
                new BoardLoadSuccessListener(this), new BoardLoadErrorListener(this)));
        // The counter advances when the request is queued, not when it succeeds, so the next call
        // asks for the following page either way.
        this.page++;
    }

    /**
     * Turns each element of a page result into a BoardItem and appends it to the activity's items,
     * then refreshes the list once. If an element lacks one of the keys, the JSONException is
     * caught and the item is still added, holding only the fields read before the missing key.
     */
    public static void loadItems(TagActivity activity,JSONArray result) {
        for (int i=0; i<result.length(); i++) {
            BoardItem item = new BoardItem();

            try {
                JSONObject json = result.getJSONObject(i);
                item.idx = json.getString("idx");
                item.title = json.getString("title");
                item.mainOtherName = json.getString("main_other_name");
                item.otherName = json.getString("other_name");
                item.genre = json.getString("genre");
                item.release = json.getString("release");
                item.img = json.getString("img");
                item.episodeCount = json.getString("episode");
                item.typeDub = json.getString("type_dub");
                item.typeOngoing = json.getString("type_ongoing");
                item.typeMovies = json.getString("type_movies");
                item.typePopular = json.getString("type_popular");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            activity.items.add(item);
        }

        activity.adapter.notifyDataSetChanged();
    }
    /**
     * Appends one Tag per element, reading only tag_value, to the activity's tags and refreshes
     * the tag strip; an element without tag_value is still added with that field unset.
     */
    public static void loadTags(TagActivity activity,JSONArray result) {
        for (int i=0; i<result.length(); i++) {
            Tag tag = new Tag();

            try {
                JSONObject json = result.getJSONObject(i);
                tag.tagValue = json.getString("tag_value");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            activity.tags.add(tag);
        }

        activity.tagAdapter.notifyDataSetChanged();
    }
}
