/*
 * Stand-in for the host server's API, which cannot be had here: only the members the plug-in calls.
 */
package com.g1.dcg.stage;

/**
 * A stage's sink of records.
 */
public interface OutputPort {

	/** @param record the record to write */
	void write(DataMap record);
}
