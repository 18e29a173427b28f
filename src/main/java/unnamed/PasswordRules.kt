package unnamed

/** The rules a new myHRS password has to meet: eight characters, a letter and a digit, no spaces. */
object PasswordRules {

    @JvmStatic
    fun isFirstRuleMet(password: String?) = password != null && password.length >= 8

    @JvmStatic
    fun isSecondRuleMet(password: String?) = password != null && password.any { it.isLetter() } && password.any { it.isDigit() }

    @JvmStatic
    fun isThirdRuleMet(password: String?) = password != null && password.isNotEmpty() && password.none { it.isWhitespace() }

    @JvmStatic
    fun isValid(password: String?) = isFirstRuleMet(password) && isSecondRuleMet(password) && isThirdRuleMet(password)
}
