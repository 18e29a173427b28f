package unnamed;

import com.garnolor.android.common.loyaltyprogram.HRSLoyaltyProgramPromotion;
import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines;

/**
 * The current bonus program promotion shown in the booking mask. No source of promotions (service
 * call or configuration value) exists in the app, so there is none: the result is null.
 */
public class FetchLoyaltyPromotionUseCase implements UseCaseWithoutCoroutines<Void, HRSLoyaltyProgramPromotion> {

    @Override
    public HRSLoyaltyProgramPromotion execute(Void param) {
        return null;
    }
}
