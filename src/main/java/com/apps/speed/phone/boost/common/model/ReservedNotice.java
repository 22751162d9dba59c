/*
 * Memberless class whose implicit public no-argument constructor is its only constructor.
 */
package com.apps.speed.phone.boost.common.model;

public class ReservedNotice {
}
