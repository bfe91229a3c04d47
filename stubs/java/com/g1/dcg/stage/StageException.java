/*
 * Stand-in for the host server's API, which cannot be had here: only the members the plug-in calls.
 */
package com.g1.dcg.stage;

/**
 * A stage failure.
 */
public class StageException extends Exception {

	/** @param message the message */
	public StageException(String message) {
		super(message);
	}

	/**
	 * @param message the message
	 * @param cause the cause
	 */
	public StageException(String message, Throwable cause) {
		super(message, cause);
	}
}
