package welderex.hub;

/**
 * A run of consecutive wheel item indices: first, first + 1, ..., first + count - 1.
 */
public class ItemsRange {

    private int first;
    private int count;

    /**
     * The empty range.
     */
    public ItemsRange() {
        this(0, 0);
    }

    public ItemsRange(int first, int count) {
        this.first = first;
        this.count = count;
    }

    public int getFirst() {
        return first;
    }

    /**
     * For an empty range this is first - 1. (0, 0) gives -1, so contains is false for every index.
     */
    public int getLast() {
        return first + count - 1;
    }

    public int getCount() {
        return count;
    }

    public boolean contains(int index) {
        return index >= first && index <= getLast();
    }
}
