/*
 * Declares a comparable instruction parameter with name, description, required flag, value,
 * numeric ID and position, plus the XML element names used for these. The ID is what relationships
 * such as ExclusiveParameterRelationship store in XML. equalsIgnoreID compares two parameters
 * without their IDs, and update takes values from another parameter.
 */
package com.ibm.lpex.hlasm.instructions;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface IParameter extends Comparable<IParameter> {
	
	public static final String NAME_XML = "name"; //$NON-NLS-1$
	public static final String DESCRIPTION_XML = "description"; //$NON-NLS-1$
	public static final String REQUIRED_XML = "required"; //$NON-NLS-1$
	public static final String ID_XML = "ID"; //$NON-NLS-1$
	public static final String ORDER_XML = "order"; //$NON-NLS-1$
	
	public String getName();
	public String getDescription();
	public boolean isRequired();
	public IParameterValue getValue();
	public String getOptionsString();
	public void update(IParameter parm);
	public IParameter copy();
	public void addToXML(Element root, Document doc);
	public int getID();
	public void setPosition(int pos);
	public int getPosition();
	public boolean equalsIgnoreID(IParameter parm);
}
