package unnamed;

/**
 * The corporate (business customer) data of the app.
 */
public class CorporateDataProvider {

    private PushConfig pushConfig;

    public void initialize(PushConfig pushConfig) {
        this.pushConfig = pushConfig;
    }

    /** The colour of the company's own rate labels, when its configuration gives one. */
    private Integer rateLabelColor;

    public void setRateLabelColor(Integer rateLabelColor) {
        this.rateLabelColor = rateLabelColor;
    }

    public boolean isStyleAvailable() {
        return rateLabelColor != null;
    }

    public Style getStyle() {
        return rateLabelColor == null ? null : new Style(rateLabelColor);
    }

    /** The look of the company's rate labels. */
    public static final class Style {
        private final int color;

        public Style(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }
    }
}
