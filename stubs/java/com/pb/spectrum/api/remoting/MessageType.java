/*
 * Stand-in for the host server's API, which cannot be had here: only the members the plug-in calls.
 */
package com.pb.spectrum.api.remoting;

/**
 * The kinds of message destination.
 */
public enum MessageType {
	/** One sender, one receiver. */
	PointToPoint
}
