/*
 * Carries SDK start-up settings: credentials, logger severity, an enabled flag, counters and event
 * options. The constructor checks the credentials and disables the instance when they are missing.
 * EventsOptions is an Observable, so code that registers as an observer hears about tracking and
 * batch-size changes through chained setters. Other settings are read through getters.
 */
package com.zenleren.sdk;

import java.util.Observable;

import unnamed.SdkConfiguration;
import unnamed.Logger;

public class D360Options {

    private String appId;
    private String apiKey;
    private D360LoggerSeverity loggerSeverity;

    /**
     * No setter in this class changes it, so every instance reports 1800.
     */
    private Integer sessionTimeout = 1800;

    private SdkConfiguration configuration;

    private int queueSize = 10;

    private boolean enabled = true;

    private EventsOptions eventsOptions = new EventsOptions();

    private Counters counters = new Counters();

    public static class Counters {

        private int count = 0;
        private int maxCount;

        public int getCount() {
            return count;
        }

        public int getMaxCount() {
            return maxCount;
        }

    }

    /**
     * Each setter notifies observers synchronously and only when the new value differs from the
     * stored one, so repeating a value is silent.
     */
    public static class EventsOptions extends Observable {

        public enum Category {
            EVENTS_TRACKING
        }

        private boolean eventsTracking = false;
        private boolean sessionTracking = false;

        private int batchSize = 10;

        public boolean isEventsTracking() {
            return eventsTracking;
        }

        public EventsOptions setEventsTracking(boolean eventsTracking) {
            if (this.eventsTracking != eventsTracking) {
                this.eventsTracking = eventsTracking;

                // Observable skips its observers unless setChanged is called first.
                setChanged();
                // Events tracking and session tracking both report the same EVENTS_TRACKING
                // category.
                notifyObservers(Category.EVENTS_TRACKING);
            }

            return this;
        }

        public boolean isSessionTracking() {
            return sessionTracking;
        }

        public EventsOptions setSessionTracking(boolean sessionTracking) {
            if (this.sessionTracking != sessionTracking) {
                this.sessionTracking = sessionTracking;

                setChanged();
                notifyObservers(Category.EVENTS_TRACKING);
            }

            return this;
        }

        public int getBatchSize() {
            return batchSize;
        }

        public EventsOptions setBatchSize(int batchSize) {
            if (this.batchSize != batchSize) {
                this.batchSize = batchSize;

                setChanged();
                // Batch-size changes notify with a null argument, so observers cannot tell them
                // apart by category.
                notifyObservers();
            }

            return this;
        }

    }

    /**
     * Basic constructor.
     *
     * @param _appId  Your D360 App Id.
     * @param _apiKey Your D360 API key associated to the app ID.
     */
    public D360Options(String _appId, String _apiKey) {
        // Null or empty credentials are logged and leave the SDK disabled, with appId and apiKey
        // left null.
        if (_appId == null || _apiKey == null || _appId.length() <= 0 || _apiKey.length() <= 0) {
            Logger.error("[D360Options] The appId and apiKey shouldn't be null nor empty!");
            enabled = false;
        } else {
            appId = _appId;
            apiKey = _apiKey;
        }

        // The default is DEBUG even when the credentials are rejected; setLoggerSeverity can
        // change it afterwards.
        loggerSeverity = D360LoggerSeverity.DEBUG;
    }

    public String getAppId() {
        return appId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public D360LoggerSeverity getLoggerSeverity() {
        return loggerSeverity;
    }

    /**
     * Changes the severity of the logger.
     *
     * @param loggerSeverity The minimum level of severity to see in the console.
     * @return Current instance of the D360Options, to allow chaining calls.
     */
    public D360Options setLoggerSeverity(final D360LoggerSeverity loggerSeverity) {
        this.loggerSeverity = loggerSeverity;
        return this;
    }

    public Integer getSessionTimeout() {
        return sessionTimeout;
    }

    public SdkConfiguration getConfiguration() {
        return configuration;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public D360Options disable() {
        // Nothing in this class sets enabled back to true, so disabling lasts for the life of the
        // instance.
        enabled = false;
        return this;
    }

    public EventsOptions getEventsOptions() {
        return eventsOptions;
    }

    public Counters getCounters() {
        return counters;
    }

}
