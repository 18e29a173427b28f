package de.d360.android.sdk.v2.sdk;

import de.d360.android.sdk.v2.utils.D360Log;

import java.util.HashMap;

/**
 * Application Container, services, instances and constants that are used in the SDK
 */
public class Container {

    /**
     * Interface to be implemented to register service
     */
    public interface Injectable {
        Object load();
    }

    /**
     * Services that are going to be lazy loaded and not yet loaded
     */
    private HashMap<String, Injectable> registeredServices = new HashMap<>();

    /**
     * Services that has been loaded
     */
    private HashMap<String, Object> loadedServices = new HashMap<>();

    public Container() {
        super();
    }

    /**
     * Register new service
     * @param target String representing target
     * @param injectable Injectable Lambda loader
     */
    public void registerService(String target, Injectable injectable) {
        // The first loader registered under a name wins while it is still unloaded. Once it is
        // loaded, a new registration under that name is accepted and replaces the cached instance
        // on the next get.
        if (!registeredServices.containsKey(target)) {
            registeredServices.put(target, injectable);
            D360Log.i("Registering service: " + target);
        }
    }

    /**
     * Get registered or already loaded service
     * @param target String
     * @return Object returned by service
     */
    public Object get(String target) {

        Object service = null;
        boolean found = false;

        // A loader runs only on the first get. Its result, even null, is then cached and returned
        // by later calls.
        if (registeredServices.containsKey(target)) {
            Injectable injectable = registeredServices.get(target);
            service = injectable.load();
            found = true;
            loadedServices.put(target, service);
            registeredServices.remove(target);
        }

        if (!found && loadedServices.containsKey(target)) {
            service = loadedServices.get(target);
            found = true;
        }

        // Unknown names log an error and return null.
        if (!found) {
            D360Log.e("Service " + target + " not found by 360 SDK");
        }

        return service;
    }
}
