/*
 * Runs a reverse-geocoding dataflow stage. It takes a database resource name from the stage
 * options, or else the first name the resource manager lists, then fetches and expiry-checks that
 * resource to get the geocoding component. Each input record is copied into a map and sent with
 * the options to the component's reverseGeocode, and HelperUtil license-checks the results and
 * writes them. A failure on one record becomes an error row rather than stopping the stage.
 * setRemoteBeanManager must be called before execute, because getInstance always looks the
 * resource up through that manager.
 */
package com.pb.spectrum.globalgeocode.stage;

import com.g1.dcg.component.ConfigurationException;
import com.g1.dcg.component.remote.RemoteComponentException;
import com.g1.dcg.component.resource.Resource;
import com.g1.dcg.component.resource.ResourceException;
import com.g1.dcg.component.resource.ResourceManager;
import com.g1.dcg.stage.DataMap;
import com.g1.dcg.stage.DataMapFactory;
import com.g1.dcg.stage.InputPort;
import com.g1.dcg.stage.License;
import com.g1.dcg.stage.LicenseException;
import com.g1.dcg.stage.OutputPort;
import com.g1.dcg.stage.Stage;
import com.g1.dcg.stage.StageContext;
import com.g1.dcg.stage.StageException;
import com.g1.dcg.stage.annotations.DataflowStage;
import com.mapinfo.geocode.GeocodingException;
import com.pb.spectrum.globalgeocode.common.GeocodingType;
import com.pb.spectrum.globalgeocode.component.ILocationUtility;
import com.pb.spectrum.globalgeocode.license.ILicenseValidator;
import com.pb.spectrum.globalgeocode.license.LicenseFacade;
import com.pb.spectrum.globalgeocode.stage.utils.HelperUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@DataflowStage(name = "GlobalReverseGeocode",
licenseModule = "KGL",
stageInterface = "GlobalReverseGeocode.xml")
public class GlobalReverseGeocodeStage implements Stage {
	
/**
 * Injected through setRemoteBeanManager and used both to list registered resource names and to
 * fetch the chosen resource.
 */
private ResourceManager remoteBeanManager;
	

	private ILicenseValidator licenseValidator = null;
	private static Log LOG = LogFactory.getLog(GlobalReverseGeocodeStage.class);
	public void setRemoteBeanManager(final ResourceManager remoteBeanManager) {
		this.remoteBeanManager = remoteBeanManager;
	}
	public GlobalReverseGeocodeStage() {
		// The validator is fetched once per stage instance and shared by every record of every
		// execute call.
		licenseValidator = LicenseFacade.getInstance();
	}
	/**
	 * @see com.g1.dcg.stage.Stage#execute(StageContext)
	 */
	public void execute(final StageContext context) throws StageException {
		String databaseName = null;
		ILocationUtility remoteGlobalGeocode = null;
    	Map<String, String> options = context.getOptions();
    	// The options are copied into a HashMap because HelperUtil requires that type, and the
    	// same map is passed for every record.
    	HashMap<String, String> optionsMap = new HashMap<String, String>(options);
    	License license = context.getInterface(License.class);
		try {			
			databaseName = getDatabaseName(optionsMap);
			remoteGlobalGeocode = getInstance(databaseName);
			// Get the input port
			final InputPort inputPort = context.getInputPort(0);
			DataMap dataMap = null;

			// Get the data map factory
			final DataMapFactory dataMapFactory = context.getInterface(DataMapFactory.class);

			// Get the name of the available input fields
			final List<String> inputPortFieldNames = context.getInputPortFieldNames(0);

			// read from the input port to the end
			final OutputPort outputPort = context.getOutputPort(0);
			// Holds the countries already license-checked in this execute call, so checkLicense
			// runs once per country per run while counting still happens for each result.
			Set<String> checkedCountries = new HashSet<String>();
			while ((dataMap = inputPort.read()) != null) {
				HashMap<String, Object> inputMap = new HashMap<String, Object>();
				// Bind the input fields from the input port to the input map
				for (final String portName : inputPortFieldNames) {
					inputMap.put(portName, dataMap.get(portName));
				}
				String country = (String)inputMap.get("Country");
				// The upper-cased country is used only to label error rows, while the request
				// still carries the record's original value.
				country = country != null ? country.toUpperCase() : country;
				// Exceptions are caught per record, so a bad record yields one error row and the
				// loop continues with the next one.
				try {
					HashMap<String, Object>[] response = remoteGlobalGeocode.reverseGeocode(inputMap, optionsMap);
					HelperUtil.convertResponseWithLicenseCheck(response, licenseValidator, license, checkedCountries, optionsMap, remoteGlobalGeocode, dataMapFactory, outputPort, GeocodingType.REVERSE, context.isPreview());
				} catch (GeocodingException e) {
					LOG.debug(String.format("An error occurred while processing in stage: %s", e.getMessage()), e);
					HelperUtil.createErrorResponse(country, dataMapFactory, outputPort, e);
				} catch(LicenseException e) {
					LOG.debug(String.format("An error occurred while processing in stage: %s", e.getMessage()), e);
					HelperUtil.createErrorResponse(country, dataMapFactory, outputPort, e);
				} catch (Exception e) {
					LOG.debug(String.format("An error occurred while processing in stage: %s", e.getMessage()), e);
					HelperUtil.createErrorResponse(country, dataMapFactory, outputPort, e);
				}
			}
		} catch (Exception e) {
			// This catch ends the stage for errors outside the per-record handling, such as an
			// undefined or expired database or a failure while writing an error row.
			LOG.error(String.format("An error occurred while processing in stage: %s", e.getMessage()), e);
			throw new StageException(e.getLocalizedMessage(), e);
		}
	}

	private ILocationUtility getInstance(final String name) throws ConfigurationException {
		// The name is null or empty when the options lack DatabaseResource and the manager lists
		// no names.
		if (name==null || name.length()==0) {
			throw new ConfigurationException(String.format(HelperUtil.CONFIGURATION_UNDEFINED_ERROR_MESSAGE,name));
		} else {
			try {
				Resource resource = remoteBeanManager.get(name);
				// The result is the resource's "default" object, and the cast assumes it
				// implements ILocationUtility.
				return (ILocationUtility) HelperUtil.checkDBExistanceExpiration(resource, name);
			} catch (ResourceException e) {
				throw new ConfigurationException(e);
			}
		}
	}
	
	/**
	 * This method will return the database name from the options if set, otherwise the first registered resource name.
	 * @param optionsMap
	 * @return String
	 * @throws RemoteComponentException 
	 */
	private String getDatabaseName(final Map<String, String> optionsMap) throws RemoteComponentException {
		// An empty DatabaseResource counts as unset. With that option empty and registered names
		// [A, B], the result is A, following the collection's iteration order.
		String name = optionsMap.get("DatabaseResource");
		String registeredName = null;
		if (StringUtils.isNotEmpty(name)) {
			registeredName = name;
		} else {
			try {
				Collection<String> names = remoteBeanManager.listNames();
				if (names != null && names.size() > 0) {
					registeredName = names.toArray(new String[names.size()])[0];
				}
			} catch (ResourceException e) {
				throw new RemoteComponentException(e);
			}
		}
		// Returns null when no option is set and no names are registered, and getInstance then
		// rejects that.
		return registeredName;
	}
}
