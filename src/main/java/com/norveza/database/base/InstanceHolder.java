/*
 * Lazily created process-wide singleton with no state; getInstance is synchronized, so concurrent
 * first calls create only one instance.
 */
package com.norveza.database.base;

public final class InstanceHolder {

    private static InstanceHolder instance = null;

    private InstanceHolder() {
    }

    public static synchronized InstanceHolder getInstance() {
        if (instance == null) {
            instance = new InstanceHolder();
        }
        return instance;
    }
}
