package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnolor.android.common.model.loyaltyprogram.ChainBonusCard;
import com.garnolor.android.common.model.loyaltyprogram.ChainLoyaltyProgramType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The chain loyalty card numbers the user gave, one per program, kept on the device. */
public class ChainLoyaltyStorage {

    private final SharedPreferences preferences;

    public ChainLoyaltyStorage(Context context) {
        preferences = context.getSharedPreferences("chain_loyalty_cards", Context.MODE_PRIVATE);
    }

    /** Keeps the card's number for its program; a null card (no valid input) keeps nothing. */
    public void save(ChainBonusCard card) {
        if (card != null) {
            preferences.edit().putString(card.getCardType().name(), card.getCardNumber()).apply();
        }
    }

    public List<ChainBonusCard> load() {
        List<ChainBonusCard> cards = new ArrayList<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            cards.add(new ChainBonusCard(ChainLoyaltyProgramType.valueOf(entry.getKey()), (String) entry.getValue()));
        }
        return cards;
    }
}
