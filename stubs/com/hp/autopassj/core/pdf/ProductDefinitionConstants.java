/*
 * Stand-in for the licensing core, which this project is built on but which cannot be had here.
 */
package com.hp.autopassj.core.pdf;

public class ProductDefinitionConstants {

	/**
	 * Where a product definition is read from.
	 */
	public enum ProductDefinitionMode {
		Text, XML, DB
	}
}
