/*
 * Records whether each Service kind is running, in a static map reached through a single instance.
 * A service that was never set reads as not running. Reads and writes synchronize on that
 * instance, so the flags are consistent across threads.
 */
package de.d360.android.sdk.v2.sdk.thread;

import de.d360.android.sdk.v2.utils.D360Log;

import java.util.HashMap;

public class Manager {

    public static enum Service {
        REQUEST, GCM_REGISTRATION;
    }

    private static HashMap<Service, Boolean> states = new HashMap<Service, Boolean>();

    // singleton holder
    static class InstanceHolder {

        public static final Manager instance = new Manager();

        private InstanceHolder() {
        }
    }

    private Manager() {
    }

    public static Manager getInstance() {
        return Manager.InstanceHolder.instance;
    }

    public void setRunning(Service service) {
        this.setServiceState(service, true);
    }

    public synchronized boolean isRunning(Service service) {
        Boolean val = states.get(service);
        return (null != val) ? val.booleanValue() : false;
    }

    public void setNotRunning(Service service) {
        this.setServiceState(service, false);
    }

    synchronized private void setServiceState(Service service, boolean running) {
        D360Log.d("Manager::setServiceState() new state: [" + service + "] = " + running);
        states.put(service, running);
    }
}
