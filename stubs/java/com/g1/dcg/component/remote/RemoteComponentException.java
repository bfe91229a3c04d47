/*
 * Stand-in for the host server's API, which cannot be had here: only the members the plug-in calls.
 */
package com.g1.dcg.component.remote;

/**
 * A failure of a remote component.
 */
public class RemoteComponentException extends Exception {

	/** @param cause the cause */
	public RemoteComponentException(Throwable cause) {
		super(cause);
	}
}
