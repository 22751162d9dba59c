/*
 * Mutable text holder whose text is null until setText stores a value.
 */
package com.apps.speed.phone.boost.common.model;

public class EditableText {
    private String text = null;
    private boolean changed = false;

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
