package app.install.list;

/**
 * One entry of the more-apps list: its name, a short description, an icon URL and the store link.
 */
public class AppItem {
    public String title;
    public String description;
    public String imageUrl;
    public String link;
}
