/*
 * Shows a paged list of board entries of the type passed as the "type" extra, as a three-column
 * grid or a vertical list depending on the saved layout row in the local database. loadPage
 * enqueues a Volley request for the current page and advances page; the response and error
 * listeners are given this activity, and parseBoards decodes an array into rows appended to items.
 * The up and down buttons restart paging in asc or desc order, scrolling to the last row fetches
 * the next page in the current order, and pulling to refresh relaunches the activity.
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import app.anime.common.listener.BoardResponseListener;
import app.anime.common.listener.BoardErrorListener;
import episode.list.BookmarkListAdapter;
import episode.list.EpisodeListAdapter;
import episode.list.BoardItem;
import app.anime.common.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import me.synetor.anime_usa_blue.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoardActivity extends AppCompatActivity {

    public Intent intent;
    public Bundle bundle;
    public Toolbar toolbar;
    public ActionBar actionBar;
    public ImageButton searchButton;
    public TextView titleView;
    public Button upButton;
    public Button downButton;

    public String title;
    public String boardType;

    /**
     * Next page number to request; loadPage sends it and then increments it, so after the first
     * load it is 2.
     */
    public int page = 1;  // initial load page
    /**
     * Sort value placed in the request URL; null until onCreate sets it to "" after the first
     * load, then "asc" or "desc" once a sort button is used.
     */
    public String order;

    public DatabaseHelper dbHelper;
    public SQLiteDatabase database = null;
    public Cursor cursor;
    public String layoutType; // 불러들일 리스트 타입 설정 1:그리드/2:세로

    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView.Adapter adapter;

    public List<BoardItem> items;
    public RequestQueue requestQueue;
    public ProgressBar progressBar;

    public SwipeRefreshLayout swipeRefresh; // Swipe Refresh Layout

    @Override
    public void onBackPressed(){
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 화면 회전 막기
        setContentView(R.layout.activity_board);

        intent = getIntent();
        bundle = intent.getExtras();
        title = bundle.getString("title");
        boardType = bundle.getString("type");

        dbHelper = new DatabaseHelper(this, 3); // open DB
        database = dbHelper.getWritableDatabase();

        // Reads saved layout row 1; column 2 holds "1" for the grid, and any other value gives the
        // vertical list.
        cursor = database.rawQuery("SELECT * FROM layout WHERE `idx`= '1'", null);
        cursor.moveToFirst();
        layoutType = cursor.getString(2); // 불러들일 리스트로 설정
        cursor.close();
        // The database is needed only for this lookup, so the helper is closed at once.
        dbHelper.close();

        // board mode
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);


        if(layoutType.equals("1")){
            layoutManager = new GridLayoutManager(this, 3);
        }else{
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        }
        recyclerView.setLayoutManager(layoutManager);

        items = new ArrayList<>();
        requestQueue = Volley.newRequestQueue(this);
        // load first page
        loadPage("");
        this.order = "";

        upButton = findViewById(R.id.button_up);
        upButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Switching sort discards loaded items and pending pages and restarts at page 1.
                // order is kept so later scroll loads use the same sort.
                items.clear();
                adapter.notifyDataSetChanged();
                // Cancels every queued or in-flight request, so a response for the old order
                // cannot append rows after the clear.
                requestQueue.cancelAll(request -> true);
                page = 1;
                loadPage("asc");
                order = "asc";
            }
        });

        downButton = findViewById(R.id.button_down);
        downButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same reset as the up button, but in descending order.
                items.clear();
                adapter.notifyDataSetChanged();
                requestQueue.cancelAll(request -> true);
                page = 1;
                loadPage("desc");
                order = "desc";
            }
        });


        //스크롤 시 콜백 메소드 등록
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast holds in both modes because GridLayoutManager extends
                // LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //스크롤된 화면에서 마지막으로 보이는 항목 위치 가져옴
                int lastCompletelyVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Requests the next page when the last item is visible and no page is loading. On
                // an empty list NO_POSITION (-1) equals count − 1, so this also fires.
                if (lastCompletelyVisibleItem == recyclerView.getAdapter().getItemCount() - 1 && progressBar.getVisibility() == View.GONE) {
                    //목록 끝에 도달하면 다음 페이지 불러오기
                    loadPage(order);
                }
            }
        });

        // The adapter follows the layout choice: EpisodeListAdapter for the grid,
        // BookmarkListAdapter for the vertical list. It is set after loadPage, which works because
        // Volley delivers the response on the main thread after onCreate returns.
        if(layoutType.equals("1")){
            adapter = new EpisodeListAdapter(this, items);
        }else{
            adapter = new BookmarkListAdapter(this, items);
        }
        recyclerView.setAdapter(adapter);

        // 툴바 설정
        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);  // 뒤로가기 버튼을 만든다
        actionBar.setDisplayShowHomeEnabled(true);  // 홈이동 버튼을 생성할 수 있게 한다.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_custom_back);  // 뒤로가기 버튼 이미지 지정
        actionBar.setDisplayShowTitleEnabled(false);  // 왼쪽 상단의 기본 타이틀 숨기기

        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleView.setText(title);

        searchButton = (ImageButton)toolbar.findViewById(R.id.toolbar_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the intent field for the search launch; onRefresh reads getIntent, so a
                // later refresh still relaunches this board.
                intent = new Intent(BoardActivity.this, SearchActivity.class);
                intent.putExtra("query", "");
                startActivity(intent);
                overridePendingTransition(0, 0); // 전환 애니메이션 없애기
            }
        });

        // Swipe Refresh Layout
        swipeRefresh = findViewById(R.id.swipe);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Relaunching with getIntent keeps the title and type extras, and finishing this
                // instance drops its page, order and items, so the new one starts again at page 1.
                // Both setRefreshing calls run in the same callback, so the indicator is already
                // cleared when it returns.
                swipeRefresh.setRefreshing(true);  // 새로 고침 아이콘 생성
                startActivity(getIntent()); // 페이지 새로 고침
                overridePendingTransition(0,0);
                finish();  // 현재 액티비티 종료 실시
                swipeRefresh.setRefreshing(false); // 새로 고침 아이콘 제거
            }
        });
    }

    /** Stops the request queue that onCreate started. */
    @Override
    public void onDestroy(){
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Every menu item is reported as handled; only the home arrow goes back.
        switch (item.getItemId()){
            case android.R.id.home:{  // back button click
                getOnBackPressedDispatcher().onBackPressed();
            }
        }
        return true;
    }

    /**
     * Overload for this activity's own list: it appends to items, then notifies the adapter so the
     * new rows show.
     */
    public static void parseBoards(BoardActivity activity, JSONArray array){
        parseBoards(activity.items, array);
        activity.adapter.notifyDataSetChanged();
    }

    /** Appends one item per element to the given list; the tab pages fill theirs with it too. */
    public static void parseBoards(List<BoardItem> items, JSONArray array){
        // An element that fails to parse is still appended, with the fields set before the
        // JSONException, so each array element adds exactly one item.
        for(int i=0; i<array.length(); i++){
            BoardItem item = new BoardItem();
            try{
                JSONObject board = array.getJSONObject(i);
                item.idx = board.getString("idx");
                item.title = board.getString("title");
                item.mainOtherName = board.getString("main_other_name");
                item.otherName  = board.getString("other_name");
                item.genre = board.getString("genre");
                item.release = board.getString("release");
                item.img = board.getString("img");
                item.episodeCount = board.getString("episode");
                item.typeDub = board.getString("type_dub");
                item.typeOngoing = board.getString("type_ongoing");
                item.typeMovies = board.getString("type_movies");
                item.typePopular = board.getString("type_popular");
            }catch(JSONException e){
                e.printStackTrace();
            }
            items.add(item);
        }
    }

    /**
     * Shows the progress bar, which the scroll listener treats as a busy flag, then builds the URL
     * from board_url plus type, page and order, enqueues the request and advances page. For
     * example, with page 1 and order "asc", the query ends "&page=1&order=asc" and page becomes 2.
     */
    public final void loadPage(String order){
        // The bar is looked up on every call; the scroll listener reads this field, which is first
        // assigned by the call in onCreate.
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);  // start loading
        JsonArrayRequest request = new JsonArrayRequest(getString(R.string.board_url) + "?type=" + boardType + "&page=" + String.valueOf(page) + "&order=" + order, new BoardResponseListener(this), new BoardErrorListener(this));
        requestQueue.add(request);

        page++;
    }

}
