package app.anime.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database "anime.db": the layout setting, bookmarks, viewing history and search
 * history.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, int version) {
        super(context, "anime.db", null, version);
    }

    /**
     * Creates the four tables and the layout row (idx '1', type '1'), so the app starts in grid
     * mode.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE layout(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `idx` TEXT, `type` TEXT)");
        db.execSQL("CREATE TABLE bookmark(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT, `idx` INTEGER, "
                + "`other_name` TEXT, `genre` TEXT, `release` TEXT, `img` TEXT, `episode` TEXT, `type_dub` TEXT, "
                + "`type_ongoing` TEXT, `type_movies` TEXT, `type_popular` TEXT)");
        db.execSQL("CREATE TABLE history(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT, `idx` TEXT, "
                + "`other_name` TEXT, `genre` TEXT, `release` TEXT, `img` TEXT, `episode` TEXT, `type_dub` TEXT, "
                + "`type_ongoing` TEXT, `type_movies` TEXT, `type_popular` TEXT, `datetime` TEXT)");
        db.execSQL("CREATE TABLE search(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `query` TEXT, `datetime` TEXT)");
        db.execSQL("INSERT INTO layout(`idx`,`type`) VALUES(?,?)", new Object[]{"1", "1"});
    }

    /**
     * Drops every table and creates them again, so stored bookmarks and history are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS layout");
        db.execSQL("DROP TABLE IF EXISTS bookmark");
        db.execSQL("DROP TABLE IF EXISTS history");
        db.execSQL("DROP TABLE IF EXISTS search");
        onCreate(db);
    }
}
