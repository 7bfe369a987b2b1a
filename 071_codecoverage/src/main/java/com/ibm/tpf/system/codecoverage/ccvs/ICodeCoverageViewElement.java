package com.ibm.tpf.system.codecoverage.ccvs;

import java.util.Vector;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * This interface is implemented for all elements which are used in the CCVS Data Views
 */
public interface ICodeCoverageViewElement extends IPropertySource
{
	/**
	 * @return A String, unique to this element, which is to be used by the Memento functionality
	 * to look up this element 
	 */
	public String getMementoText();
	
	
	/**
	 * Returns the String which is used to get the CCVS Data from TPF 
	 * @return The String which is used to get the CCVS Data from TPF 
	 */
	public String toTPFToolString();
	
	/**
	 * Returns a list of Strings which represent the CCVS data for this
	 * <code>ICodeCoverageViewElement</code>. This method is used to support
	 * the CSV output format.
	 * 
	 * @param fileDelim The delimiter to be used between fields in the CSV output
	 * @param level The level of this element in the exported data
	 * @return A list of Strings which represent the CCVS data for this
	 * <code>ICodeCoverageViewElement</code>
	 */
	public Vector<String> getExportCSVStyleData(String fileDelim, byte level);
	
}
