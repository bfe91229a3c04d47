/*
 * Stand-in for the host server's API, which cannot be had here: only the members the plug-in calls.
 */
package com.g1.dcg.component;

import java.util.Date;

/**
 * An expiry date and whether passing it is fatal.
 */
public class ExpirationInfo {

	private final Date expires;

	private final boolean fatal;

	/**
	 * @param expires the expiry date
	 * @param fatal whether passing the date is fatal
	 */
	public ExpirationInfo(Date expires, boolean fatal) {
		this.expires = expires;
		this.fatal = fatal;
	}

	/** @return EXPIRED once the date has passed, VALID before */
	public Expirable.STATUS check() {
		return new Date().after(expires) ? Expirable.STATUS.EXPIRED : Expirable.STATUS.VALID;
	}

	/** @return true once a fatal date has passed */
	public boolean isFatallyExpired() {
		return fatal && check() == Expirable.STATUS.EXPIRED;
	}
}
