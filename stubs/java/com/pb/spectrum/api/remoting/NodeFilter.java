/*
 * Stand-in for the host server's API, which cannot be had here: only the members the plug-in calls.
 */
package com.pb.spectrum.api.remoting;

/**
 * The kinds of node.
 */
public enum NodeFilter {
	/** A runtime node. */
	Runtime
}
