/*
 * Stand-in for com.ibm.db.parsers.util.DatabaseTypeAndVersion (the host IDE's DB2 SQL parsers):
 * the database product and version a parser is chosen for.
 */
package com.ibm.db.parsers.util;

public class DatabaseTypeAndVersion {

	private final String product;
	private final String version;

	public DatabaseTypeAndVersion(String product, String version) {
		this.product = product;
		this.version = version;
	}

	public String getProduct() {
		return product;
	}

	public String getVersion() {
		return version;
	}
}
