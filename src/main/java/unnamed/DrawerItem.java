package unnamed;

/**
 * One entry of the side menu: its title (a string resource) with an optional subtitle, text
 * colour, icon and background, a badge (null for none), and whether it shows as the active entry
 * when selected (inactive entries open another screen and leave the selection where it was).
 */
public class DrawerItem {

    private int title;
    private String subtitle;
    private String badge;
    private final int textColor;
    private final int icon;
    private final int background;
    private final boolean inactive;

    private DrawerItem(Builder builder) {
        title = builder.title;
        subtitle = builder.subtitle;
        textColor = builder.textColor;
        icon = builder.icon;
        background = builder.background;
        inactive = builder.inactive;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getIcon() {
        return icon;
    }

    public int getBackground() {
        return background;
    }

    public boolean isInactive() {
        return inactive;
    }

    public static final class Builder {
        private int title;
        private String subtitle;
        private int textColor;
        private int icon;
        private int background;
        private boolean inactive;

        public void setTitle(int title) {
            this.title = title;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public void setBackground(int background) {
            this.background = background;
        }

        public void markInactive() {
            inactive = true;
        }

        public DrawerItem build() {
            return new DrawerItem(this);
        }
    }
}
