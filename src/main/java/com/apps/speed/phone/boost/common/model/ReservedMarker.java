/*
 * Declares no members; instances carry only the identity, equals and hashCode inherited from
 * Object.
 */
package com.apps.speed.phone.boost.common.model;

public class ReservedMarker {
}
