/*
 * Stand-in for the host server's API, which cannot be had here: only the members the plug-in calls.
 */
package com.pb.spectrum.api.remoting;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an interface whose implementation the host reaches on another node.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RemoteManager {

	/** The bean that implements it. */
	String beanName();

	/** The nodes it runs on. */
	NodeFilter nodeType();

	/** How messages reach it. */
	MessageType destinationType();

	/** Whether calls return at once. */
	boolean async();
}
