package com.apps.speed.phone.boost.inside.junk.model;

/**
 * Asks the scan panel to show the running size of each group again.
 */
public class ScanSizeEvent {
}
