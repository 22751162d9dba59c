package com.apps.speed.phone.boost.inside.junk.model;

/**
 * Tells the junk screen that the junk whitelist is loaded.
 */
public class JunkListReadyEvent {
}
