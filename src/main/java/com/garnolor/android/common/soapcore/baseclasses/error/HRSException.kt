/*
 * Carries a server error parsed from a fault detail and can also be thrown as an exception.
 */
package com.garnolor.android.common.soapcore.baseclasses.error

import com.garnolor.android.common.soapcore.baseclasses.HRSIdType
import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.Element

/**
 * Each field maps to an optional element of the same name, except detailedMessage, which reads
 * detailMessage.
 */
@Default(value = DefaultType.FIELD, required = false)
data class HRSException(
    var code: Int? = null,
    override var message: String? = null,
    var traceId: String? = null,
    var transactionId: HRSIdType? = null,
    var type: String? = null,
    @field:Element(name = "detailMessage", required = false)
    var detailedMessage: String? = null,
    @Transient
    var exception: Throwable? = null
) : Exception(message, exception) {

    // Named arguments make these delegate to the primary constructor rather than to each other.
    constructor(code: Int?) : this(code = code, message = null)

    /**
     * Sets the message for both this object and the Exception base.
     */
    constructor(code: Int?, msg: String?) : this(code = code, message = msg)

    /**
     * The cause is stored in exception, which the primary constructor also passes to Exception as
     * its cause.
     */
    constructor(code: Int?, msg: String?, cause: Throwable?) : this(code, msg, exception = cause)

    companion object {
        // Pins the Java serialization version of this class.
        const val serialVersionUID = -4663238742362817411L
    }
}
