package com.ibm.xmlschema.jsonschema.converter;

/**
 * Anchor for XMLSchemaToJSONSchemaTest: its class loader finds the test resources under
 * /com/ibm/xmlschema/jsonschema/converter/. It holds no tests.
 */
public final class MaptoJSONTest {

	private MaptoJSONTest() {
	}
}
