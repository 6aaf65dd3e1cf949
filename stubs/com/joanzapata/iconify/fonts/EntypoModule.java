/*
 * Stand-in for com.joanzapata.iconify.fonts.EntypoModule of android-iconify-entypo 2.2.2, which is
 * not served. Its font, src/main/assets/iconify/android-iconify-entypo.ttf, is a copy of the
 * machine's DejaVu Sans. Register it with Iconify.with(new EntypoModule()).
 */
package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

public class EntypoModule implements IconFontDescriptor {

    @Override
    public String ttfFileName() {
        return "iconify/android-iconify-entypo.ttf";
    }

    @Override
    public Icon[] characters() {
        return EntypoIcons.values();
    }
}
