/*
 * Two Robolectric shadows that read the real framework state instead of the shadow's own fields.
 * Child covers every Activity and Group covers every ActivityGroup, and tests that host pages in a
 * group register both.
 */
package com.norveza;

import android.app.Activity;
import android.app.ActivityGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Activities inside an ActivityGroup as Android runs them: Robolectric's shadows answer getParent
 * and getCurrentActivity from fields of their own, which the group's LocalActivityManager never
 * sets; these answer from the framework's own state. Use with {@code @Config(shadows = ...)}.
 */
public final class Embedded {

	private Embedded() {
	}

	/** getParent is the group that LocalActivityManager attached the activity to. */
	@Implements(Activity.class)
	public static class Child extends ShadowActivity {
		@RealObject
		Activity real;

		@Implementation
		@Override
		protected Activity getParent() {
			// mParent is the Activity field that is set when the activity is attached with a
			// parent. For a top-level activity it is null, and the shadow's own answer is used.
			Activity parent = ReflectionHelpers.getField(real, "mParent");
			return parent != null ? parent : super.getParent();
		}
	}

	/** getCurrentActivity is the LocalActivityManager's current activity. */
	@Implements(ActivityGroup.class)
	public static class Group extends ShadowActivityGroup {
		@RealObject
		ActivityGroup real;

		@Implementation
		@Override
		protected Activity getCurrentActivity() {
			// Reads through the group's real LocalActivityManager, so the answer follows whichever
			// child it last started or switched to.
			return real.getLocalActivityManager().getCurrentActivity();
		}
	}
}
