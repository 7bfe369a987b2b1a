/*
 * Supplies the DTD for colour-definition XML from a built-in string. resolveEntity ignores both
 * the public and system identifiers and returns the same declarations for every entity request,
 * encoded with the platform default charset.
 */
package com.ibm.lpex.hlasm;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

final class ColorFileResolver implements EntityResolver {

	public ColorFileResolver() {
		super();
	}

	public InputSource resolveEntity(String public_id, String system_id)
			throws SAXException, IOException {
		String dtd_info = getDTDString();
		ByteArrayInputStream dtd_data = new ByteArrayInputStream(dtd_info.getBytes());

		return new InputSource(dtd_data);
	}

	/**
	 * Declares hlasm_definition as any mix of color and group elements, where each group holds an
	 * optional group_name and color_group entries that pair one color_code with one or more
	 * instruction names. The declaration lines end with carriage returns only.
	 */
	private String getDTDString() {
		String dtd =	"<!ELEMENT hlasm_definition (color | group)*>\r" +
						"<!ELEMENT color (name, foreground?, background?, foregroundRGB?, backgroundRGB?)>\r" +
						"<!ELEMENT name (#PCDATA)>\r" +
						"<!ELEMENT foreground (#PCDATA)>\r" +
						"<!ELEMENT background (#PCDATA)>\r" +
						"<!ELEMENT foregroundRGB (#PCDATA)>\r" +
						"<!ELEMENT backgroundRGB (#PCDATA)>\r" +
						"<!ELEMENT group (group_name?, color_group*)>\r" +
						"<!ELEMENT group_name (#PCDATA)>\r" +
						"<!ELEMENT color_group (color_code, instruction+)>\r" +
						"<!ELEMENT color_code (#PCDATA)>\r" +
						"<!ELEMENT instruction (#PCDATA)>\r";

		return dtd;
	}
}
