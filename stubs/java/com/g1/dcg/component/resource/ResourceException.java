/*
 * Stand-in for the host server's API, which cannot be had here: only the members the plug-in calls.
 */
package com.g1.dcg.component.resource;

/**
 * A failure to look a resource up.
 */
public class ResourceException extends Exception {
}
