package unnamed;

/**
 * The answer to a request for the guest's payment provider tokens.
 */
public class SumUpTokensResponse {
}
