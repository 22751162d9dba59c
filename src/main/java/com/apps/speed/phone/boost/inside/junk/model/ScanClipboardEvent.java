package com.apps.speed.phone.boost.inside.junk.model;

/**
 * Asks for the clipboard check; answered with IntHolder(1).
 */
public class ScanClipboardEvent {
}
