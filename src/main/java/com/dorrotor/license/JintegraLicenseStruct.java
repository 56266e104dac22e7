package com.dorrotor.license;

/**
 * The parts of a product license string: type, date, count and limit.
 */
class JintegraLicenseStruct {
    protected String type = "";
    protected String dateMillis = "";
    protected String countText = "";
    protected int limit = 0;
}
