package unnamed;

/** A bullet before a paragraph, with the given gap to its text. */
public class BulletSpan extends android.text.style.BulletSpan {

    public BulletSpan(float gapWidth) {
        super((int) gapWidth);
    }

    public BulletSpan(int gapWidth) {
        super(gapWidth);
    }
}
