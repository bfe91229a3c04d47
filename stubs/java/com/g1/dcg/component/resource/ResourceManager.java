/*
 * Stand-in for the host server's API, which cannot be had here: only the members the plug-in calls.
 */
package com.g1.dcg.component.resource;

import java.util.Collection;

/**
 * The host's resources by name.
 */
public interface ResourceManager {

	/** @return the named resource, or null when there is none */
	Resource get(String name) throws ResourceException;

	/** @return the names of all resources */
	Collection<String> listNames() throws ResourceException;
}
