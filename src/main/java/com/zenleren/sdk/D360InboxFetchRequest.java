/*
 * Holds the read and delete filters for an inbox fetch; the constructor sets them once and only
 * getters expose them.
 */
package com.zenleren.sdk;

public class D360InboxFetchRequest {

    private ReadFilter readFilter = ReadFilter.ANY;
    private DeleteFilter deleteFilter = DeleteFilter.ANY;

    /**
     * These assignments overwrite the ANY field defaults, so a null argument leaves that filter
     * null.
     */
    public D360InboxFetchRequest(ReadFilter readFilter, DeleteFilter deleteFilter) {
        this.readFilter = readFilter;
        this.deleteFilter = deleteFilter;
    }

    public ReadFilter getReadFilter() {
        return readFilter;
    }

    public DeleteFilter getDeleteFilter() {
        return deleteFilter;
    }

    public enum ReadFilter {
        ANY, READ, NOT_READ
    }

    public enum DeleteFilter {
        ANY, DELETED, NOT_DELETED
    }

}
