/*
 * Stand-in for com.joanzapata.iconify.fonts.EntypoIcons of android-iconify-entypo 2.2.2, which is
 * not served. It holds the one icon the app uses; its character is a glyph of the font copy that
 * EntypoModule names.
 */
package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;

/**
 * Only one constant here, unlike the library's full Entypo icon set.
 */
public enum EntypoIcons implements Icon {
    entypo_images('\u25a3');

    private final char character;

    EntypoIcons(char character) {
        this.character = character;
    }

    @Override
    public String key() {
        return name().replace('_', '-');
    }

    @Override
    public char character() {
        return character;
    }
}
