/*
 * Tracks which activities are open and reports when the app as a whole opens or closes. Activity
 * callbacks add or remove a key in openActivities. An AppStateHandler then compares the list with
 * the stored state and tells listeners only when the state flips. Opening is checked at once, but
 * closing is checked after a delay, so a quick move between activities does not show up as a
 * close.
 */
package com.zenleren.sdk.services.appactivity;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.AppActivityListener;
import unnamed.Logger;

public class AppActivityWatcher {

    private AppState state = AppState.CLOSE;
    private ReentrantLock lock = new ReentrantLock();
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the watcher, and
     * delayed checks run there.
     */
    private Handler handler = new Handler();
    private ArrayList<String> openActivities = new ArrayList<>();
    private ArrayList<AppActivityListener> listeners = new ArrayList<>();

    private boolean firstSwitch = true;

    public void addListener(AppActivityListener listener) {
        listeners.add(listener);
    }

    enum AppState {
        OPEN,
        CLOSE
    }

    class AppStateHandler implements Runnable {

        private AppStateHandler() {
        }

        @Override
        public void run() {
            lock.lock();
            try {
                AppState newState = null;
                // Any open activity means OPEN, and an empty list means CLOSE.
                if (openActivities.size() > 0) {
                    newState = AppState.OPEN;
                } else {
                    newState = AppState.CLOSE;
                }
                if (state != newState) {
                    Logger.info("[AppActivityWatcher.AppStateHandler#run()] Switching the app state: " + state + " -> " + newState);
                    state = newState;
                    notifyListeners(state, firstSwitch);
                    // The state starts at CLOSE, so the first switch is always to OPEN, and
                    // onAppOpened(true) fires only once.
                    firstSwitch = false;
                }
            } finally {
                lock.unlock();
            }
        }

        private void notifyListeners(AppActivityWatcher.AppState state, boolean firstSwitch) {
            for (AppActivityListener listener : listeners) {
                switch (state) {
                    case OPEN:
                        listener.onAppOpened(firstSwitch);
                        break;
                    case CLOSE:
                        listener.onAppClosed();
                        break;
                }
            }
        }

    }

    public void onActivityOpened(Activity activity) {
        String activityKey = activityKey(activity);
        // Opening the same activity instance twice adds two entries, and removeActivity clears
        // them all at once.
        openActivities.add(activityKey);
        String activityName = activity.getClass().getName();

        for (AppActivityListener listener : listeners) {
            listener.onActivityOpened(activityName);
        }

        updateAppState(false);
    }

    public void onActivityClosed(Activity activity) {
        removeActivity(activityKey(activity));
        // Example: A closes, the list empties and a check is queued for 1000 ms. B opens within
        // that time, the immediate check finds OPEN unchanged, and the later check also finds one
        // entry, so listeners never see a close.
        updateAppState(true);
    }

    private void removeActivity(String activityKey) {
        for (int i = 0; i < openActivities.size(); i++) {
            if (openActivities.get(i).contentEquals(activityKey)) {
                openActivities.remove(i);
                // Stepping back keeps the index on the element that moved into the removed slot,
                // so adjacent duplicates are not skipped.
                i--;
            }
        }
    }

    private void updateAppState(boolean withDelay) {
        lock.lock();
        try {
            Runnable handlerInstance = new AppStateHandler();
            if (withDelay) {
                // Queued messages with code 0 are dropped before the new delayed check is posted.
                handler.removeMessages(0);
                handler.postDelayed(handlerInstance, 1000);
            } else {
                // The check runs on the calling thread while the lock is held; ReentrantLock lets
                // run() take the same lock again.
                handlerInstance.run();
            }
        } finally {
            lock.unlock();
        }
    }

    private String activityKey(Activity activity) {
        String name = activity.getClass().getName();
        // Adding the hash code keeps two live instances of the same activity class as separate
        // entries.
        return name + String.valueOf(activity.hashCode());
    }

}
