/*
 * Tests CountryInfoProvider against databases that Datasets builds over a root folder. It covers
 * which countries each flag keeps, how codes are named, and how the refusals of
 * LocationUtilityAdaptor come through.
 */
package com.pb.spectrum.globalgeocode.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.mapinfo.geocode.GeocodingException;
import com.pb.spectrum.globalgeocode.car.service.GlobalGeocodeManagerServiceException;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testdata.Datasets;

public class CountryInfoProviderTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * The provider has no service of its own, so this helper wires in an adaptor for the database
	 * "DB" over the given root.
	 */
	private static CountryInfoProvider provider(String root) throws Exception {
		LocationUtilityAdaptor adaptor = new LocationUtilityAdaptor();
		adaptor.setRemoteBeanManager(Datasets.database("DB", root));
		CountryInfoProvider provider = new CountryInfoProvider();
		provider.setGeocodeService(adaptor);
		return provider;
	}

	private static String names(List<Country> countries) {
		return countries.stream().map(country -> country.getCode() + " " + country.getName()).collect(Collectors.joining(", "));
	}

	/**
	 * CAN has no GEOCODING dataset in the example root, so either flag drops it. The list is
	 * sorted by name, not by code.
	 */
	@Test
	public void optionsAndReverseGeocodingKeepOnlyCountriesWithGeocodingData() throws Exception {
		CountryInfoProvider provider = provider(Datasets.EXAMPLE_ROOT);
		assertEquals("CAN Canada, GBR United Kingdom, USA United States", names(provider.getAllCountries("DB")));
		assertEquals(names(provider.getAllCountries("DB")), names(provider.getCountries(false, false, "DB")));
		assertEquals("GBR United Kingdom, USA United States", names(provider.getCountries(true, false, "DB")));
		assertEquals("GBR United Kingdom, USA United States", names(provider.getCountries(false, true, "DB")));
	}

	@Test
	public void anUnknownCodeIsNamedByItself() throws Exception {
		File root = temp.getRoot();
		// Neither code is known to Locale. XKX is still named "Kosovo" by the entry the provider
		// adds by hand, and XYZ falls back to its own code, which sorts it after "Kosovo".
		Datasets.dataset(root, "xyz", ".mmj", "country=XYZ");
		Datasets.dataset(root, "kosovo", ".mmj", "country=XKX");
		assertEquals("XKX Kosovo, XYZ XYZ", names(provider(root.getPath()).getAllCountries("DB")));
	}

	/**
	 * The checked GeocodingException from the adaptor comes back wrapped in
	 * GlobalGeocodeManagerServiceException, which getCountries throws without declaring it.
	 */
	@Test(expected = GlobalGeocodeManagerServiceException.class)
	public void aLookupFailureBecomesAServiceException() throws Exception {
		provider(Datasets.EXAMPLE_ROOT).getAllCountries("NOPE");
	}

	/**
	 * Returns null when the database is accepted, and otherwise the message of the refusal.
	 */
	private static String adaptorRefusal(String root, String databaseName) throws Exception {
		LocationUtilityAdaptor adaptor = new LocationUtilityAdaptor();
		adaptor.setRemoteBeanManager(Datasets.database("DB", root));
		try {
			adaptor.getConfiguredDictionaries(databaseName);
			return null;
		} catch (GeocodingException e) {
			return e.getMessage();
		}
	}

	@Test
	public void theAdaptorRefusesUnknownUnnamedAndExpiredDatabases() throws Exception {
		assertEquals("Unable to find the NOPE database with name [NOPE]", adaptorRefusal(Datasets.EXAMPLE_ROOT, "NOPE"));
		// A null name is refused before the resource manager is asked, and the word "null" is
		// formatted into the message.
		assertEquals("The null database name is not defined in options", adaptorRefusal(Datasets.EXAMPLE_ROOT, null));
		// An "expires" date in the past makes the whole database refused, not just this dataset.
		Datasets.dataset(temp.getRoot(), "old", ".mmj", "country=USA\nexpires=2001-01-01");
		assertEquals("The DB database [DB] has expired", adaptorRefusal(temp.getRoot().getPath(), "DB"));
	}
}
