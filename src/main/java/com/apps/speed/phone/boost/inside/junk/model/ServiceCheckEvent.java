package com.apps.speed.phone.boost.inside.junk.model;

/**
 * Asks the local service whether it is ready; answered with ServiceReadyEvent.
 */
public class ServiceCheckEvent {
}
