/*
 * Collects the inputs for converting build scripts into a makefile: an application source root, a
 * system source root, a version code, an output location and a list of environments.
 * createDialogArea builds the controls and routes the checkbox and the three browse buttons to
 * handleEvent. handleEvent toggles the output controls and fills text fields from a remote browse
 * dialog. okPressed copies the widget values into fields before the dialog closes, so the string,
 * list and version getters return null until OK is pressed and stay null after Cancel. close
 * disposes the title image once the shell is gone.
 */
package com.ibm.tpf.core.make.ui.dialogs;

import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.make.Resources;
import com.ibm.tpf.core.make.TPFMakePlugin;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.make.ui.composites.TPFMakeEnvironmentComposite;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Vector;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * dialog to support the convert build scripts function
 */
public class ConvertBuildScriptsToMakefileDialog extends TitleAreaDialog implements IBuildTargetContainer, Listener, IBrowseDialogValidator
{
	private Text rootAPPHFSText = null;
	
    private Text rootTPFHFSText = null;
	
    private Text outputText = null;
    
    private Text versionText = null;

	private Button browseRootAPPHFS = null;
	
    private Button browseRootTPFHFS = null;
	
    private Button browseOutput = null;

    private Label outputLabel = null;
       
    private Button useBuildScriptDirectory = null;
    
	private TPFMakeEnvironmentComposite envComp = null;
    
    private String outputDir = null;
    
    /**
     * Holds the application root text, captured only in okPressed; getRootHFS and getRootAPPHFS
     * both return it.
     */
    private String rootAPPHFS = null;
    
    private String rootTPFHFS = null;
    
    /**
     * The environment items taken from envComp at OK time, not updated as the list changes.
     */
    private Vector envList = null;
    
    /**
     * Starts true to match the checkbox's initial selection, so the getter reports true even after
     * Cancel.
     */
    private boolean useBuildScriptDir = true;
    
    private String version = null;
    
    /**
     * Created once per dialog instance and released in close, which OK and Cancel both reach, so
     * creating it again would need a matching dispose.
     */
    Image wizardImage = TPFMakePlugin.getDefault().getImageDescriptor(TPFMakeResouces.getString("ConvertBuildScriptsToMakefileDialog.Image")).createImage();   //$NON-NLS-1$

	/**
	 * Constructor
	 * @param parentShell the parent shell for this dialog
	 */
	public ConvertBuildScriptsToMakefileDialog(Shell parentShell)
	{
	    super(parentShell);
	}
	
	/**
	 * Creates this dialog's main composite and its controls
	 * @param parent Parent composite object
	 * @return Control
	 * @see TitleAreaDialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent)
	{
	    // One-column composite that stacks the path grid, the output group and the environment
	    // group vertically.
	    Composite main = CommonControls.createComposite(parent, 1);
	    
	    parent.getShell().setText(TPFMakeResouces.getString("ConvertBuildScriptsToMakefileDialog.Title")); //$NON-NLS-1$
	    setTitle(TPFMakeResouces.getString("ConvertBuildScriptsToMakefileDialog.Heading")); //$NON-NLS-1$
	    setTitleImage(wizardImage);
	    setMessage(TPFMakeResouces.getString("ConvertBuildScriptsToMakefileDialog.Prompt")); //$NON-NLS-1$																										
	    
	    // Four columns per row: a label, a text field spanning two columns, then a browse button.
	    Composite main2 = CommonControls.createComposite(main, 4);
	    CommonControls.createLabel(main2, TPFMakeResouces.getString("ConvertBuildScriptsToMakefileDialog.Application_source_directory")); //$NON-NLS-1$
	    rootAPPHFSText = CommonControls.createTextField(main2, 2);
	    browseRootAPPHFS = CommonControls.createButton(main2, TPFMakeResouces.getString("ConvertBuildScriptsToMakefileDialog.Browse")); //$NON-NLS-1$
	    browseRootAPPHFS.addListener(SWT.Selection, this);
	    	    
	    CommonControls.createLabel(main2, TPFMakeResouces.getString("ConvertBuildScriptsToMakefileDialog.TPF_source_directory")); //$NON-NLS-1$
	    rootTPFHFSText = CommonControls.createTextField(main2, 2);
	    browseRootTPFHFS = CommonControls.createButton(main2, TPFMakeResouces.getString("ConvertBuildScriptsToMakefileDialog.Browse")); //$NON-NLS-1$
	    browseRootTPFHFS.addListener(SWT.Selection, this);
	    	      
	    CommonControls.createLabel(main2, TPFMakeResouces.getString("ConvertBuildScriptsToMakefileDialog.Version_code")); //$NON-NLS-1$
	    versionText = CommonControls.createTextField(main2, 2);
	    
	    Group outputGroup = CommonControls.createGroup(main, TPFMakeResouces.getString("ConvertBuildScriptsToMakefileDialog.Output_location"), 4); //$NON-NLS-1$
	    useBuildScriptDirectory = CommonControls.createCheckbox(outputGroup, TPFMakeResouces.getString("ConvertBuildScriptsToMakefileDialog.Generate_makefile_in_build_script_directory"), 4);
	    // Checked by default, so the output label, text and browse button below start disabled;
	    // handleEvent keeps them in the opposite state to this checkbox.
	    useBuildScriptDirectory.setSelection(true);
	    useBuildScriptDirectory.addListener(SWT.Selection, this);
	    
	    outputLabel = CommonControls.createLabel(outputGroup, TPFMakeResouces.getString("ConvertBuildScriptsToMakefileDialog.Output_directory")); //$NON-NLS-1$
	    outputLabel.setEnabled(false);
	    
	    outputText = CommonControls.createTextField(outputGroup, 2);
	    outputText.setEnabled(false);
	    
	    browseOutput = CommonControls.createButton(outputGroup, TPFMakeResouces.getString("ConvertBuildScriptsToMakefileDialog.Browse")); //$NON-NLS-1$
	    browseOutput.setEnabled(false);
	    browseOutput.addListener(SWT.Selection, this);
	    
	    Group envGroup = CommonControls.createGroup
			(main, TPFMakeResouces.getString("ConvertBuildScriptsToMakefileDialog.Add_the_following_environments_to_the_makefile"), 1); //$NON-NLS-1$
	    // The dialog passes itself twice. Its IBuildTargetContainer methods return null or false,
	    // so the composite gets no build target path or container from it.
	    envComp = new TPFMakeEnvironmentComposite(this, this, "DEFAULT_ENV");
	    List list = (List)envComp.createControl(envGroup);
	     
	    PlatformUI.getWorkbench().getHelpSystem().setHelp(main, Resources.getHelpResourceString("convertscripts"));  //$NON-NLS-1$
	    
	    return main;
	}
	
	public String getRootHFS()
	{
	    return rootAPPHFS;
	}
	
	public String getOutputDir()
	{
	    return outputDir;
	}
	
	protected void okPressed()
	{
	    // Widget values must be read before super.okPressed, because closing the dialog disposes
	    // the controls. The output text is read even while it is disabled, so callers should check
	    // isUseBuildScriptDir before using getOutputDir.
	    outputDir = outputText.getText();
	    rootAPPHFS = rootAPPHFSText.getText();
	    rootTPFHFS = rootTPFHFSText.getText();
	    useBuildScriptDir = useBuildScriptDirectory.getSelection();
	    envList = envComp.getItems();
	    version = versionText.getText();
	    
	    super.okPressed();
	}
	
	public boolean close()
	{
	    // The image is disposed only when the shell really closed, since an open dialog still
	    // shows it as its title image. The isDisposed check keeps a second close call from
	    // disposing it twice.
	    boolean closed = super.close();
	    if (closed && !wizardImage.isDisposed())
	    {
	        wizardImage.dispose();
	    }
	    return closed;
	}
	
	public Vector getEnvList()
	{
	    return envList;
	}
	
	public String getRootAPPHFS()
	{
	    return rootAPPHFS;
	}
	
	public String getRootTPFHFS()
	{
	    return rootTPFHFS;
	}
	
	/**
	 * Writes only to the text field, which is null until createDialogArea runs, so calls made
	 * before the dialog opens have no effect. The stored field changes only when OK copies the
	 * text.
	 */
	public void setRootAPPHFS(String rootAPPHFS)
	{
	    if (rootAPPHFSText != null)
	    {
	        rootAPPHFSText.setText(rootAPPHFS);
	    }	    
	}
	
	public void setRootTPFHFS(String rootTPFHFS)
	{
	    if (rootTPFHFSText != null)
	    {
	        rootTPFHFSText.setText(rootTPFHFS);
	    }
	}
	
	public boolean isUseBuildScriptDir()
	{
	    return useBuildScriptDir;
	}
	
	// methods to satisfy interface IBuildTargetContainer
	public ConnectionPath getBuildTargetPath()
	{
	    return null;
	}
	
	public TPFContainer getTPFContainer()
	{
	    return null;
	}
	
	public boolean isPreferenceOrProjectComposite()
	{
	    return false;
	}
	
	public void loadProjectFile(ConnectionPath projectFile)
	{
	    
	}
	
	public void handleEvent(Event event)
   {
      switch (event.type)
      {
         case SWT.Selection:
         {
        	 if (event.widget == useBuildScriptDirectory)
             {
                 // For example, unchecking the box enables the output label, text and browse
                 // button, and checking it again disables all three.
                 boolean isChecked = useBuildScriptDirectory.getSelection();
        	       
                 outputLabel.setEnabled(!isChecked);
                 outputText.setEnabled(!isChecked);
                 browseOutput.setEnabled(!isChecked);
             }
        	 else if(event.widget == browseOutput || 
	       	     event.widget == browseRootAPPHFS || event.widget == browseRootTPFHFS)
	       	  {
	       	     // Lets the user choose only existing remote paths. This dialog is added as a
	       	     // further validator, but its validate methods accept every selection that the
	       	     // base rules pass.
	       	     BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
	       	     validator.addValidator(this);
	       	     validator.setRemoteObjectOnly(true);      
	       	     // All three buttons share the dialog's shell, so taking it from browseOutput
	       	     // works for any of them.
	       	     BrowseRSEDialog browseDialog = 
	       	        new BrowseRSEDialog(browseOutput.getShell(),validator);
	       	     int returnCode = browseDialog.open();
       	 
	       	     // If the user cancels or the dialog returns no path, the text fields are left
	       	     // unchanged.
	       	     if (returnCode == Window.OK)
	       	     {
	       	         ConnectionPath selected_folder = browseDialog.getConnectionPath();
	       	        
	       	         if (selected_folder != null)
	       	         {
	       	             // The widget that raised the event decides which text field receives the
	       	             // chosen path.
	       	             if(event.widget == browseOutput)
	           	         outputText.setText(selected_folder.getPath());
	       	        
	       	             else if(event.widget == browseRootAPPHFS)
	       	             {
	           		     rootAPPHFSText.setText(selected_folder.getPath());
	       	             }
	       	             else if(event.widget == browseRootTPFHFS)
	       	             rootTPFHFSText.setText(selected_folder.getPath());
	       	           }
	       	        }
	       	    }
        	    
            break;
         }
      }
   }
	
	/**
	 * Set only by okPressed from the version text field, so this returns null before OK and after
	 * Cancel.
	 */
	public String getVersion()
	{
	    return version;
	}
	
	/**
	 * Implements IBrowseDialogValidator interface.
	 * Performs "deep" validation of user's selection. Note the parameter is a
	 * ConnectionPath and not a
	 * string. The ConnectionPath has already been converted to a primary
	 * group/host/connection/file URL. Based on the returned message, the users
	 * selection will or will not be closed.
	 * @param aConnectionPath User's selection path.
	 * @return SystemMessage Null if selection is valid. Otherwise a valid
	 * non-localized message pack.
	 */
	public SystemMessagePackage validate(ConnectionPath aConnectionPath)
	{
	    // Returning null tells the browse dialog that the selection is valid, so it is accepted
	    // and the dialog may close.
	    return null; //aConnectionPath is always vaild
	}
	
	/**
	 * The multi-selection form also accepts every set of paths by returning null.
	 */
	public SystemMessagePackage validate(ConnectionPath[] connectionPaths)
	{
	    return null; //aConnectionPath is always vaild
	}
	
}
