/*
 * Immutable holder for one price row: its title, its price text and an optional note.
 */
package welderex.hub;

/**
 * 购买页的一行价格
 */
public class PriceItem {

    private final String title;
    private final String price;
    /**
     * Null when the source entry has no "note" key.
     */
    private final String note;

    public PriceItem(String title, String price, String note) {
        this.title = title;
        this.price = price;
        this.note = note;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getNote() {
        return note;
    }
}
