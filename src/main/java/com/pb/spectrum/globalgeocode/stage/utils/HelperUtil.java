/*
 * Holds shared helpers for the geocoding stage. They turn geocoder responses into output rows with
 * license checks, write an error row for a failed record, and resolve a resource's default object
 * while rejecting missing or fatally expired databases. convertResponseWithLicenseCheck and
 * createErrorResponse both write one DataMap per row straight to the given output port. The caller
 * owns the checkedCountries set, which carries state across calls so that each country's license
 * check runs only once.
 */
package com.pb.spectrum.globalgeocode.stage.utils;

import com.g1.dcg.component.ConfigurationException;
import com.g1.dcg.component.Expirable;
import com.g1.dcg.component.ExpirationInfo;
import com.g1.dcg.component.resource.Resource;
import com.g1.dcg.stage.DataMap;
import com.g1.dcg.stage.DataMapFactory;
import com.g1.dcg.stage.License;
import com.g1.dcg.stage.LicenseException;
import com.g1.dcg.stage.OutputPort;
import com.pb.spectrum.globalgeocode.common.GeocodingType;
import com.pb.spectrum.globalgeocode.component.ILocationUtility;
import com.pb.spectrum.globalgeocode.license.ILicenseValidator;

import java.util.HashMap;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class HelperUtil {

	public static final String CONFIGURATION_UNDEFINED_ERROR_MESSAGE = "The %s database name is not defined in options";
	private static final String DATABASE_UNDEFINED_ERROR_MESSAGE = "Unable to find the %s database with name [%s]";
	private static final String DEFAULT_NAME = "default";
	private static final String DATABASE_EXPIRED_ERROR_MESSAGE = "The %s database [%s] has expired";

	/**
	 * Writes one output row per response element, in order. A null element becomes a failure row
	 * with no license check or count, and an empty array writes nothing.
	 */
	public static void convertResponseWithLicenseCheck(HashMap<String, Object>[] response, ILicenseValidator validator, License license, Set<String> checkedCountries, HashMap<String, String> optionsMap, ILocationUtility iLocationUtility, DataMapFactory dataMapFactory, OutputPort outputPort, GeocodingType type, boolean preview) throws LicenseException {
		for (HashMap<String, Object> result : response) {
			
			if (result != null) {
				String isFromWorldString = (String)result.get("FROM_WORLD_FALLBACK");
				boolean isFromWorld = isFromWorldString != null && "true".equalsIgnoreCase(isFromWorldString);
				// World-fallback results are licensed under XWG instead of their own country. For
				// example, FROM_WORLD_FALLBACK "TRUE" with Country "fr" is checked as XWG; without
				// the flag it is checked as FR.
				String country = isFromWorld ? "XWG" : ((String)result.get("Country"));
				country = country != null ? country.toUpperCase() : country;
				if(!isLicenseAlreadyChecked(country, checkedCountries)) {
					validator.checkLicense(license, type, optionsMap, iLocationUtility, country);
					// A null country is never recorded, so results without a country are
					// license-checked every time.
					if(country != null) {
						checkedCountries.add(country);
					}
				}
				if (preview) {
					// In preview runs the Location field is removed from the row before it is
					// written.
					result.remove("Location");
				}
				// The count is incremented for every non-null result, including results whose
				// country was already checked.
				validator.incrementLicense(license, type, optionsMap, country);
			} else {
				result = new HashMap<String, Object>();
				result.put("Status", "F");
				result.put("Status.Code", "No match found");
				result.put("Status.Description", "No Candidates Returned");
			}
			DataMap resultDataMap = dataMapFactory.create(result);
			outputPort.write(resultDataMap);
		}
	}

	public static void createErrorResponse(String country, DataMapFactory dataMapFactory, OutputPort outputPort, Exception e) {
		HashMap<String, String> resultMap = new HashMap<String, String>();
		resultMap.put("Status", "F");
		resultMap.put("Status.Code", "No match found");
		String message = String.format("An exception was thrown (%s): %s", country, e.getLocalizedMessage());
		// A null or empty country drops the parenthesized part, giving "An exception was thrown:
		// msg" instead of "An exception was thrown (US): msg".
		if(StringUtils.isEmpty(country)) {
			message = String.format("An exception was thrown: %s", e.getLocalizedMessage());
		}
		resultMap.put("Status.Description", message);
		DataMap resultDataMap = dataMapFactory.create(resultMap);
		outputPort.write(resultDataMap);
	}

	private static boolean isLicenseAlreadyChecked(String country, Set<String> checkedSet) {
		if(country != null && country.length() > 0) {
			// Upper-casing here matches the upper-cased countries that
			// convertResponseWithLicenseCheck adds to the set.
			if(checkedSet.contains(country.toUpperCase())) 
				return true;
		}
		return false;
	}
	
	/*
	 * This method check database existence and check bundle expiration information
	 * If bundle is expired then throw ConfigurationException, otherwise return bundle object 
	 * 
	 */
	public static Object checkDBExistanceExpiration(Resource resource, String name) throws ConfigurationException {
		if (resource==null) {
			// The name fills both placeholders, so it appears twice in the message.
			throw new ConfigurationException(String.format(DATABASE_UNDEFINED_ERROR_MESSAGE, name, name));
		}
		
		Object result = resource.get(DEFAULT_NAME);
		if ((result instanceof Expirable)) {
			ExpirationInfo expiration = ((Expirable) result).getExpirationInfo();
			// The resource is rejected only when it is both fatally expired and check reports
			// EXPIRED. Objects that are not Expirable are returned without any check.
			if ((expiration != null) && (expiration.isFatallyExpired())
					&& (expiration.check() == Expirable.STATUS.EXPIRED)) {
				throw new ConfigurationException(String.format(DATABASE_EXPIRED_ERROR_MESSAGE, name, name));
			}
		}
		return result;
	}
}
