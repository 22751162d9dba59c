/*
 * Final, memberless type; it cannot be subclassed and holds no state.
 */
package com.apps.speed.phone.boost.common.model;

public final class Marker {
}
