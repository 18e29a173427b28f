package unnamed;

/** Lists of items shown with an icon and a text (credit cards). */
public class IconTextAdapter {

    /** One item: its text in the user's language and its icon. */
    public interface CardItem {
        String getLocalizedName();

        int getImageResourceId();
    }
}
