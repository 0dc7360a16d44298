// Stand-in for the AMap location SDK (a location service, not rebuilt here): a platform Location
// with an error code and the address parts the Geocoder found.
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 13;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private Address address;

    AMapLocation(Location fix, Address address) {
        super(fix);
        this.address = address;
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    private String part(String value) {
        return value == null ? "" : value;
    }

    public String getAddress() {
        return address == null || address.getMaxAddressLineIndex() < 0 ? "" : part(address.getAddressLine(0));
    }

    public String getCountry() {
        return address == null ? "" : part(address.getCountryName());
    }

    public String getProvince() {
        return address == null ? "" : part(address.getAdminArea());
    }

    public String getCity() {
        return address == null ? "" : part(address.getLocality());
    }

    /**
     * Gives the Geocoder's postal code, unlike AMap, whose city code is a code of its own rather
     * than a postal code.
     */
    public String getCityCode() {
        return address == null ? "" : part(address.getPostalCode());
    }

    /**
     * Gives an area name from the Geocoder, unlike AMap, whose ad code is a numeric area code.
     */
    public String getAdCode() {
        return address == null ? "" : part(address.getSubAdminArea());
    }

    public String getStreet() {
        return address == null ? "" : part(address.getThoroughfare());
    }

    public String getStreetNum() {
        return address == null ? "" : part(address.getSubThoroughfare());
    }

    public String getPoiName() {
        return address == null ? "" : part(address.getFeatureName());
    }

    public String getAoiName() {
        return address == null ? "" : part(address.getPremises());
    }
}
