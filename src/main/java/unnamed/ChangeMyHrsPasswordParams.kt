package unnamed

/** The user's current password and the one to replace it. */
data class ChangeMyHrsPasswordParams(val oldPassword: String?, val newPassword: String?)
