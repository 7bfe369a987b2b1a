package com.ibm.lpex.hlasm.macroFiles;

import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.macroFiles.ui.GeneralMacroFileItems;

import java.io.File;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Interface for macro files. This interface may be implemented
 * by others if they have different types of format files to store macros.
 * 
 */
public interface IMacroFile 
{
	// Some common items in the XML and the property sheets
	public static final String VERSION     = "version";
	/**
	 * Attribute name used to declare the default namespace of the macro XML.
	 */
	public static final String XML_NS      = "xmlns";
	public static final String XML_XSI     = "xmlns:xsi";
	/**
	 * Standard XML Schema instance namespace, bound to the xsi prefix declared by XML_XSI.
	 */
	public static final String XML_XSI_VALUE = "http://www.w3.org/2001/XMLSchema-instance";
	/**
	 * Attribute that pairs a namespace with the location of its schema.
	 */
	public static final String XML_SCHEMA   = "xsi:schemaLocation";

	/**
	 * Call load on the macro file to ensure it is loaded with the 
	 * latest contents.  This can be a time consuming task, ensure to 
	 * pass a progres monitor.
	 */
	public boolean load(IProgressMonitor monitor);
	
	/**
	 * return the underlying file being used to load these macros
	 */
	public File getFile();
	
	/**
	 * Return a list of the instructions in this file.
	 */
	public List<IInstruction> getInstructions();

	/**
	 * Return a list of instructions at the specified CICS level
	 */
	public List<IInstruction> getInstructions(int cicsVersion);
	
	/**
	 * Return the general settings of this file. The file must be loaded
	 * before calling this method, or null will be returned.
	 */
	public GeneralMacroFileItems getGeneralSettings();

}
