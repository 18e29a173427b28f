package unnamed;

import com.garnolor.android.velsarel.model.VelsarelCreditCard;

import java.util.List;

/**
 * The guest's private and business card (card type 0 and 1) out of a card list: the first of each.
 */
public class ListCreditCardData implements com.garnolor.android.velsarel.payment.VelsarelCreditCardsOverviewPresentationModel.ListCreditCardData {

    private VelsarelCreditCard privateCard;
    private VelsarelCreditCard businessCard;

    public ListCreditCardData(List<VelsarelCreditCard> cards) {
        if (cards != null) {
            for (VelsarelCreditCard card : cards) {
                if (card.getCardType() == 1 && businessCard == null) {
                    businessCard = card;
                } else if (card.getCardType() != 1 && privateCard == null) {
                    privateCard = card;
                }
            }
        }
    }

    public boolean hasPrivateCreditCard() {
        return privateCard != null;
    }

    public String getPrivateCreditCardId() {
        return privateCard.getId();
    }

    /** The last digits of the card, to be shown masked. */
    public String getPrivateCreditCardNumber() {
        return privateCard.getLastFourDigits();
    }

    public boolean hasBusinessCreditCard() {
        return businessCard != null;
    }

    public String getBusinessCreditCardId() {
        return businessCard.getId();
    }

    public String getBusinessCreditCardNumber() {
        return businessCard.getLastFourDigits();
    }
}
