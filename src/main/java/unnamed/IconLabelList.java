package unnamed;

/** A list of rows of an icon and a label. */
public final class IconLabelList {

    private IconLabelList() {
    }

    /** One row. */
    public interface Item {
        int getIconRes();

        String getLabel();
    }
}
