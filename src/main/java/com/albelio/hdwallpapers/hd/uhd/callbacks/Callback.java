/*
 * Declares a single no-argument callback, onFinished, for implementers.
 */
package com.albelio.hdwallpapers.hd.uhd.callbacks;

public interface Callback {

    public void onFinished();
}
