package unnamed;

/**
 * Something that acts on the home screen for the screen's logic (see HomeOperator).
 */
public interface Operator {
}
