/*
 * Works out the SQL database connection name for a file open in an editor, either an LPEX view
 * with an HLASM or C/C++ parser or a C/C++ text editor part. Each lookup starts from a workbench
 * preference value. A project editor-options setting replaces it when the file maps to a TPF
 * project; otherwise a connection-name property on the file's logical or physical resource
 * replaces it. getProjectForFile asks the editor for its context project first, and falls back to
 * the persisted or guessed file-to-project association.
 */
package com.ibm.tpf.lpex.editor.sql;

import com.ibm.cdz.remote.core.editor.rdt.RemoteCEditorInfoProvider;
import com.ibm.ftt.cdz.core.ResourceUtil;
import com.ibm.ftt.common.team.integration.IResourceProperties;
import com.ibm.ftt.common.team.integration.ResourcePropertiesManager;
import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.model.EditorOptionsBuildingBlockObject;
import com.ibm.tpf.core.ui.FileProjectAssicationManager;
import com.ibm.tpf.lpex.editor.TPFEditor;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.tpfcpp.TPFCPPParser;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;

import org.eclipse.cdt.internal.ui.editor.CEditor;
import org.eclipse.cdt.ui.PreferenceConstants;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.texteditor.ITextEditor;

public class SqlUtils
{

	/**
	 * Returns the connection name
	 * 
	 * @param view
	 * @return connection name 
	 */
	public static String getConnectionName(LpexView view)
	{
		// Returned unchanged when the parser is neither HLASM nor C/C++, so those views get an
		// empty connection name.
		String theConnection = "";
		
		LpexParser lpexParser = view.parser();		
		// The parser type chooses the preference key, the project setting and the resource
		// property consulted below; any other parser skips every lookup.
		boolean isHLASM = lpexParser instanceof com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;
		boolean isCPP = lpexParser instanceof TPFCPPParser;		
		
		IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
		String prefItemName = null;
		IFile _ifile = null;
		if (isHLASM)
		{
			prefItemName = "HLASM_SQL_CONNECTION"; //$NON-NLS-1$
			TPFHLAsmParserExtended parser = (TPFHLAsmParserExtended)lpexParser;
			_ifile = parser.getIFile();
		}
		else if (isCPP)
		{
			prefItemName = "CPP_SQL_CONNECTION"; //$NON-NLS-1$
			TPFCPPParser parser = (TPFCPPParser)lpexParser;
			_ifile = parser.getIFile();
		}
		
		if ((isHLASM) || (isCPP))
		{
			// Lowest-precedence source; the project setting or resource property found below
			// overwrites it.
			String theValue = store.getString(prefItemName);
			if (theValue != null)
			{
				theConnection = theValue;
			}
			
			// With a null editor, getProjectForFile can only trust the view's own project when the
			// parser is the C/C++ one; for HLASM it goes to the file association.
			TPFContainer projectForFile = getProjectForFile(_ifile, view, null);
			if (projectForFile != null)
			{
				// The project value wins only when stored as a TextItem with non-null text;
				// otherwise the preference value passed as fallback is kept.
				theConnection = getProjectConnection(projectForFile, isHLASM, theConnection);
			}
			else
			{

				// No TPF project: use the resource property instead, e.g. an HLASM file whose
				// resource has HLASM.DB.CONNECTIONNAME set returns that value.
				Object contextObj = ResourceUtil.getResource(_ifile);
				if ((contextObj instanceof ILogicalResource) ||
					(contextObj instanceof IPhysicalResource))
				{
					IResourceProperties props = ResourcePropertiesManager.INSTANCE.getResourceProperties(contextObj);
					String name = null;
					if (isHLASM)
					{
						name = "HLASM.DB.CONNECTIONNAME"; //$NON-NLS-1$
					}
					else if (isCPP)
					{
						name = "CPP.DB.CONNECTIONNAME"; //$NON-NLS-1$
					}					
					
					// Always set at this point, because this block runs only for the two parser
					// types.
					if (name != null)
					{
						String val = props.getProperty(name);
						if (val != null)
						{
							theConnection = val;
						}
					}
				}				
			}			
		}
		
		return theConnection;

	}

	/**
	 * Reads the SQL connection from the project's current editor options, HLASM or C/C++ settings
	 * by flag; returns the fallback when the stored value is not a TextItem with text.
	 */
	private static String getProjectConnection(TPFContainer projectForFile, boolean isHLASM, String fallback)
	{
	    EditorOptionsBuildingBlockObject eo = projectForFile.getCurrentEditorOptions();
	    Object object;
	    if (isHLASM)
	    {
	        object = eo.getHlasmSettingsObject().getValue("HLASM_SQL_CONNECTION"); //$NON-NLS-1$
	    }
	    else
	    {
	        object = eo.getCppSettingsObject().getValue("CPP_SQL_CONNECTION"); //$NON-NLS-1$
	    }
	    // Any other stored type, or a TextItem without text, leaves the caller's value in place.
	    if (object instanceof TextItem && ((TextItem) object).getText() != null)
	    {
	    	TextItem item = (TextItem) object;
	        return item.getText();
	    }
		return fallback;
	}

	
	/**
	 * Returns null when no file is given or the TPF core initialization job has not finished. A
	 * project known from the editor context is returned directly, and a null context means the
	 * file is in no project, so the association lookup is skipped. A non-null context that is not
	 * a TPFProject, or an LPEX view without the C/C++ parser, falls through to the association
	 * lookup.
	 */
	private static TPFContainer getProjectForFile(IFile associatedFile, LpexView view, ITextEditor editor)
	{	
        TPFContainer parentProject = null; 
        if ((associatedFile != null) && 
        		(TPFJobManager.getInstance().isJobFinished(IJobConstants.INIT_TPFCORE_JOB)))
        {
            // see if this editor has a project
            if ( ( (editor instanceof CEditor) || (view != null) ))
            {
                Object proj = null;
                // For a CEditor without a RemoteCEditorInfoProvider adapter, proj stays null while
                // checked stays true, so the method returns null.
                boolean checked = true; // true means that we trust proj (can be null if file is not in any project)
                if (editor instanceof CEditor)
                {
                    RemoteCEditorInfoProvider infoProvider = editor.getAdapter(RemoteCEditorInfoProvider.class);
                    if (infoProvider != null)
                    {
                        proj = infoProvider.getEditorContext().getContextResource();
                    }
                    
                }
                else
                {
                    LpexParser parser = view.parser();
                    if (parser instanceof TPFCPPParser)
                    {                    
                        TPFCPPParser cppParser = (TPFCPPParser)parser;
                        TPFEditor cppEditor = cppParser.getTPFEditor();
                        proj = cppEditor.getEditorContext().getContextResource();
                    }
                    else
                    {
                        // The HLASM parser offers no editor context here, so the project must come
                        // from the association lookup.
                        checked = false;
                    }
                }
                
                if (checked)
                {
                    if (proj instanceof TPFProject)
                    {
                        return (TPFProject)proj;
                    }
                    else if (proj == null)
                    {
                        return null; // we know this file is not in a project
                    } 
                }
            }
            // not known from the editor: use the persisted or guessed association
            ConnectionPath fileLocation = RSETempProjectManager.getConnectionPathRepresentation(associatedFile);  
            // A stored association takes precedence; guessing is used only when none is stored.
            parentProject = FileProjectAssicationManager.getPersistedAssociation(fileLocation);
            if (parentProject == null)
            {
               parentProject = FileProjectAssicationManager.guessProjectForFile(fileLocation);
            }
        }
        return parentProject;	
	}	
	
	/**
	 * Returns the connection name
	 * 
	 * @param editorPart
	 * @return connection name 
	 */
	public static String getConnectionName(IEditorPart editorPart)
	{
		String theConnection = "";
		
		// Uses the CDT preference store, not the TPF editor's, and always treats the file as
		// C/C++.
		IPreferenceStore store = PreferenceConstants.getPreferenceStore();

		String prefItemName = "RemoteCEditor.CPP_SQL_CONNECTION"; //$NON-NLS-1$
		IFile _ifile = null;
		
		IEditorInput editorInput = editorPart.getEditorInput();
		if(editorInput instanceof IFileEditorInput) 
		{
			
			// Non-file inputs leave _ifile null, which makes getProjectForFile return null.
			_ifile = ((IFileEditorInput)editorInput).getFile();
		} 
		
		String theValue = store.getString(prefItemName);
		if (theValue != null)
		{
			theConnection = theValue;
		}
		
		TPFContainer projectForFile = null;
		if (editorPart instanceof ITextEditor)
		{
			// Parts that are not text editors skip the project lookup and go straight to the
			// resource properties.
			projectForFile = getProjectForFile(_ifile, null, (ITextEditor)editorPart);
		}
		if (projectForFile != null)
		{
			// false selects the C/C++ settings of the project's editor options.
			theConnection = getProjectConnection(projectForFile, false, theConnection);
		}
		else
		{
			Object contextObj = ResourceUtil.getResource(_ifile);
			if ((contextObj instanceof ILogicalResource) ||
				(contextObj instanceof IPhysicalResource))
			{
				IResourceProperties props = ResourcePropertiesManager.INSTANCE.getResourceProperties(contextObj);
				String val = props.getProperty("CPP.DB.CONNECTIONNAME"); //$NON-NLS-1$
				if (val != null)
				{
					theConnection = val;
				}
			}				
		}			
		
		return theConnection;

	}	
}
