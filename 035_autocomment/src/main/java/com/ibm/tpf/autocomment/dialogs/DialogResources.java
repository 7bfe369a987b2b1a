/*
 * Serves dialog text from one resource bundle loaded once at class initialization; an unknown key
 * never throws but comes back marked.
 */
package com.ibm.tpf.autocomment.dialogs;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class DialogResources
{
	private static final String BUNDLE_NAME = "com.ibm.tpf.autocomment.dialogs.Dialogs";
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private DialogResources() {
    }

    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // Key "title" absent from the bundle returns "!title!", so the gap shows on screen.
            return new StringBuilder(String.valueOf('!')).append(key).append('!').toString();
        }
    }
}
