package com.pb.spectrum.globalgeocode.license;

import com.g1.dcg.stage.License;
import com.g1.dcg.stage.LicenseException;
import com.pb.spectrum.globalgeocode.common.GeocodingType;
import com.pb.spectrum.globalgeocode.component.ILocationUtility;

import java.util.HashMap;

/**
 * Checks and counts the licensed use of a geocoding type for a country.
 */
public interface ILicenseValidator {

	/**
	 * Checks that the licence grants the type for the country.
	 *
	 * @param license the host's licence
	 * @param type the geocoding type
	 * @param options the stage options
	 * @param locationUtility the engine in use
	 * @param country the country code
	 * @throws LicenseException when the licence does not grant it
	 */
	void checkLicense(License license, GeocodingType type, HashMap<String, String> options, ILocationUtility locationUtility, String country) throws LicenseException;

	/**
	 * Counts one use of the type for the country.
	 *
	 * @param license the host's licence
	 * @param type the geocoding type
	 * @param options the stage options
	 * @param country the country code
	 * @throws LicenseException when the use cannot be counted
	 */
	void incrementLicense(License license, GeocodingType type, HashMap<String, String> options, String country) throws LicenseException;
}
