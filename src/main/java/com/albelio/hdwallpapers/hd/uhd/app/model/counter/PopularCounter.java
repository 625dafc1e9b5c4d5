/*
 * Three nested empty types with no fields or methods, so they carry no data.
 */
package com.albelio.hdwallpapers.hd.uhd.app.model.counter;

public class PopularCounter {

    public class PopularMainJson {
        public class PopularDataCounter {



        }
    }
}
