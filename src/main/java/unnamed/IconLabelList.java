package unnamed;

/** A list of rows of an icon and a label. */
public final class IconLabelList {

    private IconLabelList() {
    }

    /** One row. */
    public interface Item extends IconTextAdapter.CardItem {
        int getIconRes();

        String getLabel();

        @Override
        default String getLocalizedName() {
            return getLabel();
        }

        @Override
        default int getImageResourceId() {
            return getIconRes();
        }
    }
}
