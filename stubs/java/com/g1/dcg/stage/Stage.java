/*
 * Stand-in for the host server's API, which cannot be had here: only the members the plug-in calls.
 */
package com.g1.dcg.stage;

/**
 * A data-flow stage.
 */
public interface Stage {

	/**
	 * Runs the stage over the records of its context.
	 *
	 * @param context the run's context
	 * @throws StageException when the stage cannot run
	 */
	void execute(StageContext context) throws StageException;
}
