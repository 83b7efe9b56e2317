package de.belvonia.xgenerator.core.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The core plug-in's messages (<code>messages.properties</code>), formatted with
 * {@link MessageFormat}.
 */
public class Messages {

	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("de.belvonia.xgenerator.core.util.messages");

	public static String format(String key, Object[] args) {
		return MessageFormat.format(BUNDLE.getString(key), args);
	}
}
