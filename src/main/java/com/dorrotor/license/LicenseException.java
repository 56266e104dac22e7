package com.dorrotor.license;

/**
 * Thrown when the license is missing, invalid or does not allow the call.
 */
public class LicenseException extends RuntimeException
{
  public LicenseException(String message)
  {
    super(message);
  }
}
