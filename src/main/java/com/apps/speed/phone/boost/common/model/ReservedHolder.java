/*
 * Empty class with no fields or methods beyond those inherited from Object.
 */
package com.apps.speed.phone.boost.common.model;

public class ReservedHolder {
}
