/*
 * Declares an empty type with no fields or methods, so instances carry no data.
 */
package com.albelio.hdwallpapers.hd.uhd.app.model.languages;

public class Language {

}
