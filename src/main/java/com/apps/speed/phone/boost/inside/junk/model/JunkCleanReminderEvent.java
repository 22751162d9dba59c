package com.apps.speed.phone.boost.inside.junk.model;

/**
 * Posted when the last junk clean is older than three days or unknown.
 */
public class JunkCleanReminderEvent {
}
