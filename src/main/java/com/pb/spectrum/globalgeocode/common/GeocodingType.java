package com.pb.spectrum.globalgeocode.common;

/**
 * The kinds of geocoding a stage does, each licensed on its own.
 */
public enum GeocodingType {
	/** Address to location. */
	FORWARD,
	/** Location to address. */
	REVERSE,
	/** Type-ahead address completion. */
	INTERACTIVE,
	/** Address by key. */
	KEY_LOOKUP
}
