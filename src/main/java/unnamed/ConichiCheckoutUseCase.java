/*
 * Runs a checkout request through ConichiManager in the calling thread and wraps the outcome as a
 * ConichiResult. A response gives a result with its request id and state. A
 * VelsarelManagerException becomes an error result, and any other exception leaves execute.
 */
package unnamed;

import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines;
import com.garnolor.android.common.velsarel.VelsarelManagerException;
import com.garnolor.android.velsarel.model.VelsarelDeliverableItem;
import com.velsarel.sdk.network.responses.CNICheckoutRequestResponse;

import java.util.List;

/**
 * Asks the hotel to check the guest out, paying what was taken with the card.
 */
public class ConichiCheckoutUseCase implements UseCaseWithoutCoroutines<ConichiCheckoutUseCase.Request, ConichiResult<ConichiCheckoutResult, VelsarelManagerException>> {

    private final ConichiManager manager;

    public ConichiCheckoutUseCase(ConichiManager manager) {
        this.manager = manager;
    }

    @Override
    public ConichiResult<ConichiCheckoutResult, VelsarelManagerException> execute(Request request) {
        try {
            // Blocks until the manager answers; the card id and items go through unchanged.
            CNICheckoutRequestResponse response = manager.checkout(request.creditCardId, request.items);
            return ConichiResult.ofValue(new ConichiCheckoutResult(response.getId(), response.getState()));
        } catch (VelsarelManagerException e) {
            return ConichiResult.ofError(e);
        }
    }

    /**
     * Holds the card id and item list as given, not copied.
     */
    public static class Request {

        private final String creditCardId;
        private final List<VelsarelDeliverableItem> items;

        public Request(String creditCardId, List<VelsarelDeliverableItem> items) {
            this.creditCardId = creditCardId;
            this.items = items;
        }
    }
}
