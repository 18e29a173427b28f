package unnamed;

import com.velsarel.sdk.model.CNICreditCard;
import com.velsarel.sdk.model.CNIPaymentUseCase;

import java.util.List;

/**
 * Picks a credit card by what it is used for.
 */
public final class CreditCardFinder {

    private CreditCardFinder() {
    }

    /**
     * The first card of the list whose use case is the given one, or null.
     */
    public static CNICreditCard findByUseCase(List<CNICreditCard> creditCards, CNIPaymentUseCase useCase) {
        if (creditCards != null) {
            for (CNICreditCard card : creditCards) {
                if (card.getCardType() == (useCase == CNIPaymentUseCase.BUSINESS ? CNICreditCard.TYPE_BUSINESS : CNICreditCard.TYPE_PRIVATE)) {
                    return card;
                }
            }
        }
        return null;
    }
}
