package com.apps.speed.phone.boost.inside.junk.model;

/**
 * Asks the junk cleaner whether it is running; answered with CleanReadyEvent.
 */
public class CleanQueryEvent {
}
