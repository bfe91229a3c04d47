/*
 * Stand-in for the host server's API, which cannot be had here: only the members the plug-in calls.
 */
package com.g1.dcg.stage;

import java.util.Map;

/**
 * Makes records.
 */
public interface DataMapFactory {

	/** @return a record holding the given field values */
	DataMap create(Map<String, ?> values);
}
