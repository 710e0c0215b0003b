/*
 * Checked exception whose text states that a ScrollView must have exactly one child.
 */
package com.norveza.exception;

/**
 * 在scrollview里面只能有一个子元素
 */
public final class ChildCountException extends Exception {
	@Override
	public final String toString() {
		return "ScrollView的子元素必须有且仅有一个";
	}
}
