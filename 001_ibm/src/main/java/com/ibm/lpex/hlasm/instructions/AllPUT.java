/*
 * Represents a PUT level that matches every level: isValidForPUT always returns true, the XML is
 * an allPUTs element holding true, and compareTo returns 0 only against another AllPUT.
 */
package com.ibm.lpex.hlasm.instructions;

import com.ibm.lpex.hlasm.macroFiles.ui.MacroFileResources;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AllPUT extends AbstractPUTLevel
{
	public final static String ALL_PUT_XML = "allPUTs";
	
	public String toString()
	{
		return MacroFileResources.ALL_PUT_2;
	}

	public void addToXML(Element put, Document doc)
	{
		Element allPut = doc.createElement(ALL_PUT_XML);
		allPut.setTextContent(Boolean.toString(true));
		put.appendChild(allPut);
	}

	public int compareTo(IPUTLevel o)
	{
		if (o instanceof AllPUT)
			return 0;
		return 1;
	}

	public boolean isValidForPUT(int current_put_level)
	{
		return true;
	}

}
