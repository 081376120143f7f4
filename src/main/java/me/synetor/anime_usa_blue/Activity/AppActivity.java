/*
 * Shows a vertical list of apps fetched as a JSON array from the app_url string resource with
 * "?board=app" appended, under a toolbar title taken from the launching intent's "title" extra.
 * onCreate enqueues one Volley request whose response and error listeners are given this activity.
 * parseApps turns a returned array into AppItem rows in items and refreshes the adapter. The items
 * list and adapter are shared between onCreate and parseApps, and the request queue lives until
 * onDestroy stops it.
 */
package me.synetor.anime_usa_blue.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import app.install.list.AppItem;
import app.install.list.AppListAdapter;
import app.anime.common.listener.AppResponseListener;
import app.anime.common.listener.AppErrorListener;

import java.util.ArrayList;
import java.util.List;

import me.synetor.anime_usa_blue.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends AppCompatActivity {

    public Intent intent;
    public Bundle bundle;
    public Toolbar toolbar;
    public ActionBar actionBar;
    public TextView titleView;

    public String title;

    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView.Adapter adapter;

    public List<AppItem> items;
    public RequestQueue requestQueue;
    public ProgressBar progressBar;

    /**
     * Hands back to the dispatcher, which runs any registered back callbacks before the default
     * finish.
     */
    @Override
    public void onBackPressed(){
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 화면 회전 막기
        setContentView(R.layout.activity_app);

        intent = getIntent();
        bundle = intent.getExtras();
        // getExtras returns null when the intent carries no extras, so this screen expects to be
        // started with a "title" extra.
        title = bundle.getString("title");

        // board mode
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        items = new ArrayList<>();
        requestQueue = Volley.newRequestQueue(this);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);  // start loading
        // load app list
        String board_url = "?board=app";
        // Volley delivers responses on the main thread, so the listener cannot run before onCreate
        // returns; by then the adapter below is set, which parseApps needs.
        JsonArrayRequest request = new JsonArrayRequest(getString(R.string.app_url) + board_url, new AppResponseListener(this), new AppErrorListener(this));
        requestQueue.add(request);

        adapter = new AppListAdapter(this, items);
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
    }

    /** Stops the request queue that onCreate started. */
    @Override
    public void onDestroy(){
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Every menu item is reported as handled, but only the home arrow does anything, going
        // back through the dispatcher.
        switch (item.getItemId()){
            case android.R.id.home:{  // back button click
                getOnBackPressedDispatcher().onBackPressed();
            }
        }
        return true;
    }

    /**
     * Static and given the activity, so code outside it can fill items and refresh the adapter. An
     * element that fails to parse is still appended, keeping whichever fields were read before the
     * JSONException, so each array element adds one item; an empty array adds nothing but still
     * notifies.
     */
    public static void parseApps(AppActivity activity, JSONArray array){
        for(int i=0; i<array.length(); i++){
            AppItem item = new AppItem();
            try{
                JSONObject board = array.getJSONObject(i);
                item.title = board.getString("app_title");
                item.description = board.getString("app_description");
                item.imageUrl = board.getString("app_img");
                item.link = board.getString("app_url");
            }catch(JSONException e){
                e.printStackTrace();
            }
            activity.items.add(item);
        }
        activity.adapter.notifyDataSetChanged();
    }
}
