/*
 * Stand-in for the licensing core, which this project is built on but which cannot be had here.
 */
package com.hp.autopassj.common.message;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of one package's message bundle. A key that the bundle lacks answers its own text.
 */
public class MessageImpl {

	private final ResourceBundle m_bundle;

	MessageImpl(ResourceBundle argBundle) {
		m_bundle = argBundle;
	}

	public String getMessage(String argKey) {
		if (argKey == null) {
			return null;
		}
		try {
			return m_bundle == null ? argKey : m_bundle.getString(argKey);
		} catch (MissingResourceException e) {
			return argKey;
		}
	}

	public String getFormattedMessage(String argKey, Object... argArgs) {
		String text = getMessage(argKey);
		try {
			return MessageFormat.format(text, argArgs);
		} catch (IllegalArgumentException e) {
			return text;
		}
	}
}
