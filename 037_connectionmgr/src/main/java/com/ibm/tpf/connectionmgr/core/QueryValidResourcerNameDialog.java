/*
 * Prompts for a file, folder, project or subproject name and checks each edit of the text field
 * against the supplied IInputValidator. The dialog listens to its own text field, so every change
 * runs modifyText, which stores the trimmed name when it passes or clears it when it fails.
 * updateErrorMessage then shows the validator's message or the instructions for the resource type,
 * and enables the OK button only when there is no message. After open returns, callers read
 * getValidName.
 */
package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.connectionmgr.browse.IBrowseImageConstants;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class QueryValidResourcerNameDialog extends TitleAreaDialog implements ModifyListener
{

  private static final String s_prompt= ConnectionMgrResources.getString("QueryValidFileOrFolderNameDialog.name_prompt");
	private static final String s_title= ConnectionMgrResources.getString("QueryValidFileOrFolderNameDialog.title");
	
  private static final String S_PAGE_TITLE = ConnectionMgrResources.getString("QueryValidFileOrFolderNameDialog.instruction");
  /**
   * This field is not final: each constructor overwrites it with the instructions for its resource
   * type, so all instances share the text set by the most recently constructed dialog.
   */
  private static String S_GENERAL_INSTRUCTIONS = ConnectionMgrResources.getString("QueryValidFileOrFolderNameDialog.general.file");

	private Text new_name_entry;
	
	/**
	 * The original name.  It serves as the initial value of the text widget.
	 */
	String original_name=null;
	
	
	/**
	 * The validator used to validate the entered name text field.
	 */
	private IInputValidator validator=null;
	
	
	/**
	 * The valid name that has been entered.  It is initialized to null and
	 * is set to null again whenever the entered name is not valid.
	 */
	private String valid_name=null;
	
	/**
	 * The type of this resource (IResource.FILE, FOLDER, PROJECT, or SUBPROJECT).
	 */
	private int resourceType = IResource.FILE;
	
	/**
	 * The int value that represents a subproject.
	 */
	public static final int SUBPROJECT = 101;


	/**
	 * Constructor.
	 */
	public QueryValidResourcerNameDialog(Shell shell, String current_name, IInputValidator validator, int type)
	{
		super(shell);
		original_name=current_name;
		this.validator=validator;
		resourceType = type;
		// A type matching none of the four cases leaves the instructions set by the previous
		// construction, or the file text if no dialog has been built yet.
		switch(resourceType)
		{
			case IResource.FILE:
				S_GENERAL_INSTRUCTIONS = ConnectionMgrResources.getString("QueryValidFileOrFolderNameDialog.general.file");
				break;
			case IResource.FOLDER:
				S_GENERAL_INSTRUCTIONS = ConnectionMgrResources.getString("QueryValidFileOrFolderNameDialog.general.folder");
				break;
			case IResource.PROJECT:
				S_GENERAL_INSTRUCTIONS = ConnectionMgrResources.getString("QueryValidFileOrFolderNameDialog.general.project");
				break;
			case SUBPROJECT:
				S_GENERAL_INSTRUCTIONS = ConnectionMgrResources.getString("QueryValidFileOrFolderNameDialog.general.subproject");
				break;
		}
	}
	
	
	/**
	 * <b>Must</b> call after calling open.  If non null that means that the
	 * user entered a valid name.
	 */
	public String getValidName()
	{
		// Reflects the last edit: null whenever the current text failed validation.
		return valid_name;
	}

  protected Control createDialogArea(Composite parent)
	{
		getShell().setText(s_title);
		Composite c_main = CommonControls.createComposite(parent,1);
		CommonControls.createLabel(c_main, s_prompt);
		new_name_entry=CommonControls.createTextField(c_main,1);
		new_name_entry.addModifyListener(this);
		if (original_name!=null)
		{
			// setText fires modifyText, so the initial name is validated here. The OK button
			// doesn't exist yet at this point, which is why updateErrorMessage checks
			// getButton(OK) for null.
			new_name_entry.setText(original_name);
		}
		else
		{
			new_name_entry.setText("");
		}
		setErrorMessage(null);
		setMessage(S_GENERAL_INSTRUCTIONS);
		return c_main;
	}

	 public void modifyText(ModifyEvent e)
	 {
		if (e.widget != null && e.widget.equals(new_name_entry))
		{
			// The stored name is the trimmed text, so "  a.c " validates and is kept as "a.c".
			String suggested_name = new_name_entry.getText().trim();
			String message=validator.isValid(suggested_name);
			if ((message!=null) && (message.length()>0))
			{
				updateErrorMessage(message);
				valid_name=null;
			}
			else
			{
				updateErrorMessage(null);
				valid_name=suggested_name;
			}
		}	 	
	 }
	 
	 protected Control createContents(Composite parent)
	 {
	 	// super.createContents builds the dialog area before the button bar, so the OK button is
	 	// disabled after the initial validation has run. It stays disabled until an edit passes
	 	// the validator, even when the original name is valid.
	 	Control ret_val = super.createContents(parent);
	 	setTitle(S_PAGE_TITLE);
		// SUBPROJECT and any unlisted type get no title image.
		if (resourceType==IResource.FOLDER)
		{
	 		setTitleImage(ConnectionPlugin.getDefault().
	 									getImage(IBrowseImageConstants.NEW_FOLDER_WIZARD_ICON_ID));
		}
		else if(resourceType==IResource.FILE)
		{
			setTitleImage(ConnectionPlugin.getDefault().
										getImage(IBrowseImageConstants.NEW_FILE_WIZARD_ICON_ID));
		}
		else if(resourceType==IResource.PROJECT)
		{
			setTitleImage(ConnectionPlugin.getDefault().
										getImage(IBrowseImageConstants.NEW_PROJECT_WIZARD_ICON_ID));
		}

 
		// ok button should be disabled
		getButton(OK).setEnabled(false); 
		
		IWorkbenchHelpSystem  helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		helpSystem.setHelp(getShell(), Resources.getHelpResourceString("newname")); 
		
	 	return ret_val;
	 }
	 
	  
   /**
    * Updates the error message field.
    */
  public void updateErrorMessage(String message)
  {
	  if ((message!=null) && (message.length()>0))
	  {
		  setErrorMessage(message);
	  }
	  else
	  {
		  setErrorMessage(null);
  		  setMessage(S_GENERAL_INSTRUCTIONS);
	  }

		// A null or empty message both count as valid, matching the branch above that restores the
		// general instructions.
		boolean enable_ok=((message==null) || (message.length()==0));
		if(getButton(OK)!=null)
		{
			getButton(OK).setEnabled(enable_ok);
		}
  }
	 
	
}
