/*
 * Serializable type with no fields or methods, so instances carry no data.
 */
package com.albelio.hdwallpapers.hd.uhd.app.model.searchable;

import java.io.Serializable;

public class Search_dataJson implements Serializable {

}
