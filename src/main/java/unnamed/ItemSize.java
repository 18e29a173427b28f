package unnamed;

/** Width and height of a tile in pixels. */
public class ItemSize {

    public final int width;
    public final int height;

    public ItemSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
