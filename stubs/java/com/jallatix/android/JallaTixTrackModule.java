package com.jallatix.android;

/**
 * Stand-in for com.jallatix.android.JallaTixTrackModule (ad SDK event tracking): records nothing
 * and sends nothing.
 */
public class JallaTixTrackModule {
	private static final JallaTixTrackModule instance = new JallaTixTrackModule();

	public static JallaTixTrackModule getInstance() {
		return instance;
	}

	public void pushJallaTixAction(int actionType, JallaTixAction action) {
	}
}
