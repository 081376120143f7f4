package app.main.core.tag;

/**
 * One tag (genre) from the tag list.
 */
public class Tag {
    public String tagValue;
}
