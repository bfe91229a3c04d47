/*
 * Stand-in for the host server's API, which cannot be had here: only the members the plug-in calls.
 */
package com.g1.dcg.stage;

/**
 * A stage's source of records.
 */
public interface InputPort {

	/** @return the next record, or null at the end */
	DataMap read();
}
