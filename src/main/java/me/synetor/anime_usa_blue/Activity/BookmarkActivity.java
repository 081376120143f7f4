/*
 * Shows the locally stored bookmarks, at most 1000 rows from the bookmark table with the highest
 * idx first, in the grid or vertical layout chosen by the saved layout row. onCreate reads every
 * row synchronously into items before it creates the adapter, so there is no network request or
 * paging. The delete button opens a confirmation dialog whose OK and cancel listeners are given
 * this activity. The database helper opened in onCreate stays open until onDestroy.
 */
package me.synetor.anime_usa_blue.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.anime.common.listener.BookmarkDeleteConfirmListener;
import app.anime.common.listener.BookmarkDeleteCancelListener;
import episode.list.BookmarkListAdapter;
import episode.list.EpisodeListAdapter;
import episode.list.BoardItem;
import app.anime.common.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import me.synetor.anime_usa_blue.R;

public class BookmarkActivity extends AppCompatActivity {

    public Intent intent;
    public Bundle bundle;
    public Toolbar toolbar;
    public ActionBar actionBar;
    public TextView titleView;
    public Button deleteButton;

    public String title;

    public DatabaseHelper dbHelper;
    public SQLiteDatabase database = null;
    public Cursor cursor;
    public Cursor layoutCursor;
    public String layoutType; // 불러들일 리스트 타입 설정 1:그리드/2:세로

    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView.Adapter adapter;

    public List<BoardItem> items;

    /**
     * Delegates to the dispatcher so registered back callbacks run first.
     */
    @Override
    public void onBackPressed(){
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 화면 회전 막기
        setContentView(R.layout.activity_bookmark);

        intent = getIntent();
        bundle = intent.getExtras();
        // The launching intent must carry extras; this title is shown in the toolbar.
        title = bundle.getString("title");

        dbHelper = new DatabaseHelper(this, 3); // open DB
        database = dbHelper.getWritableDatabase();

        // Column 2 of layout row 1 holds "1" for the three-column grid; any other value gives the
        // vertical list.
        layoutCursor = database.rawQuery("SELECT * FROM layout WHERE `idx`= '1'", null);
        layoutCursor.moveToFirst();
        layoutType = layoutCursor.getString(2); // 불러들일 리스트로 설정
        // Only the cursor is closed here; the helper stays open, unlike in BoardActivity, which
        // closes it right after this read.
        layoutCursor.close();

        deleteButton = findViewById(R.id.delete_button);
        // The button uses the dialog title string as its label.
        deleteButton.setText(getResources().getString(R.string.bookmark_dialog_title));

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BookmarkActivity.this, R.style.dialog_style);
                builder.setTitle(getResources().getString(R.string.bookmark_dialog_title));
                builder.setMessage(getResources().getString(R.string.bookmark_dialog_message));

                // Both listeners are built with this activity, and a new builder and listener pair
                // is made on each click.
                builder.setPositiveButton("OK", new BookmarkDeleteConfirmListener(BookmarkActivity.this)); // set ok button
                builder.setNegativeButton("CANCLE", new BookmarkDeleteCancelListener(BookmarkActivity.this)); // set cancle button

                builder.show();
            }
        });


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

        // LIMIT 0,1000 means offset 0 and at most 1000 rows, so with 1500 bookmarks only the 1000
        // with the highest idx appear; an empty table gives an empty list.
        cursor = database.rawQuery("SELECT * FROM bookmark ORDER BY idx DESC LIMIT 0,1000", null);
        // moveToNext starts before the first row, so the loop visits each row once and does
        // nothing on an empty result.
        while(cursor.moveToNext()){
            BoardItem item = new BoardItem();
            // Columns are read by position from SELECT *, so they depend on the table's column
            // order. Column 0 is skipped; otherName is the name that the list rows show.
            item.title = cursor.getString(1);
            item.idx = cursor.getString(2);
            item.otherName = cursor.getString(3);
            item.genre = cursor.getString(4);
            item.release = cursor.getString(5);
            item.img = cursor.getString(6);
            item.episodeCount = cursor.getString(7);
            item.typeDub = cursor.getString(8);
            item.typeOngoing = cursor.getString(9);
            item.typeMovies = cursor.getString(10);
            item.typePopular = cursor.getString(11);
            items.add(item);
        }
        cursor.close();

        // The adapter choice mirrors the layout: EpisodeListAdapter for the grid,
        // BookmarkListAdapter for the vertical list, both over the same items.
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
    }

    /** Closes the database that onCreate opened for the delete button. */
    @Override
    public void onDestroy(){
        dbHelper.close();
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


}
