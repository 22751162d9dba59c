package com.apps.speed.phone.boost.inside.junk.model;

/**
 * Tells the boost screen that the local service is ready to scan.
 */
public class ServiceReadyEvent {
}
