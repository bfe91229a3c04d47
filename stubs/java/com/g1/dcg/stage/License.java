/*
 * Stand-in for the host server's API, which cannot be had here: only the members the plug-in calls.
 */
package com.g1.dcg.stage;

/**
 * The licence that the host grants a plug-in.
 */
public interface License {

	/**
	 * @param feature the feature name
	 * @return whether the feature is granted
	 */
	boolean isFeatureLicensed(String feature);

	/**
	 * Counts one use of a feature.
	 *
	 * @param feature the feature name
	 */
	void incrementUsage(String feature);
}
