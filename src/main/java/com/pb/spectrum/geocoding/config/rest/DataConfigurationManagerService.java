/*
 * Serves JSON REST endpoints for country lists, country overrides, dictionary order and
 * root-folder checks. Most calls go to a DataConfigurationRuntimeProvider, which must be set
 * through setDataConfigurationManager before any endpoint that uses it is called. Folder checks go
 * to DictionaryValidator: the request-based check when custom is "true", and the path-only scan
 * otherwise. The country-name list is built on the first request and then cached in this instance.
 */
package com.pb.spectrum.geocoding.config.rest;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.g1.dcg.manager.Manager;
import com.pb.spectrum.geocoding.DatasetValidationRequest;
import com.pb.spectrum.geocoding.DictionaryValidator;
import com.pb.spectrum.geocoding.model.DataConfigurationRuntimeProvider;
import com.pb.spectrum.globalgeocode.component.Country;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Response;

@Manager
@Path("/")
@Produces("application/json")
public class DataConfigurationManagerService {

  private DataConfigurationRuntimeProvider geocodingRuntimeProvider;

  /**
   * Cache that stays null until the first getCountryNames call, and is filled and read only on
   * that synchronized path.
   */
  private List<Country> countryNames;

  @GET
  @Path("/countries")
  @Produces("application/json")
  public Response getAllCountries(@QueryParam("hasOptions") String hasOptions,
      @QueryParam("forReverseGeocoding") String forReverseGeocoding,
      @QueryParam("databaseName") String databaseName) {

    // With neither filter given, the full list is returned. If only one filter is given,
    // Boolean.valueOf turns the missing one into false, as it does with any value other than
    // "true" in any case; for example, hasOptions=yes counts as false.
    if (hasOptions == null && forReverseGeocoding == null) {
      return Response.status(200).entity(geocodingRuntimeProvider.getAllCountries(databaseName)).build();
    } else {
      try {
        boolean hasOption = Boolean.valueOf(hasOptions);
        boolean isReverseGeocode = Boolean.valueOf(forReverseGeocoding);
        return Response.status(200).entity(geocodingRuntimeProvider.getCountries(hasOption, isReverseGeocode, databaseName)).build();
      } catch (Exception e) {
        return Response.status(200).entity(geocodingRuntimeProvider.getAllCountries(databaseName)).build();
      }
    }
  }

  @POST
  @Path("/countryOverrides")
  @Produces("application/json")
  public Response countryOverrides(final String body) {
    return Response.status(200).entity(geocodingRuntimeProvider.getCountryOverrides(body)).build();
  }

  @GET
  @Path("/dictionariesWithOrder")
  public Response getDictionaryInfoWithOrder(@QueryParam("countryCode") final String countryCode,
      @QueryParam("dictionaryOrder") final String dictionaryOrder,
      @QueryParam("databaseName") String databaseName) {
    ObjectMapper mapper = new ObjectMapper();
    String res = null;
    try {
      // The result is serialized here so that a JsonProcessingException can be turned into a 500
      // response.
      res = mapper.writeValueAsString(geocodingRuntimeProvider.getDictionaryInfoWithOrder(countryCode, dictionaryOrder, databaseName));
    } catch (JsonProcessingException e) {
      e.printStackTrace();
      return Response.serverError().build();
    }
    return Response.status(200).entity(res).build();
  }

  @GET
  @Path("/saveCountries")
  @Produces("application/json")
  public Response saveCountries(@QueryParam("dbName") String dbName,
      @QueryParam("dbPath") String dbPath) {
    return Response.status(200).build();
  }

  @GET
  @Path("/deleteCountries")
  @Produces("application/json")
  public Response deleteAllCountries() {
    return Response.status(200).build();
  }

  public void setDataConfigurationManager(DataConfigurationRuntimeProvider geocodingRuntimeProvider) {
    this.geocodingRuntimeProvider = geocodingRuntimeProvider;
  }

  @GET
  @Path("/verify")
  @Produces("application/json")
  public Response verifyRootFolderRest(@QueryParam("rootFolder") String rootFolderPath,
      @QueryParam("rootFolders") String rootFolders, @QueryParam("custom") String custom,
      @QueryParam("country") String country, @QueryParam("type") String type) {
    if ("true".equals(custom)) {
      DatasetValidationRequest request = new DatasetValidationRequest();
      request.setCountry(country);
      request.setCustom(true);
      request.setRootFolder(rootFolderPath);
      // rootFolders is comma-separated and is not trimmed, so "a, b" becomes ["a", " b"]. A
      // missing parameter leaves the list null, and DictionaryValidator reports that as
      // BAD_COUNTRY.
      request.setRootFolders(rootFolders == null ? null : Arrays.asList(rootFolders.split(",")));
      request.setType(type);
      return Response.status(200).entity(DictionaryValidator.verifyRootFolder(request)).build();
    } else {
      // Any value of custom other than exactly "true", null included, takes the path-only scan.
      return Response.status(200).entity(DictionaryValidator.verifyRootFolder(rootFolderPath)).build();
    }
  }

  @GET
  @Path("/getCountryNames")
  @Produces("application/json")
  public synchronized Response getCountryNames() {
    // synchronized means concurrent first calls build the list only once and never see it
    // half-filled.
    if (countryNames == null) {
      initCountryCodeMapping();
    }
    return Response.status(200).entity(countryNames).build();
  }

  private void initCountryCodeMapping() {

    String[] countries = Locale.getISOCountries();
    countryNames = new ArrayList<>(countries.length);
    for (String country : countries) {
      Locale locale = new Locale("", country);
      // Each ISO two-letter code becomes an entry with its uppercase three-letter code and the
      // country's name in the default locale's language.
      countryNames.add(
          new Country(locale.getISO3Country().toUpperCase(), locale.getDisplayName()));
    }
    countryNames.add(new Country("XKX","Kosovo"));
    // Sorting happens after the manual "XKX" entry is added, so Kosovo sits in name order rather
    // than at the end.
    Collections.sort(countryNames, Comparator.comparing(Country::getName));
  }
}
