package app.history;

/**
 * One row of the history table: the show's stored fields and when it was last opened
 * ("yyyy-MM-dd HH:mm:ss").
 */
public class HistoryItem {
    public String title;
    public String idx;
    public String otherName;
    public String genre;
    public String release;
    public String img;
    public String episode;
    public String typeDub;
    public String typeOngoing;
    public String typeMovies;
    public String typePopular;
    public String datetime;
}
