/*
 * Base class for request payloads: it holds the shared credentials, locale, session, SSO tokens,
 * generic criteria, timeout and transaction id, and createEnvelope wraps a request for sending.
 * The criteria list is created by the constructor and must never be null, because the add and
 * clear methods use it directly without a check. Methods that touch the list through this class
 * lock on the request object. Subclasses extend removePersonalData by calling this version first,
 * which passes the flag on to the MyHRS credentials when they are present.
 */
package com.garnolor.android.common.soapcore.baseclasses.request.base;

import com.garnolor.android.common.soapcore.baseclasses.HRSCredentials;
import com.garnolor.android.common.soapcore.baseclasses.HRSGenericCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSIdType;
import com.garnolor.android.common.soapcore.baseclasses.HRSLocale;
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSCredentials;
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSSsoTokens;
import com.garnolor.android.common.soapcore.baseclasses.HRSSession;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.DefaultType;

import org.simpleframework.xml.Default;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.simpleframework.xml.ElementList;
import kotlin.jvm.internal.Intrinsics;

@Default(value = DefaultType.FIELD, required = false)
public class HRSRequest {
    public HRSCredentials credentials;

    /**
     * Inline means each criterion is written as its own genericCriteria element directly inside
     * the request, with no wrapping list element.
     */
    @ElementList(entry = "genericCriteria", inline = true, required = false)
    public List<HRSGenericCriterion> genericCriteria;
    public HRSLocale locale;
    public HRSMyHRSCredentials myHRSCredentials;
    public HRSSession session;
    public HRSMyHRSSsoTokens ssoTokens;
    public Long timeoutMillis;
    public HRSIdType transactionId;

    public final HRSCredentials getCredentials() {
        return this.credentials;
    }

    public final void setCredentials(HRSCredentials credentials) {
        this.credentials = credentials;
    }

    public final HRSMyHRSCredentials getMyHRSCredentials() {
        return this.myHRSCredentials;
    }

    public final void setMyHRSCredentials(HRSMyHRSCredentials myHRSCredentials) {
        this.myHRSCredentials = myHRSCredentials;
    }

    public final HRSSession getSession() {
        return this.session;
    }

    public final void setSession(HRSSession session) {
        this.session = session;
    }

    public final HRSMyHRSSsoTokens getSsoTokens() {
        return this.ssoTokens;
    }

    public final void setSsoTokens(HRSMyHRSSsoTokens ssoTokens) {
        this.ssoTokens = ssoTokens;
    }

    public final HRSLocale getLocale() {
        return this.locale;
    }

    public final void setLocale(HRSLocale locale) {
        this.locale = locale;
    }

    /**
     * A null criterion is ignored. The duplicate check uses the list's contains, so a criterion
     * equal to one already present is not added again. Because of this, repeated calls with equal
     * values leave only one entry.
     */
    public final synchronized void addGenericCriteria(HRSGenericCriterion criterion) {
        if (criterion != null) {
            if (!this.genericCriteria.contains(criterion)) {
                this.genericCriteria.add(criterion);
            }
        }
    }

    /**
     * key and value must both be non-null, or Intrinsics throws before anything is added. The pair
     * becomes a new criterion that goes through addGenericCriteria, so duplicates are still
     * skipped. Returning this allows chained calls such as addGenericCriterion("a",
     * "1").addGenericCriterion("b", "2").
     */
    public final synchronized HRSRequest addGenericCriterion(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        addGenericCriteria(new HRSGenericCriterion(key, value));
        return this;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this request.
     */
    public final synchronized List<HRSGenericCriterion> getGenericCriteria() {
        return this.genericCriteria;
    }

    /**
     * A null list is rejected with an exception. The given list is stored as it is and is not
     * copied.
     */
    public final void setGenericCriteria(List<HRSGenericCriterion> genericCriteria) {
        Intrinsics.checkNotNullParameter(genericCriteria, "<set-?>");
        this.genericCriteria = genericCriteria;
    }

    /**
     * Empties the current list in place and keeps the same list object.
     */
    public final synchronized void clearGenericCriteria() {
        this.genericCriteria.clear();
    }

    public final Long getTimeoutMillis() {
        return this.timeoutMillis;
    }

    public final void setTimeoutMillis(Long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public final HRSIdType getTransactionId() {
        return this.transactionId;
    }

    public final void setTransactionId(HRSIdType transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * The boolean is passed on to the credentials whether it is true or false. When
     * myHRSCredentials is null, nothing happens. The field is read into a local once, so the check
     * and the call use the same object.
     */
    public void removePersonalData(boolean removePersonalData) {
        HRSMyHRSCredentials myHRSCredentials = this.myHRSCredentials;
        if (myHRSCredentials != null) {
            myHRSCredentials.removePersonalData(removePersonalData);
        }
    }

    /**
     * Each call builds a new chain of wrappers around this same request: HRSRequestData inside
     * HRSRequestBody inside HRSRequestEnvelope.
     */
    public final HRSRequestEnvelope createEnvelope() {
        return new HRSRequestEnvelope(new HRSRequestBody(new HRSRequestData(this)));
    }

    public HRSRequest(HRSCredentials credentials, HRSMyHRSCredentials myHRSCredentials, HRSLocale locale, HRSSession session, HRSMyHRSSsoTokens ssoTokens, List<HRSGenericCriterion> genericCriteria, Long timeoutMillis, HRSIdType transactionId) {
        // genericCriteria is the only argument checked for null, because the criteria methods
        // depend on the list existing. All other fields may be null.
        Intrinsics.checkNotNullParameter(genericCriteria, "genericCriteria");
        this.credentials = credentials;
        this.myHRSCredentials = myHRSCredentials;
        this.locale = locale;
        this.session = session;
        this.ssoTokens = ssoTokens;
        this.genericCriteria = genericCriteria;
        this.timeoutMillis = timeoutMillis;
        this.transactionId = transactionId;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public HRSRequest(HRSCredentials credentials, HRSMyHRSCredentials myHRSCredentials, HRSLocale locale, HRSSession session, HRSMyHRSSsoTokens ssoTokens, List<HRSGenericCriterion> genericCriteria, Long timeoutMillis, HRSIdType transactionId, int mask, DefaultConstructorMarker marker) {
        // Bit 0x20 swaps in a new empty ArrayList rather than null, which keeps the list non-null.
        // Bit 0x80 is tested the other way round (== 0) but has the same effect: set means null.
        // For example, mask 0x21 makes credentials null and the criteria list empty, and keeps the
        // other arguments.
        this((mask & 1) != 0 ? null : credentials, (mask & 2) != 0 ? null : myHRSCredentials, (mask & 4) != 0 ? null : locale,
                (mask & 8) != 0 ? null : session, (mask & 0x10) != 0 ? null : ssoTokens,
                (mask & 0x20) != 0 ? new ArrayList<HRSGenericCriterion>() : genericCriteria, (mask & 0x40) != 0 ? null : timeoutMillis, (mask & 0x80) == 0 ? transactionId : null);
    }

    public HRSRequest() {
        // Mask 255 is 0xFF, so all eight bits are set: seven fields start null and genericCriteria
        // starts as a new empty list.
        this(null, null, null, null, null, null, null, null, 255, null);
    }
}
