/*
 * Holds the application's foreground or background state and a context identifier. Both stay null
 * until set, and only setContextId returns the instance for chaining.
 */
package com.zenleren.sdk.tracking.d360.action.models;

public class ApplicationContext {

    public enum ApplicationState {
        FOREGROUND,
        BACKGROUND
    }

    private ApplicationState state;

    public ApplicationState getState() {
        return state;
    }

    public void setState(ApplicationState state) {
        this.state = state;
    }

    private String contextId;

    public String getContextId() {
        return contextId;
    }

    public ApplicationContext setContextId(String contextId) {
        this.contextId = contextId;
        return this;
    }
}
