package unnamed;

/**
 * The checkout request the hotel received: its number and state.
 */
public class ConichiCheckoutResult {

    private final Integer requestId;
    private final String state;

    public ConichiCheckoutResult(Integer requestId, String state) {
        this.requestId = requestId;
        this.state = state;
    }

    public Integer getRequestId() {
        return requestId;
    }

    public String getState() {
        return state;
    }
}
