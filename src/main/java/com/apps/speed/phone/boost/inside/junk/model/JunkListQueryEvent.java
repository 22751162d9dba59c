package com.apps.speed.phone.boost.inside.junk.model;

/**
 * Asks the local service whether the junk whitelist is loaded; answered with JunkListReadyEvent.
 */
public class JunkListQueryEvent {
}
