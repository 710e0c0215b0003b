package com.jallatix.android;

import android.os.Bundle;

/**
 * Stand-in for com.jallatix.android.JallaTixAction (ad SDK): the parameters of a tracked event.
 */
public class JallaTixAction {
	public Bundle params = new Bundle();
}
