package com.apps.speed.phone.boost.inside.junk.model;

/**
 * Posted by the junk cleaner after one item is cleaned.
 */
public class JunkCleanFinishedEvent {
}
