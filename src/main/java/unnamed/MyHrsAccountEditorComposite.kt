package unnamed

import com.garnolor.android.common.model.MyHrsProfile

/** The editors of one form on the account's profile, taken together. */
class MyHrsAccountEditorComposite(private val myHrsAccountManager: MyHrsAccountManager) {

    private val editors = LinkedHashSet<ProfileEditor>()

    fun addEditor(editor: ProfileEditor) {
        editors.add(editor)
    }

    fun removeEditor(editor: ProfileEditor) {
        editors.remove(editor)
    }

    fun register(editor: ProfileEditor) = addEditor(editor)

    fun unregister(editor: ProfileEditor) = removeEditor(editor)

    fun hasChanges(): Boolean {
        val profile = myHrsAccountManager.getProfile() ?: return false
        return editors.any { it.hasChanges(profile) }
    }

    /** Every editor checks (and marks) its input. */
    fun isValid() = editors.map { it.isInfoValid() }.all { it }

    /** There is an account to save the input to. */
    fun isComplete() = myHrsAccountManager.getProfile() != null

    fun updatedProfile(): MyHrsProfile = myHrsAccountManager.getProfile()!!.copy().also { profile -> editors.forEach { it.applyTo(profile) } }
}
