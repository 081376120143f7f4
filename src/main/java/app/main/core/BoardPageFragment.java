/*
 * Builds one tab page of the main screen. It first reads the stored layout setting from row idx
 * "1" of the layout table. It then creates a grid or list adapter over an empty `items` list and
 * asks the board endpoint for page 1 of this tab's board. The Volley reply fills `items` through
 * BoardActivity.parseBoards and refreshes the adapter. The queue made in onCreateView is the one
 * onDestroyView stops, so the two run as a pair.
 */
package app.main.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import app.anime.common.DatabaseHelper;
import episode.list.BoardItem;
import episode.list.BookmarkListAdapter;
import episode.list.EpisodeListAdapter;

import java.util.ArrayList;
import java.util.List;

import me.synetor.anime_usa_blue.Activity.BoardActivity;
import me.synetor.anime_usa_blue.R;

import org.json.JSONArray;

/**
 * One main screen tab: the first page of one board, as a grid or a list chosen by the stored
 * layout setting (the same choice BoardActivity makes). The "position" argument picks the board
 * type drawer_name(position+1).
 */
public class BoardPageFragment extends Fragment {

    /**
     * Indexed by the "position" argument, so position 0 maps to drawer_name1. The four entries
     * match TabPagerAdapter's count of 4, and a position outside 0..3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] BOARD_TYPES = {
            R.string.drawer_name1, R.string.drawer_name2, R.string.drawer_name3, R.string.drawer_name4};

    public String boardType;
    public DatabaseHelper dbHelper;
    public SQLiteDatabase database;
    public Cursor cursor;
    public String layoutType;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView.Adapter adapter;
    /**
     * The same list object is handed to the adapter and later filled by the response listener.
     */
    public List<BoardItem> items;
    public RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_board, container, false);
        // Requires arguments carrying "position". TabPagerAdapter.getItem always sets them, and
        // without arguments getArguments() returns null here.
        boardType = getString(BOARD_TYPES[getArguments().getInt("position")]);

        dbHelper = new DatabaseHelper(getContext(), 3);
        database = dbHelper.getWritableDatabase();
        // Expects a row with idx "1"; column index 2 holds the layout type as text. The result of
        // moveToFirst is not checked, so with no such row getString throws.
        cursor = database.rawQuery("SELECT * FROM layout WHERE `idx`= ?", new String[]{"1"});
        cursor.moveToFirst();
        layoutType = cursor.getString(2);
        // Cursor and helper are closed at once: only the string value is kept.
        cursor.close();
        dbHelper.close();

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        items = new ArrayList<>();
        // "1" gives a 3-column grid with EpisodeListAdapter; any other stored value gives a
        // vertical list with BookmarkListAdapter.
        if (layoutType.equals("1")) {
            layoutManager = new GridLayoutManager(getContext(), 3);
            adapter = new EpisodeListAdapter(getContext(), items);
        } else {
            layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            adapter = new BookmarkListAdapter(getContext(), items);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        requestQueue = Volley.newRequestQueue(getContext());
        // Always asks for page 1 with an empty order, e.g. board type "popular" gives board_url +
        // "?type=popular&page=1&order=".
        requestQueue.add(new JsonArrayRequest(getString(R.string.board_url) + "?type=" + boardType + "&page=1&order=",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The list is filled in place, so the adapter must be told to redraw
                        // afterwards.
                        BoardActivity.parseBoards(items, response);
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only logs: the page stays empty and no retry is made.
                        error.printStackTrace();
                    }
                }));
        return view;
    }

    /** Stops the request queue that onCreateView started. */
    @Override
    public void onDestroyView() {
        // requestQueue is only assigned in onCreateView, so this relies on that method having run
        // for this view.
        requestQueue.stop();
        super.onDestroyView();
    }
}
