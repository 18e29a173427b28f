/*
 * Holds one queued request as plain fields with getters and setters: the target uri, method and
 * payload, the send status and last response code, retry bookkeeping and three timestamps.
 */
package de.d360.android.sdk.v2.storage.db.model;

/** A request waiting in the send queue (table requestQueue). Status: 0 new, 1 waiting for registration, 2 sending, 3 sent, 4 failed, 5 given up. */
public class QueueMessageModel extends AbstractModel {

    private String uri;
    private String method;
    private String payload;
    /**
     * The model does not check that status stays within the 0 to 5 codes listed above; any int is
     * stored.
     */
    private int status;
    private int responseCode;
    /**
     * Counted by the caller; nothing here increments it or caps it.
     */
    private int errorCount;
    /**
     * nextTryAfter, createdAt, updatedAt and sendBefore are plain longs with no unit or ordering
     * enforced here.
     */
    private long nextTryAfter;
    private long createdAt;
    private long updatedAt;
    private long sendBefore;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public long getNextTryAfter() {
        return nextTryAfter;
    }

    public void setNextTryAfter(long nextTryAfter) {
        this.nextTryAfter = nextTryAfter;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getSendBefore() {
        return sendBefore;
    }

    public void setSendBefore(long sendBefore) {
        this.sendBefore = sendBefore;
    }

    @Override
    public String toString() {
        // The payload is printed in full, so log lines grow with the request body.
        return "QueueMessageModel[id=" + getId() + ", uri=" + uri + ", method=" + method + ", payload=" + payload + ", status=" + status + "]";
    }
}
