package com.taltavel.install.general;

/**
 * Class to hold a key object.
 */
public class KeyDataStruct
{
  /**
   * All fields start empty rather than null.
   */
  public String siteId = "";
  public String siteName = "";
  public String date = "";
}
