package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;
import com.ibm.tpf.webservices.Resources;
import com.ibm.tpf.webservices.generators.TPFBEWODMObjectGenerator;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * @see TitleAreaDialog
 */
public class NewBEWODMObjectDialog extends TitleAreaDialog implements IMessageHandler 
{			
	/**
	 * Created only in createDialogArea, so every getter below that reads it must run after the
	 * dialog area exists.
	 */
	private NewBEWODMObjectComposite comp = null;
    private BEWODMObjectDefinition existingObject = null;
	private boolean editMode = false; // whether or not this is for editing an object
	private boolean evspec = false; // whether or not this is an EVSPEC file
	private Image titleImage = null; // banner image, disposed when the dialog closes
	
	/**
     * Constructor for the case where you want to create a new
     * object
     * 
     * @see TitleAreaDialog#TitleAreaDialog(Shell)
     */
	public NewBEWODMObjectDialog(Shell shell) {
		// Leaves existingObject null and both flags false, which is the create case for a new
		// object.
		super(shell);
	}
	
	/**
     * Constructor for the case where you want to edit an existing
     * object
     * 
     * @param definition the existing object
     * 
     * @see TitleAreaDialog#TitleAreaDialog(Shell)
     */
	public NewBEWODMObjectDialog(Shell shell, BEWODMObjectDefinition definition){
		this(shell);
		this.existingObject = definition;	
	}
	
	/**
     * Constructor for the case where you want to edit an existing
     * object
     * 
     * @param definition the existing object
     * @param eMode whether or not we are creating a new object or
     *              editing an existing object
     * 
     * @see TitleAreaDialog#TitleAreaDialog(Shell)
     */
	public NewBEWODMObjectDialog(Shell shell, BEWODMObjectDefinition definition, boolean eMode){
		this(shell);
		this.existingObject = definition;
		this.editMode = eMode;
	}
    
    /**
     * Constructor for the case where you want to edit an existing
     * object
     * 
     * @param definition the existing object
     * @param isEditing whether or not we are creating a new object or
     *                  editing an existing object
     * @param isEVSPECFile whether the file being used is an EVSPEC file
     *                     or not
     * 
     * @see TitleAreaDialog#TitleAreaDialog(Shell)
     */
    public NewBEWODMObjectDialog(Shell shell, BEWODMObjectDefinition definition, boolean isEditing, boolean isEVSPECFile)
    {
        this(shell);
        this.existingObject = definition;
        this.editMode = isEditing;
        this.evspec = isEVSPECFile;
    }
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		// The title, shell text and message come from the New or Edit resource keys, chosen by
		// editMode; the banner image is the same for both.
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout());
		c.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		if(!editMode){
			setTitle(WebServicesWizardsResources.getString("NewBEWODMObjectDialog.title")); //$NON-NLS-1$
			getShell().setText
                 (WebServicesWizardsResources.getString("NewBEWODMObjectDialog.title")); //$NON-NLS-1$
			titleImage = TPFWebServicesPlugin.getDefault().getTPFImageDescriptor(
				"wizban/tpf_wizban.png").createImage(); //$NON-NLS-1$
			setTitleImage(titleImage);
			setMessage(
                WebServicesWizardsResources.getString("NewBEWODMObjectDialog.msg")); //$NON-NLS-1$
		}else{
			setTitle(WebServicesWizardsResources.getString("EditBEWODMObjectDialog.title")); //$NON-NLS-1$
			getShell().setText
                (WebServicesWizardsResources.getString("EditBEWODMObjectDialog.title")); //$NON-NLS-1$
			titleImage = TPFWebServicesPlugin.getDefault().getTPFImageDescriptor(
				"wizban/tpf_wizban.png").createImage(); //$NON-NLS-1$
			setTitleImage(titleImage);
			setMessage(
                WebServicesWizardsResources.getString("EditBEWODMObjectDialog.msg")); //$NON-NLS-1$
		}
		
		// The dialog passes itself to the composite. It implements IMessageHandler, whose
		// callbacks below update the message line and the OK button.
		comp = new NewBEWODMObjectComposite(this, existingObject); 
		comp.createContents(c);
        
        // if we are editing a BEWODM object, disable the check
        // boxes by default.  This has to be done here since when the
        // contents are created, the values are not set until later
        // otherwise the checkboxes get set back to false
        if(editMode && !evspec)
        {
            // The save option stays checked but can't be changed, and both destination controls
            // are passed true.
            comp.setSaveObjectFileEnabled(false);
            comp.setSaveObjectFileChecked(true);
            comp.setBrowseDestFileButton(true);
            comp.setdestFileTextField(true);
        }
		
		// have the help system check this composite for context sensitivity
		PlatformUI.getWorkbench().getHelpSystem().setHelp( 
			c, Resources.getHelpResourceString("newobjdef")); //$NON-NLS-1$
						
		// Dialog.applyDialogFont should be called for both Dialog's and
		// pref pages
		Dialog.applyDialogFont(c);
		
		return c;
	}	
	
    /**
     * JFace builds the button bar after the dialog area, so OK starts disabled even for valid edit
     * data. Only errorMessageChanged(null) turns it on.
     */
    protected Control createButtonBar(Composite parent) 
    {
        Control c = super.createButtonBar(parent); 
        Button okButton = getButton(IDialogConstants.OK_ID);
        if(okButton != null)
        {
            okButton.setEnabled(false);
        }
        return c;
    }
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.window.Window#close()
     */
    public boolean close()
    {
        boolean closed = super.close();
        if(closed && titleImage != null)
        {
            titleImage.dispose();
            titleImage = null;
        }
        return closed;
    }
    
    /*
     * (non-Javadoc)
     * @see com.ibm.tpf.webservices.wizards.IMessageHandler#messageChanged(java.lang.String)
     */
    public void messageChanged(String msg) 
    {
        // update label
        setMessage(msg);
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.tpf.webservices.wizards.IMessageHandler#errorMessageChanged(java.lang.String)
     */
    public void errorMessageChanged(String errMsg) 
    {   
        // A null error message means the composite reports every field valid, so OK is enabled
        // only then.
        setErrorMessage(errMsg);
        Button okButton = getButton(IDialogConstants.OK_ID);
        if(okButton != null)
        {
            if(errMsg == null) // we want all fields to validate first
            {
                okButton.setEnabled(true);
            }
            else
            {
                okButton.setEnabled(false);
            }
        }
    }

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#okPressed()
	 */
	protected void okPressed() {	
        
        // Any exception while saving is printed and shown as an error, and the dialog stays open.
        try{
            
            if(comp.isObjectDefinitionToBeSaved())
            {
                // show a prompt asking if they are sure they want to
                // overwrite its contents
                String loc = getObjectDefinitionLocation(); 
                // The prompt shows only the text after the last backslash. For example,
                // "C:\\dir\\obj.xml" gives "obj.xml", and a location with no backslash is shown
                // whole, because -1 + 1 = 0.
                String question = 
                    NLS.bind(ConnectionPlugin.getDefault().getResourceBundle(). 
                        getString("SaveErrorsToFileAction.overwritePrompt"),  //$NON-NLS-1$
                        loc.substring(loc.lastIndexOf('\\') + 1)); 
                        
                // If the user declines the overwrite prompt, nothing is written, but
                // super.okPressed below still runs and the dialog still closes with OK.
                if (MessageDialog.openConfirm(getParentShell(), 
                        ConnectionPlugin.getDefault().getResourceBundle(). 
                        getString("SaveErrorsToFileAction.confrimTitle"),  //$NON-NLS-1$
                        question))
                {
                    if(loc != null)
                    {
                        ConnectionPath cp = null;
                        
                        // A ':' anywhere marks a local path, which is split at the last backslash.
                        // For example, "C:\\a\\b.xml" gives path "C:\\a" and file "b.xml".
                        if(loc.indexOf(':') >= 0) //is there a drive letter ?
                        {
                            String path = loc.substring(0, loc.lastIndexOf('\\'));
                            String fileName = loc.substring(loc.lastIndexOf('\\') +1);
                            
                            cp = ConnectionManager.createConnectionPath(path, fileName); 				                       
                        }
                        else
                        {   // it is a remote location: the path the browse area chose, with its host (its
                            // text is a UNC name only where paths show with their host)
                            cp = getSelectedCP();
                        }				      
                        
                        ISupportedBaseItem baseItem = ConnectionManager.
                            getBaseItemFromConnectionPath(cp, false, false).getResult();            
                                
                        // Creates the target first when it doesn't exist, so the generator always
                        // writes to an existing item.
                        if(!baseItem.exists()) 
                        {
                            baseItem.create();
                        }
                        
                        // actually save the file to disk
                        TPFBEWODMObjectGenerator generator = 
                            new TPFBEWODMObjectGenerator(comp);
                        TPFFile tpfFile = new TPFFile(baseItem);
                        generator.generate(tpfFile, tpfFile);
                    }
                }
            }
        }
        catch(InvalidConnectionInformationException e)
        {
            e.printStackTrace();
            setErrorMessage(e.getMessage() != null ? e.getMessage() : e.toString());
            return;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            setErrorMessage(e.getMessage() != null ? e.getMessage() : e.toString());
            return;
        }   
             
		// Runs unless saving failed, so the dialog returns OK whether or not the save happened.
		super.okPressed();	
	} 
	
	/**
	 * These accessors hand on the composite's current values, with no caching in the dialog.
	 */
	public String getObjectDefinitionLocation() 
    {
        return comp.getObjectDefinitionLocation();
    }

    public ConnectionPath getSelectedCP() 
    {
        return comp.getSelectedCP();
    }

    public String getName() 
    {
        return comp.getBEWODMObjectName();
    }

    public String getComment() 
    {
        return comp.getBEWODMObjectComment();
    }
    
    public NewBEWODMObjectComposite getComposite()
    {
        return comp;
    }
    
    /**
     * Returns a BEWODMObjectDefinition based on the selection made
     * in the wizard.
     * 
     * @return the object selected
     * 
     * @see BEWODMObjectDefinition
     */
    public BEWODMObjectDefinition getCreatedObject()
    {
        // Builds a new definition from the composite's current values. existingObject is read by
        // nothing here and is left unchanged.
        BEWODMObjectDefinition result = new BEWODMObjectDefinition(); 
        result.setcName(comp.getBEWODMObjectName());
        result.setComment(comp.getBEWODMObjectComment());
        result.setJavaName(comp.getBEWODMObjectJavaName());
        result.setAsmName(comp.getBEWODMObjectAsmName());
        result.setTotalSize(comp.getBEWODMObjectTotalSize());
        result.setObjDefLocationCP(comp.getSelectedCP());
        result.setMembers(comp.getBEWODMObjectMembers());
        return result;
    }
    
    public IBEWODMObjectInput getBEWODMObjectInput()
    {
        return comp;
    }
}
