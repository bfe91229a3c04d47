/*
 * Stand-in for the geocoding engine SDK, which cannot be had here: only what the plug-in uses.
 */
package com.mapinfo.dto;

/**
 * The configured dictionaries.
 */
public class ConfiguredDictionaryResponse {
}
