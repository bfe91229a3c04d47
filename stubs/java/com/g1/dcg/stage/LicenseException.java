/*
 * Stand-in for the host server's API, which cannot be had here: only the members the plug-in calls.
 */
package com.g1.dcg.stage;

/**
 * A licence refusal.
 */
public class LicenseException extends Exception {

	/** @param message the message */
	public LicenseException(String message) {
		super(message);
	}
}
