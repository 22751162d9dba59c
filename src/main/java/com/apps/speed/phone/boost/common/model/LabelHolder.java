/*
 * Final wrapper holding one label string from the constructor, returned unchanged by getLabel.
 */
package com.apps.speed.phone.boost.common.model;

public final class LabelHolder {
    private String label = null;

    public LabelHolder(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
