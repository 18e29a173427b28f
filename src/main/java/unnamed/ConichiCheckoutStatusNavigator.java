package unnamed;

/**
 * What the checkout status card's model asks of the screen: its texts.
 */
public interface ConichiCheckoutStatusNavigator {

    String getString(int resId);
}
