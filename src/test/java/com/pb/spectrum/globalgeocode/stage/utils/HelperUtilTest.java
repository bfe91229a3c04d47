/*
 * Tests the HelperUtil helpers that turn geocoder results into output records. A recording
 * validator logs each licence check and count, and a refusal is triggered by setting one country.
 * Records go to a list through written::add, so each test can read back what was written. The
 * tests also cover the wording of error records and the database existence and expiry check.
 */
package com.pb.spectrum.globalgeocode.stage.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.g1.dcg.component.ConfigurationException;
import com.g1.dcg.component.Expirable;
import com.g1.dcg.component.ExpirationInfo;
import com.g1.dcg.stage.DataMap;
import com.g1.dcg.stage.DataMapFactory;
import com.g1.dcg.stage.License;
import com.g1.dcg.stage.LicenseException;
import com.pb.spectrum.globalgeocode.common.GeocodingType;
import com.pb.spectrum.globalgeocode.component.ILocationUtility;
import com.pb.spectrum.globalgeocode.license.ILicenseValidator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class HelperUtilTest {

	/** Records the calls; refuses the country named. */
	private static final class RecordingValidator implements ILicenseValidator {
		/**
		 * Logs each call as "check X" or "count X", in call order.
		 */
		final List<String> calls = new ArrayList<String>();
		/**
		 * Null by default; then country.equals(refused) is false and nothing is refused.
		 */
		String refused;

		@Override
		public void checkLicense(License license, GeocodingType type, HashMap<String, String> options, ILocationUtility locationUtility, String country) throws LicenseException {
			calls.add("check " + country);
			if (country.equals(refused)) {
				throw new LicenseException("refused " + country);
			}
		}

		@Override
		public void incrementLicense(License license, GeocodingType type, HashMap<String, String> options, String country) {
			calls.add("count " + country);
		}
	}

	/**
	 * JUnit makes a new test instance for each test method, so the log and the written list start
	 * empty each time.
	 */
	private final RecordingValidator validator = new RecordingValidator();

	private final List<DataMap> written = new ArrayList<DataMap>();

	/**
	 * Each record reads straight through to its value map, so get on a record returns whatever the
	 * map holds under that key.
	 */
	private final DataMapFactory factory = values -> values::get;

	/**
	 * Builds a result with Country and a fixed Location, then adds the pairs as key and value in
	 * turn. For example, ("FRA", "FROM_WORLD_FALLBACK", "TRUE") gives three entries. An odd number
	 * of pairs would index past the end of the array.
	 */
	private static HashMap<String, Object> result(String country, String... pairs) {
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("Country", country);
		result.put("Location", "POINT(1 2)");
		for (int i = 0; i < pairs.length; i += 2) {
			result.put(pairs[i], pairs[i + 1]);
		}
		return result;
	}

	@SafeVarargs
	private final void convert(Set<String> checked, boolean preview, HashMap<String, Object>... response) throws LicenseException {
		HelperUtil.convertResponseWithLicenseCheck(response, validator, null, checked, new HashMap<String, String>(), null, factory, written::add,
				GeocodingType.FORWARD, preview);
	}

	@Test
	public void theLicenceIsCheckedOncePerCountryAndEveryUseCounted() throws Exception {
		Set<String> checked = new HashSet<String>();
		// "USA" and "usa" share one check and are both counted as USA, so the country is
		// upper-cased before licensing. The checked set is shared with the next call, so GBR is
		// the only new check there.
		convert(checked, false, result("USA"), result("usa"));
		convert(checked, false, result("GBR"));
		assertEquals(Arrays.asList("check USA", "count USA", "count USA", "check GBR", "count GBR"), validator.calls);
		// One record is written for each of the three results.
		assertEquals(3, written.size());
		assertEquals("POINT(1 2)", written.get(0).get("Location"));
	}

	@Test
	public void worldFallbackResultsAreLicensedAsXwg() throws Exception {
		// A FRA result marked FROM_WORLD_FALLBACK=TRUE is checked and counted as XWG, not FRA.
		convert(new HashSet<String>(), false, result("FRA", "FROM_WORLD_FALLBACK", "TRUE"));
		assertEquals(Arrays.asList("check XWG", "count XWG"), validator.calls);
	}

	@Test
	public void previewDropsTheLocation() throws Exception {
		convert(new HashSet<String>(), true, result("USA"));
		assertNull(written.get(0).get("Location"));
		assertEquals("USA", written.get(0).get("Country"));
	}

	@Test
	public void noMatchWritesTheNoMatchRecordUnchecked() throws Exception {
		// The cast passes a one-element array holding null rather than a null array. That element
		// yields the no-match record without any licence call.
		convert(new HashSet<String>(), false, (HashMap<String, Object>) null);
		assertEquals("No Candidates Returned", written.get(0).get("Status.Description"));
		assertEquals("F", written.get(0).get("Status"));
		assertEquals(0, validator.calls.size());
	}

	@Test
	public void aRefusalStopsTheRestOfTheResponse() throws Exception {
		validator.refused = "GBR";
		try {
			// USA is written, the GBR refusal propagates, and CAN is never reached, so one record
			// remains. fail() throws an AssertionError, which this catch does not take.
			convert(new HashSet<String>(), false, result("USA"), result("GBR"), result("CAN"));
			fail();
		} catch (LicenseException e) {
			assertEquals(1, written.size());
		}
	}

	@Test
	public void errorRecordsNameTheCountryWhenThereIsOne() {
		// A non-empty country appears in parentheses after the message prefix; an empty one leaves
		// out the parentheses.
		HelperUtil.createErrorResponse("USA", factory, written::add, new Exception("boom"));
		HelperUtil.createErrorResponse("", factory, written::add, new Exception("boom"));
		assertEquals("An exception was thrown (USA): boom", written.get(0).get("Status.Description"));
		assertEquals("An exception was thrown: boom", written.get(1).get("Status.Description"));
		assertEquals("No match found", written.get(1).get("Status.Code"));
	}

	/**
	 * Returns the ConfigurationException message, or null when the database is accepted. A
	 * non-null object is served by a lookup that returns it for any name.
	 */
	private static String refusal(Object database) {
		try {
			HelperUtil.checkDBExistanceExpiration(database == null ? null : name -> database, "DB");
			return null;
		} catch (ConfigurationException e) {
			return e.getMessage();
		}
	}

	@Test
	public void missingAndFatallyExpiredDatabasesAreRefused() throws Exception {
		assertEquals("Unable to find the DB database with name [DB]", refusal(null));
		// Date(0) is long past; with the fatal flag set, the database is refused as expired.
		Expirable expired = () -> new ExpirationInfo(new Date(0), true);
		assertEquals("The DB database [DB] has expired", refusal(expired));
		Expirable warned = () -> new ExpirationInfo(new Date(0), false);
		// The same past date without the fatal flag is accepted.
		assertNull(refusal(warned));
		Expirable valid = () -> new ExpirationInfo(new Date(Long.MAX_VALUE), true);
		// A date at Long.MAX_VALUE is still in the future, and the same object is handed back.
		assertSame(valid, HelperUtil.checkDBExistanceExpiration(name -> valid, "DB"));
	}
}
