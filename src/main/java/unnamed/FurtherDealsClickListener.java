package unnamed;

/** Told when the more-deals page's button is clicked. */
public interface FurtherDealsClickListener {
    void onFurtherDealsButtonClicked();
}
