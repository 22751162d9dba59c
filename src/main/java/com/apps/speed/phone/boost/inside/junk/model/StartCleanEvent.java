package com.apps.speed.phone.boost.inside.junk.model;

/**
 * Starts the clean of the checked junk items.
 */
public class StartCleanEvent {
}
