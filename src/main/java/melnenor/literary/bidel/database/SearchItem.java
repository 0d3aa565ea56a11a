/*
 * Holds one list entry: display text plus either an index or a description, depending on the
 * constructor; the other stays 0 or null.
 */
package melnenor.literary.bidel.database;

public class SearchItem {
    private String description;
    private String text;
    int index;

    public SearchItem(String text, int index) {
        this.text = text;
        this.index = index;
    }

    public SearchItem(String text, String description) {
        this.text = text;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getText() {
        return text;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        // Adds the description on a second line only when the description constructor set it.
        return (this.description != null) ? text + "\n " + description : text;
    }
}
