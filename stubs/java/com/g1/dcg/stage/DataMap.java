/*
 * Stand-in for the host server's API, which cannot be had here: only the members the plug-in calls.
 */
package com.g1.dcg.stage;

/**
 * One record: field values by name.
 */
public interface DataMap {

	/** @return the value of the named field, or null */
	Object get(String name);
}
