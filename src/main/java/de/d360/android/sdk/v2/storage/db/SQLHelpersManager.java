/*
 * Process-wide registry of SQLHelper instances by name; data sources fetch the one under
 * DEFAULT_SQL_HELPER, so it must be registered before they are first built.
 */
package de.d360.android.sdk.v2.storage.db;

import de.d360.android.sdk.v2.storage.SQLHelper;

import java.util.HashMap;
import java.util.Map;

public class SQLHelpersManager {

    public static final String DEFAULT_SQL_HELPER = "defaultSQLHelper";

    /**
     * Reached only through the synchronized methods; put replaces any helper already under that
     * name, and get returns null for an unregistered name.
     */
    private Map<String, SQLHelper> helpers = new HashMap<String, SQLHelper>();

    private SQLHelpersManager() {
    }

    public static SQLHelpersManager getInstance() {
        return InstanceHolder.instance;
    }

    public synchronized void registerHelper(SQLHelper helper, String name) {
        helpers.put(name, helper);
    }

    public synchronized SQLHelper getHelper(String name) {
        return helpers.get(name);
    }

    static class InstanceHolder {

        public static final SQLHelpersManager instance = new SQLHelpersManager();

        private InstanceHolder() {
        }
    }
}
