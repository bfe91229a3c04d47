/*
 * Stand-in for the host server's API, which cannot be had here: only the members the plug-in calls.
 */
package com.g1.dcg.component;

/**
 * A component that is missing or not usable.
 */
public class ConfigurationException extends Exception {

	/** @param message the message */
	public ConfigurationException(String message) {
		super(message);
	}

	/** @param cause the cause */
	public ConfigurationException(Throwable cause) {
		super(cause);
	}
}
