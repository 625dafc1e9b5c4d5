/*
 * Outer and nested types with no fields or methods, so they carry no data.
 */
package com.albelio.hdwallpapers.hd.uhd.app.model.moreapps;

public class Moreapps_mainJson {


    public class Moreapps_innerJson {

    }
}
