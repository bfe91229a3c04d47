/*
 * Stand-in for the host server's API, which cannot be had here: only the members the plug-in calls.
 */
package com.g1.dcg.component.resource;

/**
 * A named resource, such as a database, and its parts.
 */
public interface Resource {

	/** @return the named part, or null */
	Object get(String name);
}
