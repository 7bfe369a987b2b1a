package com.ibm.tpf.util;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;

/**
 * Creates the transformers used to write the toolkit's XML files: indented XML whose document type
 * names the DTD the file is read back with.
 */
public class CustomTransformerFactory
{
	private CustomTransformerFactory() {}

	/**
	 * @param dtdName the system identifier written in the DOCTYPE, for example "patterns.dtd"
	 * @return a new identity transformer for a DOM tree
	 */
	public static Transformer getNewTransformer(String dtdName) throws TransformerConfigurationException
	{
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.METHOD, "xml"); //$NON-NLS-1$
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8"); //$NON-NLS-1$
		transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2"); //$NON-NLS-1$ //$NON-NLS-2$
		if (dtdName != null)
			transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, dtdName);
		return transformer;
	}
}
