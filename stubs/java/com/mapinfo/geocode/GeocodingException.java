/*
 * Stand-in for the geocoding engine SDK, which cannot be had here: only what the plug-in uses.
 */
package com.mapinfo.geocode;

/**
 * A geocoding failure.
 */
public class GeocodingException extends Exception {

	/**
	 * @param message the message
	 * @param cause the cause
	 */
	public GeocodingException(String message, Throwable cause) {
		super(message, cause);
	}
}
