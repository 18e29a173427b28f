/*
 * Holds the metadata shared by parsed server responses: generic data entries, response time,
 * result code, trace id and transaction id, each of them nullable. The class-level Simple XML
 * annotation maps the fields directly and marks them as not required, so any field can stay null
 * when its element is absent. Three constructors fill the fields: with every value given, with a
 * bit mask that forces chosen values to null, or with all of them null. Plain getters and setters
 * then read and replace the fields.
 */
package com.garnolor.android.common.soapcore.baseclasses.response.base;

import com.garnolor.android.common.soapcore.baseclasses.HRSGenericData;
import com.garnolor.android.common.soapcore.baseclasses.HRSIdType;

import java.util.List;

import org.simpleframework.xml.DefaultType;

import org.simpleframework.xml.Default;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.simpleframework.xml.ElementList;

/**
 * Base class for parsed server responses, holding the common response metadata.
 */
@Default(required = false, value = DefaultType.FIELD)
public class HRSResponse {

    /**
     * The list is inline, so the repeated genericData elements sit directly inside the response
     * element with no wrapping list element around them.
     */
    @ElementList(entry = "genericData", inline = true, required = false)
    public List<HRSGenericData> genericData;

    public Long responseTimeMillis;

    public Integer resultCode;

    public String traceId;

    public HRSIdType transactionId;

    public HRSResponse(
            List<HRSGenericData> genericData,
            Long responseTimeMillis,
            Integer resultCode,
            String traceId,
            HRSIdType transactionId
    ) {
        this.genericData = genericData;
        this.responseTimeMillis = responseTimeMillis;
        this.resultCode = resultCode;
        this.traceId = traceId;
        this.transactionId = transactionId;
    }

    /**
     * Uses null for every argument whose bit is set in defaultsMask.
     */
    public HRSResponse(
            List<HRSGenericData> genericData,
            Long responseTimeMillis,
            Integer resultCode,
            String traceId,
            HRSIdType transactionId,
            int defaultsMask,
            DefaultConstructorMarker marker
    ) {
        // Each bit of defaultsMask matches one argument in declaration order: 1 genericData, 2
        // responseTimeMillis, 4 resultCode, 8 traceId and 0x10 transactionId. A set bit replaces
        // that argument with null. For example, a mask of 5 (1|4) drops genericData and resultCode
        // and keeps the other three. The marker argument is never read.
        this((defaultsMask & 1) != 0 ? null : genericData,
                (defaultsMask & 2) != 0 ? null : responseTimeMillis,
                (defaultsMask & 4) != 0 ? null : resultCode,
                (defaultsMask & 8) != 0 ? null : traceId,
                (defaultsMask & 0x10) != 0 ? null : transactionId);
    }

    public HRSResponse() {
        // All five fields start null, and callers or the XML mapping fill them afterwards through
        // the public fields or the setters.
        this(null, null, null, null, null);
    }

    public final List<HRSGenericData> getGenericData() {
        return this.genericData;
    }

    public final Long getResponseTimeMillis() {
        return this.responseTimeMillis;
    }

    public final Integer getResultCode() {
        return this.resultCode;
    }

    public final String getTraceId() {
        return this.traceId;
    }

    public final HRSIdType getTransactionId() {
        return this.transactionId;
    }

    public final void setGenericData(List<HRSGenericData> genericData) {
        this.genericData = genericData;
    }

    public final void setResponseTimeMillis(Long responseTimeMillis) {
        this.responseTimeMillis = responseTimeMillis;
    }

    public final void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public final void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public final void setTransactionId(HRSIdType transactionId) {
        this.transactionId = transactionId;
    }
}
