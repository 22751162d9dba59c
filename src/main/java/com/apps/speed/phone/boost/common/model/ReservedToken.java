/*
 * Empty class whose instances compare equal only to themselves.
 */
package com.apps.speed.phone.boost.common.model;

public class ReservedToken {
}
