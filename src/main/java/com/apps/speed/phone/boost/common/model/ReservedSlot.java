/*
 * Holds no data and defines no behavior of its own.
 */
package com.apps.speed.phone.boost.common.model;

public class ReservedSlot {
}
