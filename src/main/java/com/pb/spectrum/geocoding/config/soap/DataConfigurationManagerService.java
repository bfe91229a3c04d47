/*
 * A SOAP endpoint that answers geocoding configuration queries by forwarding them to a
 * DataConfigurationRuntimeProvider injected through setDataConfigurationManager. getCapabilities
 * and getConfiguredDictionaries build fresh response objects and never consult the provider. The
 * root-folder and dictionary calls delegate directly, so their failures reach the caller. The two
 * country calls catch every exception and hand back an empty list instead.
 */
package com.pb.spectrum.geocoding.config.soap;

import com.g1.dcg.manager.Manager;
import com.mapinfo.dto.CapabilitiesRequest;
import com.mapinfo.dto.ConfiguredDictionaryRequest;
import com.mapinfo.dto.ConfiguredDictionaryResponse;
import com.mapinfo.dto.GeocodeCapabilitiesResponse;
import com.mapinfo.geocode.GeocodingException;
import com.pb.spectrum.geocoding.DictionaryValidationResponse;
import com.pb.spectrum.geocoding.model.DataConfigurationRuntimeProvider;
import com.pb.spectrum.globalgeocode.component.Country;
import com.pb.spectrum.globalgeocode.component.DictionaryInfo;

import java.util.ArrayList;
import java.util.List;

import javax.jws.WebService;

@Manager
    @WebService(serviceName="GlobalGeocodeManager", portName="PlatformDataConfigurationManagerServicePortType",
        endpointInterface="com.pb.spectrum.geocoding.config.soap.GlobalGeocodeManager")
    public class DataConfigurationManagerService implements GlobalGeocodeManager{

    
    
    /**
     * Null until setDataConfigurationManager runs. The delegating methods dereference it without a
     * check. Only the two country methods catch the resulting exception.
     */
    private DataConfigurationRuntimeProvider geocodingRuntimeProvider;
    
    /* (non-Javadoc)
     * @see com.pb.spectrum.geocoding.config.soap.GlobalGeocodeManager#getCapabilities(com.mapinfo.dto.CapabilitiesRequest, java.lang.String)
     */
    @Override
    public GeocodeCapabilitiesResponse getCapabilities(CapabilitiesRequest request, String databaseName) throws GeocodingException {
        // Neither the request nor databaseName is read. The caller always gets a newly constructed
        // default response.
        return new GeocodeCapabilitiesResponse();
    }
    
    /* (non-Javadoc)
     * @see com.pb.spectrum.geocoding.config.soap.GlobalGeocodeManager#getConfiguredDictionaries(com.mapinfo.dto.ConfiguredDictionaryRequest, java.lang.String)
     */
    @Override
    public ConfiguredDictionaryResponse getConfiguredDictionaries(ConfiguredDictionaryRequest request, String databaseName) throws GeocodingException {
        return new ConfiguredDictionaryResponse();
        
    }
    
    /* (non-Javadoc)
     * @see com.pb.spectrum.geocoding.config.soap.GlobalGeocodeManager#verifyRootFolder(java.lang.String)
     */
    @Override
    public DictionaryValidationResponse verifyRootFolder(String rootFolderPath) {
        return geocodingRuntimeProvider.verifyRootFolder(rootFolderPath);
    }
    
    /* (non-Javadoc)
     * @see com.pb.spectrum.geocoding.config.soap.GlobalGeocodeManager#getDictionaryInfoWithOrder(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public List<DictionaryInfo> getDictionaryInfoWithOrder(String countryCode, String dictionaryOrder, String databaseName) throws GeocodingException {
        return geocodingRuntimeProvider.getDictionaryInfoWithOrder(countryCode, dictionaryOrder, databaseName);
    }
    
    /* (non-Javadoc)
     * @see com.pb.spectrum.geocoding.config.soap.GlobalGeocodeManager#getDictionaryInfo(java.lang.String, java.lang.String)
     */
	@Override
	public List<DictionaryInfo> getDictionaryInfo(String countryCode, String databasename) throws GeocodingException {
		// Uses the same provider method as getDictionaryInfoWithOrder, passing an empty dictionary
		// order string.
		return geocodingRuntimeProvider.getDictionaryInfoWithOrder(countryCode, "", databasename);
	}
	
	/* (non-Javadoc)
	 * @see com.pb.spectrum.geocoding.config.soap.GlobalGeocodeManager#getCountries(boolean, boolean, java.lang.String)
	 */
	@Override
	public List<Country> getCountries(boolean hasOptions, boolean forReverseGeocoding, String databaseName) {
		// Starts as null so the check below can catch two cases: the call throwing, or the
		// provider itself returning null.
		List<Country> countries = null;
		try {
			countries = geocodingRuntimeProvider.getCountries(hasOptions, forReverseGeocoding, databaseName);
		} catch (Exception e) {
		}
		// Guarantees a non-null result. Both a swallowed exception and a null from the provider
		// end up as an empty list.
		if (countries == null) {
			countries = new ArrayList<Country>();
		}
		return countries;
	}
	
	/* (non-Javadoc)
	 * @see com.pb.spectrum.geocoding.config.soap.GlobalGeocodeManager#getAllCountries(java.lang.String)
	 */
	@Override
	public List<Country> getAllCountries(String databaseName) {
		try {
			return geocodingRuntimeProvider.getAllCountries(databaseName);
		} catch (Exception e) {
			// Any exception becomes an empty list. Unlike getCountries, a null returned by the
			// provider is passed through unchanged.
			return new ArrayList<Country> ();
		}
	}
	
	/**
	 * The setter's name differs from the field it assigns, so wiring must use this method name.
	 */
	public void setDataConfigurationManager(DataConfigurationRuntimeProvider geocodingRuntimeProvider) {
		this.geocodingRuntimeProvider = geocodingRuntimeProvider;
	}
}
