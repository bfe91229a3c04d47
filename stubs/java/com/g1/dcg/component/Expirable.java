/*
 * Stand-in for the host server's API, which cannot be had here: only the members the plug-in calls.
 */
package com.g1.dcg.component;

/**
 * A component that expires.
 */
public interface Expirable {

	/** The state of an expiry date. */
	enum STATUS {
		/** Before the date. */
		VALID,
		/** Past the date. */
		EXPIRED
	}

	/** @return the expiry, or null when there is none */
	ExpirationInfo getExpirationInfo();
}
