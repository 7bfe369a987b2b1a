/*
 * Builds a read-only page that describes a TDDT project, folder or file model as rows of
 * name/value labels. createContents casts the page element to Model and gets each value from the
 * static helpers chooseType, chooseLocation and chooseCanonicalPath. Folders get only the type
 * row. A project also gets its persisted load file location, its associated TPF project name, and
 * one error row for each persisted problem flag. The helpers are public and static, so they need
 * no page instance, and they return null for a Model that is none of the three kinds.
 */
package com.ibm.tpf.dfdl.core.properties;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.model.CheckEnvResultsObject;
import com.ibm.tpf.dfdl.core.model.ProjectLoadFile;
import com.ibm.tpf.dfdl.core.model.TDDTProject;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardsResources;
import com.ibm.tpf.dfdl.core.view.Model;
import com.ibm.tpf.dfdl.core.view.TDDTFileModel;
import com.ibm.tpf.dfdl.core.view.TDDTFolderModel;
import com.ibm.tpf.dfdl.core.view.TDDTProjectModel;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Information property page for a TDDT Project/Folder/File.
 */
public class InfoPropertyPage 
     extends PropertyPage 
  implements IWorkbenchPropertyPage
{
	// private fields
	
	private Model  resource;
 
	/**
	 * These labels are resolved from message keys once, when the class is initialised. chooseType
	 * returns one of the first three, and TYPE_LABEL names the type row.
	 */
	public static final String FILE_LABEL   = 
	       TPFCoreAccessor.getString("InfoPropertyPage.0"); //$NON-NLS-1$
	public static final String FOLDER_LABEL = 
	       TPFCoreAccessor.getString("InfoPropertyPage.1"); //$NON-NLS-1$
	public static final String PROJECT_LABEL = 
	    TPFCoreAccessor.getString("InfoPropertyPage.3"); //$NON-NLS-1$
	public static final String TYPE_LABEL    = 
	    TPFCoreAccessor.getString("InfoPropertyPage.4"); //$NON-NLS-1$
    /**
     * Method createContents.
     * @param parent
     * @return Control
     * @see org.eclipse.ui.dialogs.PreferencePage#createContents(Composite)
     */
    protected Control createContents(Composite parent)
    {
    	
    	// Set up the composite
    	resource = (Model)getElement();
    	
    	// The grid has two columns, so each pair of createLabel calls below forms one name/value
    	// row.
    	Composite composite = CommonControls.createComposite(parent, 2);
    	
        // Type Label
        CommonControls.createLabel(composite, TYPE_LABEL);
        // For a Model that is not a project, folder or file, chooseType returns null and that
        // label is created with null text.
        CommonControls.createLabel(composite, chooseType(resource));

        // Folders skip both location rows. The Virtual branches of chooseLocation and
        // chooseCanonicalPath are therefore never reached from this page.
        if (!(resource instanceof TDDTFolderModel)){
          // Location Label
          CommonControls.createLabel(composite, 
            TPFCoreAccessor.getString("InfoPropertyPage.5")); //$NON-NLS-1$
          String loc = chooseLocation(resource);
          CommonControls.createLabel(composite, loc);
          CommonControls.createLabel(composite, 
        	TPFCoreAccessor.getString("InfoPropertyPage.canonicalPath")); //$NON-NLS-1$
          String absolute_name = chooseCanonicalPath(resource);
          CommonControls.createLabel(composite, absolute_name);
        }
        
        // add some info about project's associated tpf project and load files
        if (resource instanceof TDDTProjectModel) {
        	
        	// The separator spans both columns and sets the project-only rows apart from the
        	// generic ones.
        	CommonControls.createSeparator(composite, 2);
        	
        	TDDTProject tddtProj = ((TDDTProjectModel) resource).getTDDTProject();
        	CommonControls.createLabel(composite, TDDTWizardsResources.getString("Properties.LFLocation")); //$NON-NLS-1$
        	// The persisted load file's full path is the value shown when the associated TPF
        	// project has been deleted.
        	ProjectLoadFile plf = tddtProj.getProjectLoadFileFromPersistence();
        	String lfLoc = plf.getFullPath();
        	// Use the UNC name of the load file if the TPF project hasn't been deleted.
        	if (!tddtProj.getTpfProjectDeleted()) {
        		// In every other case, the UNC name of the load file's connection path replaces
        		// the full path.
        		lfLoc = tddtProj.getProjectLoadFileConnectionPath().getUNCName();
        	}
        	CommonControls.createLabel(composite, lfLoc);
        	
        	CommonControls.createLabel(composite, TDDTWizardsResources.getString("AssociatedTPFProjectComposite.TPFProjectLabel")); //$NON-NLS-1$
        	String proj = ((TDDTProjectModel) resource).getTDDTProject().getTPFProjectNameFromPersistence();
        	CommonControls.createLabel(composite, proj);
        	// Each of these checks is independent, so several error rows can appear together, one
        	// per failed condition.
        	if (!tddtProj.getTDDTandTPFCompatibleFromPersistence()) {
        		String errorText = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1106").getLevelOneText(); //$NON-NLS-1$
        		addError(composite, errorText);	
        	}
        	if (tddtProj.getTpfProjectDeleted()) {
        		String errorText = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1114").getLevelOneText(); //$NON-NLS-1$
        		addError(composite, errorText);	
        	}
        	
        	// Show an error if one or more of the environment variables
        	// are not initialized properly.
        	CheckEnvResultsObject res = tddtProj.getCheckenvResultsFromPeristence();
        	// An empty template directory list or a missing device produces the same single error,
        	// TPFTDDT1109, not one per problem. Unlike the other errors, it shows level-two text.
        	boolean noPaths = (res.getTDDT_DFDL_TEMPLATE_DIRS().getPaths().isEmpty());
        	boolean noDevice = (res.getDevice() == null);
        	if (noPaths || noDevice) {
        		String errorText = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1109").getLevelTwoText(); //$NON-NLS-1$
        		addError(composite, errorText);
        	}
        	
        	// check for makeConfig file existence
            if (!tddtProj.getMakeConfigFileExists()) {
                String errorText = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1115").getLevelOneText(); //$NON-NLS-1$
                addError(composite, errorText);
            }

        }       
        return composite;
    }
    
    /**
     * Wraps the message in a nested one-column composite. A CLabel is used because it shows both
     * the text and the workbench's shared field-error decoration image.
     */
    private void addError(Composite composite, String error) {
    	Composite c = CommonControls.createComposite(composite, 1, 
    			false, false, true, 2, false);
    	CLabel errorLabel = new CLabel(c, SWT.NULL);
    	errorLabel.setText(error);
    	errorLabel.setImage(PlatformUI.getWorkbench().
    			getSharedImages().getImage("IMG_DEC_FIELD_ERROR")); //$NON-NLS-1$
    }
    

	/**
	 * Method chooseType.
	 * @param resource
	 * @return String
	 */
	public static String chooseType(Model resource)
	{
		// This stays null unless one of the three model kinds matches.
		String type = null;
		if (resource instanceof TDDTProjectModel){
			type = PROJECT_LABEL;
		}
		else if (resource instanceof TDDTFolderModel){
			type = FOLDER_LABEL;			
		} else if (resource instanceof TDDTFileModel){
			type = FILE_LABEL;  		
		} 
	    return type;		
	}
	
	/**
	 * Method chooseLocation.  Will return the Location of the selected resource. 
	 * The Location is specific to the TDDT project, TDDT folder and TDDT file.
	 * @param resource
	 * @return String
	 */
	public static String chooseLocation(Model resource){
		
		String location = null;
		if (resource instanceof TDDTProjectModel){
			location = ((TDDTProjectModel)resource).getTDDTProject().
				getBaseIProject().getLocation().toOSString();			
		}
		else if (resource instanceof TDDTFolderModel){
			location = "Virtual";
		}else if (resource instanceof TDDTFileModel){
			// A file's location is built from its path, name and subsystem through the connection
			// manager and returned as a UNC name.
			ConnectionPath cp = ConnectionManager.createConnectionPath(
					     ((TDDTFileModel)resource).getPath(), 
				         ((TDDTFileModel)resource).getName(), false,
				         ((TDDTFileModel)resource).getSubSystem());
			String unc = cp.getUNCName();
			location = unc;
			
		}
		return location;
	}
	
	public static String chooseCanonicalPath(Model resource){
		
		String canPath = null;
		if (resource instanceof TDDTProjectModel){
			canPath = ((TDDTProjectModel)resource).getTDDTProject().
				getBaseIProject().getLocation().toOSString();			
		}else if (resource instanceof TDDTFolderModel){
			canPath = "Virtual";
		}else if (resource instanceof TDDTFileModel){
			canPath = ((TDDTFileModel)resource).getPath()+"/" + resource.getName();
		}
		return canPath;
	}

}
