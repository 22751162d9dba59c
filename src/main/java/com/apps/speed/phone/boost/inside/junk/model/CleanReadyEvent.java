package com.apps.speed.phone.boost.inside.junk.model;

/**
 * Tells the junk screen that the junk cleaner answers.
 */
public class CleanReadyEvent {
}
