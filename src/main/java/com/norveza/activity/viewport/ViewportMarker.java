/*
 * Declares no members, so implementing it only tags a type.
 */
package com.norveza.activity.viewport;

public interface ViewportMarker {
}
