/*
 * Shows up to 100 history rows, newest first by datetime, in a three-column grid under a custom
 * toolbar title, with a button that asks before deleting history. onCreate reads the rows once
 * through a writable database from DatabaseHelper, maps columns by position into HistoryItem
 * objects and hands the list to HistoryAdapter. The confirm and cancel choices go to listeners
 * built from this activity, and the helper is closed in onDestroy.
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
import androidx.recyclerview.widget.RecyclerView;

import app.anime.common.DatabaseHelper;
import app.history.HistoryAdapter;
import app.history.HistoryItem;
import app.core.common.support.DeleteCancelListener;
import app.core.common.support.DeleteConfirmListener;

import java.util.ArrayList;
import java.util.List;

import me.synetor.anime_usa_blue.R;

public class HistoryActivity extends AppCompatActivity {
    //메소드
    @Override
    public void onBackPressed() {
        // Back presses go to the dispatcher, the same path the toolbar's up button takes.
        getOnBackPressedDispatcher().onBackPressed();
    }
    //변수 선언
    public Intent intent;
    public Bundle extras;
    public String title;
    public Button deleteButton;
    public ActionBar actionBar;
    public Toolbar toolbar;
    public TextView titleView;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView.Adapter adapter;
    public DatabaseHelper helper;
    public SQLiteDatabase database = null;
    public Cursor cursor;
    public List<HistoryItem> list;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_history);
        intent = getIntent();
        extras = intent.getExtras();
        // Extras must be present; title becomes the toolbar text.
        title = extras.getString("title");
        String board = extras.getString("board");
        deleteButton = (Button)findViewById(R.id.delete_button);
        String delete = getResources().getString(R.string.history_dialog_title);
        deleteButton.setText(delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 기록 삭제 확인 대화상자
                AlertDialog.Builder builder = new AlertDialog.Builder(HistoryActivity.this, R.style.dialog_style);
                builder.setTitle(getResources().getString(R.string.history_dialog_title));
                builder.setMessage(getResources().getString(R.string.history_dialog_message));
                builder.setPositiveButton("OK", new DeleteConfirmListener(HistoryActivity.this));
                builder.setNegativeButton("CANCLE", new DeleteCancelListener(HistoryActivity.this));
                builder.show();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        // A fixed size lets RecyclerView skip measuring itself again when adapter contents change.
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(layoutManager);
        list = new ArrayList<>();
        helper = new DatabaseHelper(HistoryActivity.this,3);
        // The database stays open in the field after the query; closing the helper in onDestroy
        // closes it.
        database = helper.getWritableDatabase();
        // LIMIT 0,100 means offset 0 and at most 100 rows, sorted descending by the stored
        // datetime value.
        cursor = database.rawQuery("SELECT * FROM history ORDER BY datetime DESC LIMIT 0,100",
                null);
        // Columns are read by position from SELECT *, so they follow the table's declared order;
        // column 0 is not read and 1 through 12 fill the item fields. An empty table leaves the
        // list and the grid empty.
        while(cursor.moveToNext()) {
            HistoryItem item = new HistoryItem();
            item.title = cursor.getString(1);
            item.idx = cursor.getString(2);
            item.otherName = cursor.getString(3);
            item.genre = cursor.getString(4);
            item.release = cursor.getString(5);
            item.img = cursor.getString(6);
            item.episode = cursor.getString(7);
            item.typeDub = cursor.getString(8);
            item.typeOngoing = cursor.getString(9);
            item.typeMovies = cursor.getString(10);
            item.typePopular = cursor.getString(11);
            item.datetime = cursor.getString(12);
            list.add(item);
        }
        // Closed once every row is copied into items, before the adapter is built.
        cursor.close();
        adapter = new HistoryAdapter(this,list);
        recyclerView.setAdapter(adapter);
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_custom_back);
        // The system title is hidden so only the custom toolbar_title view shows the title.
        actionBar.setDisplayShowTitleEnabled(false);
        titleView = toolbar.findViewById(R.id.toolbar_title);
        titleView.setText(title);
    }
    /** Closes the database that onCreate opened for the delete button. */
    @Override
    public void onDestroy() {
        helper.close();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so no selection falls through to the superclass.
        if(item.getItemId()==android.R.id.home)
            getOnBackPressedDispatcher().onBackPressed();
        return true;
    }
}
