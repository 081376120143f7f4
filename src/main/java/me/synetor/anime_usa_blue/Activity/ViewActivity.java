/*
 * Shows one title's details from launch extras, lets the user bookmark it in the local bookmark
 * table, and starts EpisodeLoadTask for the episode list at view_url with group set to idx. The
 * database opened in onCreate stays open for the bookmark click handler and is closed in
 * onDestroy. Each click queries the table again and toggles both the row and the button colour.
 */
package me.synetor.anime_usa_blue.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.anime.common.DatabaseHelper;
import app.anime.common.loader.EpisodeLoadTask;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import me.synetor.anime_usa_blue.R;

import org.json.JSONArray;

public class ViewActivity extends AppCompatActivity {
    public ListView episodeList;
    public DatabaseHelper dbHelper;
    public SQLiteDatabase database = null;
    public String idx,title,genre,release,otherName,img,episode,typeOngoing,typeMovies,typePopular,typeDub,spareText;
    public ActionBar actionBar;
    public Toolbar toolbar;
    public TextView titleView,genreView,releaseView,otherNameView,moviesView,
            popularView,ongoingView,dubView,episodeView,bookmarkView,episodeLabel,toolbarTitle;
    public ImageView imageView;
    public ImageButton searchButton;
    public Cursor bookmarkCursor,bookmarkCheckCursor;
    public JSONArray episodeArray = null;
    public Intent intent;
    public Bundle extras;
    public ArrayList<HashMap<String, String>> episodes;

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_view);


        intent = getIntent();
        extras = intent.getExtras();

        // All of these extras except img, episode and idx must be non-null, because the others are
        // compared with equals or measured with length below. A missing idx becomes the text
        // "null" in the queries and the episode URL.
        idx = extras.getString("idx");
        title = extras.getString("title");
        otherName = extras.getString("other_name");
        genre = extras.getString("genre");
        release = extras.getString("release");
        img = extras.getString("img");
        episode = extras.getString("episode");
        typeDub = extras.getString("type_dub");
        typeOngoing = extras.getString("type_ongoing");
        typeMovies = extras.getString("type_movies");
        typePopular = extras.getString("type_popular");

        titleView = (TextView)findViewById(R.id.titleView);
        genreView = (TextView)findViewById(R.id.genreView);
        episodeView = (TextView)findViewById(R.id.episodeView);
        releaseView = (TextView)findViewById(R.id.releaseView);
        otherNameView = (TextView)findViewById(R.id.othernameView);
        moviesView = (TextView)findViewById(R.id.moviesView);
        popularView = (TextView)findViewById(R.id.popularView);
        ongoingView = (TextView)findViewById(R.id.ongoingView);
        dubView = (TextView)findViewById(R.id.dubView);
        bookmarkView = (TextView)findViewById(R.id.bookMark);
        episodeLabel = (TextView)findViewById(R.id.episode_text);
        imageView = (ImageView)findViewById(R.id.imgView);

        // load the cover image; an empty path is rejected
        // A null image still makes a request, with no URI. A blank or whitespace-only path throws
        // and stops onCreate.
        Picasso.get().load(img).into(imageView, null);
        // Text fields get a label prefix; the visibility checks further down hide any row whose
        // value is empty.
        titleView.setText(title);
        genreView.setText("Genre:  " + genre);
        releaseView.setText("Release:  " + release);
        otherNameView.setText("OtherName:  " + otherName);

        // Each type flag reads "1" as yes and any other value gets the second label. For example,
        // typeMovies "0" shows Type: Series; an empty flag also picks the second label, but its
        // row is then hidden.
        if(typeMovies.equals("1")) {
            moviesView.setText("Type:  Movies");
        } else {
            moviesView.setText("Type:  Series");
        }

        if(typePopular.equals("1")) {
            popularView.setText("Popular:  High");
        } else {
            popularView.setText("Popular:  Low");
        }

        if(typeOngoing.equals("1")) {
            ongoingView.setText("Status:  OnGoing");
        } else {
            ongoingView.setText("Status:  Finished");
        }

        if(typeDub.equals("1")) {
            dubView.setText("Subtitles:  DUB");
        } else {
            dubView.setText("Subtitles:  SUB");
        }

        episodeView.setText("Episode:  " + episode);
        episodeLabel.setText("Select episode");

        // Each row is set VISIBLE or GONE explicitly in both branches, so the result depends only
        // on the extras, not on the layout's defaults.
        if(genre.length()>0){
            genreView.setVisibility(View.VISIBLE);
        } else{
            genreView.setVisibility(View.GONE);
        }

        if(release.length()>0){
            releaseView.setVisibility(View.VISIBLE);;
        } else{
            releaseView.setVisibility(View.GONE);;
        }

        if(otherName.length()>0){
            otherNameView.setVisibility(View.VISIBLE);;
        } else{
            otherNameView.setVisibility(View.GONE);;
        }

        if(typeMovies.length()>0){
            moviesView.setVisibility(View.VISIBLE);;
        } else{
            moviesView.setVisibility(View.GONE);;
        }

        if(typePopular.length()>0){
            popularView.setVisibility(View.VISIBLE);;
        } else{
            popularView.setVisibility(View.GONE);;
        }

        if(typeOngoing.length()>0){
            ongoingView.setVisibility(View.VISIBLE);;
        } else{
            ongoingView.setVisibility(View.GONE);;
        }

        if(typeDub.length()>0){
            dubView.setVisibility(View.VISIBLE);;
        } else{
            dubView.setVisibility(View.GONE);;
        }

        if(title.length()>0){
            titleView.setVisibility(View.VISIBLE);;
        } else{
            titleView.setVisibility(View.GONE);;
        }

        // Kept open after onCreate because the bookmark click handler runs its queries on this
        // same database.
        dbHelper = new DatabaseHelper(this, 3);
        database = dbHelper.getWritableDatabase();

        bookmarkCursor = database.rawQuery("SELECT * FROM bookmark WHERE `idx`= ?", new String[]{String.valueOf(idx)});
        // A matching row means the title is bookmarked and gets a pink background; otherwise the
        // background is translucent black.
        if(bookmarkCursor.moveToFirst()){
            bookmarkView.setBackgroundColor(Color.parseColor("#D81B60"));
        } else{
            bookmarkView.setBackgroundColor(Color.parseColor("#80000000"));
        }
        bookmarkCursor.close();

        bookmarkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The table is queried again on each click rather than read from a saved flag, so
                // every click toggles against what is stored at that moment. Starting
                // unbookmarked, the first click inserts a row and turns the button pink, and the
                // second deletes it and turns it back.
                bookmarkCheckCursor = database.rawQuery("SELECT * FROM bookmark WHERE `idx`= ?", new String[]{String.valueOf(idx)});
                if(bookmarkCheckCursor.moveToFirst()){
                    // Deletes every row with this idx, so repeated rows are all removed in one
                    // click.
                    database.execSQL("DELETE FROM bookmark WHERE `idx`= ?", new Object[]{String.valueOf(idx)});
                    bookmarkView.setBackgroundColor(Color.parseColor("#80000000"));
                    Toast.makeText(ViewActivity.this, title + " Remove bookmarks!", Toast.LENGTH_SHORT).show();
                } else{
                    // Column names and the values array are in the same order and must stay
                    // aligned. String.valueOf turns a null field into the text "null", which is
                    // stored as is.
                    database.execSQL("INSERT INTO bookmark(`title`,`idx`,`other_name`,`genre`," + "`release`,`img`,`episode`,`type_dub`," +
                            "`type_ongoing`,`type_movies`,`type_popular`) VALUES(?,?,?,?,?,?,?,?,?,?,?); ",
                            new Object[]{String.valueOf(title), String.valueOf(idx), String.valueOf(otherName), String.valueOf(genre),
                                    String.valueOf(release), String.valueOf(img), String.valueOf(episode), String.valueOf(typeDub),
                                    String.valueOf(typeOngoing), String.valueOf(typeMovies), String.valueOf(typePopular)});
                    bookmarkView.setBackgroundColor(Color.parseColor("#D81B60"));
                    Toast.makeText(ViewActivity.this, title + " Add bookmark!", Toast.LENGTH_SHORT).show();}
                bookmarkCheckCursor.close();
            }
        });

        episodeList = (ListView)findViewById(R.id.episode_link);
        episodes = new ArrayList<>();
        // idx is appended without encoding; an idx of 42 gives view_url?group=42.
        String episodeUrl = getString(R.string.view_url) + "?group=" + idx;
        // episodeList and episodes are set up before the task starts.
        new EpisodeLoadTask(this).execute(new String[]{episodeUrl});

        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_custom_back);
        actionBar.setDisplayShowTitleEnabled(false);

        toolbarTitle = (TextView)toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Select Episode");

        searchButton = (ImageButton)toolbar.findViewById(R.id.search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces the intent field that held the launch intent; the extras were already
                // read, so nothing below depends on it.
                intent = new Intent(ViewActivity.this,SearchActivity.class);
                intent.putExtra("query", "");
                startActivity(intent);
                overridePendingTransition(0,0);
            }
        });
    }

    /** Closes the database that onCreate opened for the bookmark toggle. */
    @Override
    public void onDestroy() {
        dbHelper.close();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch(menuItem.getItemId()) {
            case android.R.id.home:
                getOnBackPressedDispatcher().onBackPressed();
                break;
        }
        // Returns true for every menu item, so each one counts as handled whether or not it is
        // home.
        return true;
    }
}
