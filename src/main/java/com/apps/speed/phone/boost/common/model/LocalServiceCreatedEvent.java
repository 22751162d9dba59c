package com.apps.speed.phone.boost.common.model;

/**
 * Declares nothing, so instances carry only their type.
 */
public class LocalServiceCreatedEvent {
}
