/*
 * Empty marker interface with no methods; implementing it adds no behaviour.
 */
package com.norveza.activity.viewport;

public interface MenuMarker {
}
