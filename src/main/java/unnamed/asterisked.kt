package unnamed

/** A personal value replaced by asterisks (see [StringUtils.mask]). */
fun String?.asterisked(): String? = StringUtils.mask(this)
