/*
 * Holds one string from the constructor and returns it through getText; a null argument stays
 * null.
 */
package com.apps.speed.phone.boost.common.model;

public class TextHolder {
    private String text = "";

    public TextHolder(String text) {
        this.text = text;
    }

    public final String getText() {
        return text;
    }
}
