/*
 * Holds URL patterns: three ArcGIS REST paths are added only when the LOCATOR_REST_AUTH_DISABLED
 * system property is exactly "true", and otherwise the list stays empty.
 */
package com.pb.spectrum.geocoding.config.rest;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class RestSecurityFilter extends ArrayList{
    public RestSecurityFilter() {
        String property= System.getProperty("LOCATOR_REST_AUTH_DISABLED","false");
        // Each construction prints the property's value to standard output.
        System.out.println("LOCATOR_REST_AUTH_DISABLED="+property);
        if(StringUtils.isNotEmpty(property)&& "true".equals(property)){
            add("/rest/GlobalGeocode/database/*/arcgis/**");
            add("/rest/GlobalGeocode/arcgis/**");
            add("/rest/GlobalGeocode/flow-connector/*/arcgis/**");

        }
    }
}
