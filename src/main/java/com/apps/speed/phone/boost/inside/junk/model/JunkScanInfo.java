/*
 * Empty class that declares no fields or methods.
 */
package com.apps.speed.phone.boost.inside.junk.model;

public class JunkScanInfo {
}
