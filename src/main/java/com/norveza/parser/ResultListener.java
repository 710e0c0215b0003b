/*
 * Single-method callback that ResultProvider's four-argument fetch takes as an optional listener.
 */
package com.norveza.parser;

public interface ResultListener {
	void onComplete();
}
