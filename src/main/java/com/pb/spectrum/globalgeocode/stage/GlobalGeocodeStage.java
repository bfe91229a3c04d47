/*
 * Dataflow stage that forward-geocodes each input record through a location utility resolved once
 * per run. execute takes the database from the DatabaseResource option or else the first
 * registered resource, then reads records until the port returns null. It sends each record's
 * fields with the run's options to geocode, and passes the response, license objects and output
 * port to HelperUtil. A failing record goes to HelperUtil.createErrorResponse and the loop goes
 * on, while a failure during setup ends the run with a StageException; setRemoteBeanManager must
 * be called before execute.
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

@DataflowStage(name = "GlobalGeocode", licenseModule = "KGL", allowDynamicOutputPorts = true, stageInterface = "GlobalGeocode.xml")
public class GlobalGeocodeStage implements Stage {

    /**
     * getInstance looks up each run's resource through this manager, so if it is unset execute
     * ends in a StageException.
     */
    private ResourceManager remoteBeanManager;

    private ILicenseValidator licenseValidator = null;

    private static Log LOG = LogFactory.getLog(GlobalGeocodeStage.class);

    public void setRemoteBeanManager(ResourceManager remoteBeanManager) {
        this.remoteBeanManager = remoteBeanManager;
    }

    public GlobalGeocodeStage() {
        licenseValidator = LicenseFacade.getInstance();
    }

    @Override
    public void execute(StageContext context) throws StageException {

        ILocationUtility remoteGlobalGeocode = null;
        String databaseName = null;
        try {
            Map<String, String> options = context.getOptions();

            // Geocoding and HelperUtil get this copy, while the preview check reads the original
            // options.
            HashMap<String, String> optionsMap = new HashMap<String, String>(options);
            License license = context.getInterface(License.class);
            databaseName = getDatabaseName(optionsMap);
            remoteGlobalGeocode = getInstance(databaseName);

            InputPort inputPort = context.getInputPort(0);
            DataMap dataMap = null;
            DataMapFactory dataMapFactory = context.getInterface(DataMapFactory.class);
            List<String> inputPortFieldNames = context.getInputPortFieldNames(0);
            OutputPort outputPort = context.getOutputPort(0);
            // Shared across every record of the run, so whatever HelperUtil stores in it for one
            // country carries over to later records.
            Set<String> checkedCountries = new HashSet<String>();
            while ((dataMap = inputPort.read()) != null) {
                HashMap<String, Object> inputMap = new HashMap<String, Object>();
                for (String portName : inputPortFieldNames) {
                    // This cast is outside the per-record try, so a non-String field value ends
                    // the whole run instead of just one record.
                    inputMap.put(portName, (String) dataMap.get(portName));
                }

                String country = (String) inputMap.get("Country");
                // The upper-cased value is used only when reporting an error for the record;
                // inputMap keeps the field as read.
                country = country != null ? country.toUpperCase() : country;
                try {
                    HashMap<String, Object>[] response = remoteGlobalGeocode.geocode(inputMap, optionsMap);

                    // Preview applies only when the context is in preview and FROM_ED is not
                    // exactly "true".
                    boolean preview = context.isPreview()
                            && (options.get("FROM_ED") == null || !"true".equals(options.get("FROM_ED")));

                    HelperUtil.convertResponseWithLicenseCheck(response, licenseValidator, license, checkedCountries, optionsMap, remoteGlobalGeocode, dataMapFactory, outputPort,
                        GeocodingType.FORWARD, preview);

                } catch (LicenseException | GeocodingException e) {
                    LOG.debug(String.format("An error occurred while processing in stage: %s", e.getMessage()), e);
                    // Both catch branches log at debug level only and hand the country and
                    // exception to HelperUtil.createErrorResponse, so one bad record does not stop
                    // the loop.
                    HelperUtil.createErrorResponse(country, dataMapFactory, outputPort, e);
                } catch (Exception e) {
                    LOG.debug(String.format("An error occurred while processing in stage: %s", e.getMessage()), e);
                    HelperUtil.createErrorResponse(country, dataMapFactory, outputPort, e);
                }
            }

        } catch (Exception e) {
            // The StageException keeps only the localized message, not the cause.
            LOG.error(String.format("An error occurred while processing in stage: %s", e.getMessage()), e);
            throw new StageException(e.getLocalizedMessage());
        }
    }

    private ILocationUtility getInstance(String databaseName) throws ConfigurationException {
        // Rejects a null or empty name, which getDatabaseName returns when no option is set and no
        // resource is listed.
        if (databaseName != null && databaseName.length() != 0) {
            try {
                Resource resource = remoteBeanManager.get(databaseName);
                // The result of checkDBExistanceExpiration is cast, so a result that is not an
                // ILocationUtility throws ClassCastException.
                return (ILocationUtility) HelperUtil.checkDBExistanceExpiration(resource, databaseName);
            } catch (ResourceException e) {
                throw new ConfigurationException(e);
            }
        } else {
            throw new ConfigurationException(String.format(HelperUtil.CONFIGURATION_UNDEFINED_ERROR_MESSAGE, databaseName));
        }
    }

    private String getDatabaseName(Map<String, String> optionsMap) throws RemoteComponentException {
        String databaseName = optionsMap.get("DatabaseResource");
        String databaseLookedup = null;

        // Without a DatabaseResource option, the first name the manager lists is used, in that
        // collection's order; with none listed the result stays null.
        if (StringUtils.isNotEmpty(databaseName)) {
            databaseLookedup = databaseName;
        } else {
            try {
                Collection<String> names = remoteBeanManager.listNames();
                if (null != names && names.size() > 0) {
                    databaseLookedup = names.toArray(new String[names.size()])[0];
                }
            } catch (ResourceException e) {
                throw new RemoteComponentException(e);
            }
        }
        return databaseLookedup;
    }
}
