package com.dorrotor.license;

/**
 * The license entry naming the class that performs the check and the name
 * of its check method.
 */
class CheckState {
    protected String provider = "";
    protected String name = "";
    protected String detail = "";
}
