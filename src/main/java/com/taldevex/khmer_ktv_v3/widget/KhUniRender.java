package com.taldevex.khmer_ktv_v3.widget;

/**
 * Khmer text as the device can show it.
 */
public final class KhUniRender {

    private KhUniRender() {
    }

    /**
     * Every device the app installs on is at or above Constants.VERSION_SUPPORT_KH_UNICODE and
     * renders Khmer Unicode itself, so the text is shown as it is.
     */
    public static String getUnicodeReplace(String text) {
        return text;
    }
}
