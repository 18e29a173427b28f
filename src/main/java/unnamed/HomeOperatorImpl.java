package unnamed;

import com.garnolor.android.home.china.HrsHomeOperator;

/** The graph's HomeOperator: the plain build's operator. */
public class HomeOperatorImpl extends HrsHomeOperator {
}
