/*
 * Plain mutable holder for one past query and its datetime text.
 */
package app.search;

public class SearchItem {
    public String query;
    public String datetime;
}
