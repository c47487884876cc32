/*
 * Stand-in for the licensing core, which this project is built on but which cannot be had here.
 */
package com.hp.autopassj.core.config;

import com.hp.autopassj.core.pdf.ProductDefinitionConstants.ProductDefinitionMode;

public class DefaultValues {

	public static String getDefaultProductDefinitionMode() {
		return ProductDefinitionMode.Text.name();
	}
}
