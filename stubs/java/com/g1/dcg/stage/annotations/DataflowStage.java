/*
 * Stand-in for the host server's API, which cannot be had here: only the members the plug-in calls.
 */
package com.g1.dcg.stage.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as a data-flow stage that the host creates and runs.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DataflowStage {

	/** The stage name. */
	String name();

	/** The licence module that grants the stage. */
	String licenseModule();

	/** The resource that describes the stage's input fields. */
	String stageInterface();

	/** Whether output ports may be added at run time. */
	boolean allowDynamicOutputPorts() default false;
}
