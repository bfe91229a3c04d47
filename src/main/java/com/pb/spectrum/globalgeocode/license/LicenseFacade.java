package com.pb.spectrum.globalgeocode.license;

import com.g1.dcg.stage.License;
import com.g1.dcg.stage.LicenseException;
import com.pb.spectrum.globalgeocode.common.GeocodingType;
import com.pb.spectrum.globalgeocode.component.ILocationUtility;

import java.util.HashMap;

/**
 * The shared licence validator. It asks the host's licence for the feature of the stages' licence
 * module, the geocoding type and the country, e.g. "KGL.FORWARD.USA".
 */
public final class LicenseFacade implements ILicenseValidator {

	/**
	 * The licence module of the stages.
	 */
	public static final String LICENSE_MODULE = "KGL";

	private static final ILicenseValidator INSTANCE = new LicenseFacade();

	private LicenseFacade() {
	}

	/**
	 * Gets the shared validator.
	 *
	 * @return the validator
	 */
	public static ILicenseValidator getInstance() {
		return INSTANCE;
	}

	@Override
	public void checkLicense(License license, GeocodingType type, HashMap<String, String> options, ILocationUtility locationUtility, String country) throws LicenseException {
		if (!license.isFeatureLicensed(feature(type, country))) {
			throw new LicenseException(String.format("The licence does not grant %s geocoding for %s", type, country));
		}
	}

	@Override
	public void incrementLicense(License license, GeocodingType type, HashMap<String, String> options, String country) throws LicenseException {
		license.incrementUsage(feature(type, country));
	}

	private static String feature(GeocodingType type, String country) {
		return LICENSE_MODULE + "." + type + "." + country;
	}
}
