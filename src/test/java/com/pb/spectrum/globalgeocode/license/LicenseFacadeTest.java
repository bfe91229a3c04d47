/*
 * Tests the shared LicenseFacade against a licence that grants only KGL.FORWARD.USA and records
 * every feature whose use is counted.
 */
package com.pb.spectrum.globalgeocode.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.g1.dcg.stage.License;
import com.g1.dcg.stage.LicenseException;
import com.pb.spectrum.globalgeocode.common.GeocodingType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class LicenseFacadeTest {

	/** Grants one feature and counts uses. */
	private static final class OneFeatureLicense implements License {
		final List<String> uses = new ArrayList<String>();

		@Override
		public boolean isFeatureLicensed(String feature) {
			return feature.equals("KGL.FORWARD.USA");
		}

		@Override
		public void incrementUsage(String feature) {
			uses.add(feature);
		}
	}

	/**
	 * Options and engine are passed as null in these tests, because the facade builds the feature
	 * from the type and country alone.
	 */
	private final ILicenseValidator validator = LicenseFacade.getInstance();

	private final OneFeatureLicense license = new OneFeatureLicense();

	@Test
	public void aRefusalNamesTypeAndCountry() throws Exception {
		validator.checkLicense(license, GeocodingType.FORWARD, null, null, "USA");
		try {
			// Same country, different type: the feature becomes KGL.REVERSE.USA, which is not
			// granted.
			validator.checkLicense(license, GeocodingType.REVERSE, null, null, "USA");
			fail();
		} catch (LicenseException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("REVERSE") && e.getMessage().contains("USA"));
		}
	}

	@Test
	public void aUseIsCountedForItsFeature() throws Exception {
		// incrementLicense counts the use without checking the grant first, so it records exactly
		// the feature string that checkLicense would ask about.
		validator.incrementLicense(license, GeocodingType.FORWARD, null, "USA");
		assertEquals(Collections.singletonList("KGL.FORWARD.USA"), license.uses);
	}
}
