/*
 * Empty type with no state, so instances differ only by identity.
 */
package com.apps.speed.phone.boost.common.model;

public class ReservedSignal {
}
