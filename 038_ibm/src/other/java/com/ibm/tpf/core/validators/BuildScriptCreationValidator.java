package com.ibm.tpf.core.validators;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.ui.wizards.TPFWizardsResources;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.SystemMessagePackage;

/**
 * <p>
 * This  class  is  used to validate  a build script name    
 * for TPF processing.
 * </p>
 */
public class BuildScriptCreationValidator implements IBrowseDialogValidator
{		
	// label describing the build script
    private String buildScriptLabel;
    
    // extension used for the build script name
    private String buildScriptExtension;

	/**
	 * Checks that the path is remote, that the file name is not empty or too long
	 * and that it has the expected build script extension.
	 * @param path path of the build script
	 * @return message describing the problem, or null if the path is valid
	 */
	public SystemMessagePackage validate(ConnectionPath path)
	{
		// Checks run in order: null path, local path, empty name, name length, extension. Only the
		// first failure is reported.
		SystemMessagePackage msg = null;
		if (path == null)
		{
			return getSystemMessagePackage(((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC5002")); //$NON-NLS-1$
		}
		String fileName = path.getFilter();
		String ext = "";
		// The extension is only read when the name contains a dot. Without one, ext stays empty
		// and the extension check below is skipped.
		int dotIndex = fileName.lastIndexOf("."); //$NON-NLS-1$
		if (dotIndex >= 0)
		{
			ext = path.getFileExtension();
		}
		if (ext.length() > 0)
		{
			// The extension and its period are stripped, e.g. "abc.dlm" with ext "dlm" gives
			// lastIndexOf 4, minus 1 is 3, so the name is "abc".
			fileName = fileName.substring(0, fileName.lastIndexOf(ext)-1); // "-1" for period
		}

		if (path.isLocal())
		{
			msg = new SystemMessagePackage(((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC5003"), null); //$NON-NLS-1$
			msg.setUserResponsibilityStatus(2);
		}
		else if (fileName.length() == 0)
		{
			msg = new SystemMessagePackage(((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC5000"), null); //$NON-NLS-1$
			msg.setUserResponsibilityStatus(1);
		}
		else
		{
			// Name length is checked before the extension, so a name that is too long is reported
			// first.
			msg = isValidFileName(fileName);
			if (msg == null)
			{
				if (dotIndex >= 0)
				{
					// A dot followed by an empty extension is also reported as a wrong extension.
					if (ext.length() == 0 || !ext.equals(getBuildScriptExtension()))
					{
						// A makefile extension gets its own message, naming the expected "*.ext"
						// pattern.
						if (ext.equals(TPFWizardsResources.getString("NewTPFMakefileWizard.MAKE.ext"))) //$NON-NLS-1$ 
						{
							msg = new SystemMessagePackage(((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC5530"),  //$NON-NLS-1$
									new String[] {"*." + getBuildScriptExtension()}); //$NON-NLS-1$
							msg.setSubstitutionInfo("%#", false); //$NON-NLS-1$
							msg.setUserResponsibilityStatus(1);
						}
						else
						{
							msg = new SystemMessagePackage(((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC5004"),  //$NON-NLS-1$
									new String[] {getBuildScriptLabel(), "*." + getBuildScriptExtension()}); //$NON-NLS-1$
							msg.setSubstitutionInfo("%#", false); //$NON-NLS-1$
							msg.setUserResponsibilityStatus(1);
						}
					}
				}
			}
		}
		return msg;
	}

	/**
	 * Several paths are never checked here; this always returns null.
	 */
	public SystemMessagePackage validate(ConnectionPath[] path)
	{
		return null;
	}
	
	/**
	 * @return  SystemMessagePackage object describing why the name is too long, or null
	 * @param   fileName name to check, without extension
	 */
	private  SystemMessagePackage 
	    isValidFileName(String fileName)
	{
		// The limit applies to the name without its extension, e.g. "abcdefghi" (9 chars) is
		// rejected. No limit applies when the extension matches the LSET extension string.
		final int MAX_LENGTH = 8;
		if (getBuildScriptExtension().equals(TPFWizardsResources
				.getString("NewDLMBuildScriptWizard.LSET.ext"))) //$NON-NLS-1$
		{
			return null;
		}
		if (fileName.length() > MAX_LENGTH)
	    {		    	    	
	    	String[] sub_vars = {"" + MAX_LENGTH}; //$NON-NLS-1$
	    	SystemMessagePackage message_details 
	    	    = new SystemMessagePackage(((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC5001") //$NON-NLS-1$
	    	    		, sub_vars);
	    	message_details.setSubstitutionInfo("%#", false); //$NON-NLS-1$
			message_details.setUserResponsibilityStatus(2);
			return message_details;
	    }
	    return null;
	}
	
	/**
	 * Returns the extension of the build script made by this object
	 * @return String extension (not including the "*" or ".")
	 */
	public String getBuildScriptExtension()
	{
		return buildScriptExtension;
	}
	
	/**
	 * Returns the label that describes the build script
	 * @return String describing the build script
	 */
	public String getBuildScriptLabel()
	{
		return buildScriptLabel;
	}
	
	/**
	 * Sets the extension of the build script made by this object.
	 * <br>Do not include the "*" or ".".
	 * @param extension
	 */
	public void setBuildScriptExtension(String extension)
	{
		buildScriptExtension = extension;
	}
	
	/**
	 * Sets the label that describes the build script.
	 * @see #getBuildScriptLabel()
	 * @param label String that describes the build script
	 */
	public void setBuildScriptLabel(String label)
	{
		buildScriptLabel = label;
	}

	/**
	 * Create a SystemMessagePackage object and fill in info on how to display message box this object contains
	 * @param   sm SystemMessage object, originating from the tpf core plugin resource bundle
	 * @return  filled in SystemMessagePackage object
	 */
	private SystemMessagePackage
	  getSystemMessagePackage(SystemMessage sm)
	{
		SystemMessagePackage message_details 
    	    = new SystemMessagePackage(sm
    	    		, null);
		message_details.setUserResponsibilityStatus(1);
    	message_details.setSubstitutionInfo("%#", false); //$NON-NLS-1$
    	return message_details;				
	}
}
