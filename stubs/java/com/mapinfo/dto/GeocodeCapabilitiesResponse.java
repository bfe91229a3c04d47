/*
 * Stand-in for the geocoding engine SDK, which cannot be had here: only what the plug-in uses.
 */
package com.mapinfo.dto;

/**
 * The engine's capabilities.
 */
public class GeocodeCapabilitiesResponse {
}
