package unnamed;

import android.view.View;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.model.loyaltyprogram.BonusCard;
import com.garnolor.android.common.model.myhrs.ReservationInformation;

/**
 * The loyalty card a reservation was booked with: its program and number; hidden without one.
 */
public class BonusCardViewController {

    private final View layout;
    private final TextView cardView;
    private final LanguageRecognizer languageRecognizer;

    public BonusCardViewController(View rootView, LanguageRecognizer languageRecognizer) {
        layout = rootView.findViewById(R.id.reservation_bonus_card_layout);
        cardView = rootView.findViewById(R.id.reservation_bonus_card);
        this.languageRecognizer = languageRecognizer;
    }

    public void show(ReservationInformation information) {
        BonusCard card = information != null && information.isBonusCardEnabled() ? information.getBonusCard() : null;
        layout.setVisibility(card != null ? View.VISIBLE : View.GONE);
        if (card != null) {
            // German texts put the number before the program, e.g. "1234 (HRS)".
            cardView.setText(languageRecognizer.isGerman() ? card.getCardNumber() + " (" + card.getCardType() + ")" : card.getCardType() + " " + card.getCardNumber());
        }
    }
}
