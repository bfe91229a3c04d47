package com.pb.spectrum.geocoding.model;

/**
 * The Interface DataConfigurationRuntimeManager.
 */
public interface DataConfigurationRuntimeManager extends DataConfigurationRuntimeProvider  {

	
}
