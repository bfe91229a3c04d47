/*
 * Tests that RestSecurityFilter, used as a collection of open path patterns, is empty by default
 * and holds three patterns, the arcgis one among them, once LOCATOR_REST_AUTH_DISABLED is "true".
 */
package com.pb.spectrum.geocoding.config.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class RestSecurityFilterTest {

	/**
	 * System properties are shared by the whole JVM, so this runs after every test to keep the
	 * switch from leaking into other tests.
	 */
	@After
	public void clearProperty() {
		System.clearProperty("LOCATOR_REST_AUTH_DISABLED");
	}

	@Test
	public void arcgisPathsAreOpenOnlyWhenAuthIsOff() {
		// Auth stays on unless the property turns it off.
		assertTrue(new RestSecurityFilter().isEmpty());
		System.setProperty("LOCATOR_REST_AUTH_DISABLED", "true");
		RestSecurityFilter open = new RestSecurityFilter();
		assertEquals(3, open.size());
		assertTrue(open.contains("/rest/GlobalGeocode/arcgis/**"));
	}
}
