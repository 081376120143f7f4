package episode.list;

/**
 * One board entry as the server sends it. The type flags hold "1" for yes and anything else for
 * no.
 */
public class BoardItem {
    public String idx;
    public String title;
    public String mainOtherName;
    public String otherName;
    public String genre;
    public String release;
    public String img;
    public String episodeCount;
    public String typeDub;
    public String typeOngoing;
    public String typeMovies;
    public String typePopular;
}
