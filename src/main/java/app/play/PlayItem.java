/*
 * Plain mutable holder for one playable link, filled field by field.
 */
package app.play;

public class PlayItem {
    public String title, url, type;
    public String host, referer;
}
