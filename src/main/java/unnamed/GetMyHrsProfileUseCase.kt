package unnamed

import com.garnolor.android.common.model.MyHrsProfile

/** The logged-in user's profile, as a copy to edit (null when logged out). */
class GetMyHrsProfileUseCase(private val myHrsAccountManager: MyHrsAccountManager) : UnitUseCase<MyHrsProfile?> {

    override fun execute(params: Unit): MyHrsProfile? = myHrsAccountManager.getProfile()?.copy()
}
