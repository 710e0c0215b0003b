/*
 * Callback receiving a new width and height with the previous pair.
 */
package com.norveza.errorlistener;

public interface OnResizeListener {
	void OnResize(int w, int h, int oldw, int oldh);
}
