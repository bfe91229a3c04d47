package com.pb.spectrum.geocoding.model.impl;

import com.pb.spectrum.geocoding.DictionaryValidationResponse;
import com.pb.spectrum.geocoding.DictionaryValidator;
import com.pb.spectrum.geocoding.model.DataConfigurationRuntimeManager;
import com.pb.spectrum.globalgeocode.car.service.CountryOverrides;
import com.pb.spectrum.globalgeocode.car.util.DatasetUtil;
import com.pb.spectrum.globalgeocode.component.Country;
import com.pb.spectrum.globalgeocode.component.CountryInfoProvider;
import com.pb.spectrum.globalgeocode.component.DictionaryInfo;
import com.pb.spectrum.globalgeocode.component.LocationUtilityAdaptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The Class DataConfigurationRuntimeManagerImpl.
 * 
 */
public class DataConfigurationRuntimeManagerImpl implements
		DataConfigurationRuntimeManager {

	/**
	 * Used only by getDictionaryInfoWithOrder as the source of installed dictionaries.
	 */
	private LocationUtilityAdaptor geocodeService;

	/**
	 * Used for the country lists and for resolving country names in CountryOverrides, so it must
	 * be set before those calls.
	 */
	private CountryInfoProvider countryInfoProvider;
	
	/* (non-Javadoc)
	 * @see com.pb.spectrum.geocoding.config.soap.GlobalGeocodeManager#verifyRootFolder(java.lang.String)
	 */
	@Override
	public DictionaryValidationResponse verifyRootFolder(String rootFolderPath) {
		return DictionaryValidator.verifyRootFolder(rootFolderPath);
	}

	/* (non-Javadoc)
	 * @see com.pb.spectrum.geocoding.config.soap.GlobalGeocodeManager#getAllCountries(java.lang.String)
	 */
	@Override
	public List<Country> getAllCountries(String databaseName) {
		return countryInfoProvider.getAllCountries(databaseName);
	}

	/* (non-Javadoc)
	 * @see com.pb.spectrum.geocoding.config.soap.GlobalGeocodeManager#getCountries(boolean, boolean, java.lang.String)
	 */
	@Override
	public List<Country> getCountries(boolean hasOptions,
			boolean forReverseGeocoding, String databaseName) {
		return countryInfoProvider.getCountries(
				hasOptions, forReverseGeocoding, databaseName);
	}
	
	/* (non-Javadoc)
	 * @see com.pb.spectrum.geocoding.model.DataConfigurationRuntimeProvider#getCountryOverrides(java.lang.String)
	 */
	@Override
	public CountryOverrides getCountryOverrides(String body) {
		// Each call builds a new instance. Parse errors are swallowed inside the constructor, so a
		// malformed or null body gives empty override lists instead of an exception.
		return new CountryOverrides(body, countryInfoProvider);
	}
	
	/* (non-Javadoc)
	 * @see com.pb.spectrum.geocoding.config.soap.GlobalGeocodeManager#getDictionaryInfoWithOrder(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public List<DictionaryInfo> getDictionaryInfoWithOrder(
			String countryCode, String dictionaryOrder, String databaseName) {
		// Starts as an empty list, so any failure below returns an empty list instead of throwing.
		List<DictionaryInfo> dictionaryInfo = new ArrayList<DictionaryInfo>();
		try {
			// The order string is parsed before the lookup, so a malformed order aborts the whole
			// lookup, not just the ordering.
			Map<String, List<Integer>> dictionaryOrders = DatasetUtil
					.parseDictionaryOrders(dictionaryOrder);
			dictionaryInfo = DatasetUtil.getInstalledDictionaries(countryCode,
					dictionaryOrders, geocodeService, databaseName);
		} catch (Exception e) {
			// return the empty list on failure
		}
		return dictionaryInfo;
	}

	/**
	 * Gets the geocode service.
	 *
	 * @return the geocode service
	 */
	public LocationUtilityAdaptor getGeocodeService() {
		return geocodeService;
	}

	/**
	 * Sets the geocode service.
	 *
	 * @param geocodeService the new geocode service
	 */
	public void setGeocodeService(LocationUtilityAdaptor geocodeService) {
		this.geocodeService = geocodeService;
	}

	/**
	 * Gets the country info provider.
	 *
	 * @return the country info provider
	 */
	public CountryInfoProvider getCountryInfoProvider() {
		return countryInfoProvider;
	}

	/**
	 * Sets the country info provider.
	 *
	 * @param countryInfoProvider the new country info provider
	 */
	public void setCountryInfoProvider(CountryInfoProvider countryInfoProvider) {
		this.countryInfoProvider = countryInfoProvider;
	}
}
