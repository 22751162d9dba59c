/*
 * Memberless class whose only constructor is the implicit no-argument one.
 */
package com.apps.speed.phone.boost.common.model;

public class Placeholder {
}
