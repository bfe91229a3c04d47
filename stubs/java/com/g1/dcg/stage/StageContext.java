/*
 * Stand-in for the host server's API, which cannot be had here: only the members the plug-in calls.
 */
package com.g1.dcg.stage;

import java.util.List;
import java.util.Map;

/**
 * What the host hands a stage for one run.
 */
public interface StageContext {

	/** @return the stage options */
	Map<String, String> getOptions();

	/** @return whether this is a preview run */
	boolean isPreview();

	/**
	 * @param type the interface wanted, such as License or DataMapFactory
	 * @return the host's implementation of it
	 */
	<T> T getInterface(Class<T> type);

	/** @return the input port with the given index */
	InputPort getInputPort(int index);

	/** @return the field names of the input port with the given index */
	List<String> getInputPortFieldNames(int index);

	/** @return the output port with the given index */
	OutputPort getOutputPort(int index);
}
