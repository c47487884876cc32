/*
 * Stand-in for the licensing core, which this project is built on but which cannot be had here.
 */
package com.hp.autopassj.common.message;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Gives the message bundle "messages" that lies beside a package's classes.
 */
public class MessageFactory {

	public static MessageImpl getMessageSource(Package argPackage) {
		try {
			return new MessageImpl(ResourceBundle.getBundle(argPackage.getName() + ".messages"));
		} catch (MissingResourceException e) {
			return new MessageImpl(null);
		}
	}
}
