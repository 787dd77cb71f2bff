/*
 * Holds a fixed reference to a WebMapActivity and has no behavior of its own.
 */
package com.weldano.smartgolf;

class WebMapActivityHolder {
    final WebMapActivity activity;
    
    WebMapActivityHolder(WebMapActivity webMapActivity) {
        this.activity = webMapActivity;
    }
}
