/*
 * Holds one switch status string, set and read through plain accessors that never check its value.
 */
package com.sq.sdk.offerwallswitch;

/**
 * Offer wall switch, status "1" is on.
 */
public class OWSwitchInfo {

	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
