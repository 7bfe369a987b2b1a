package com.ibm.tpf.autocomment.dialogs;

import com.ibm.tpf.autocomment.AutoCommentImages;
import com.ibm.tpf.autocomment.AutoCommentResources;
import com.ibm.tpf.autocomment.IChangeFlagResolver;
import com.ibm.tpf.autocomment.profile.AutoCommentProfile;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Dialog that asks for a base change flag and a profile. OK is enabled only while the chosen
 * profile accepts the flag, after it has been passed through the resolver when one is given.
 */
public class StartCommentInsertionDialog 
	extends TitleAreaDialog
	implements ModifyListener, Listener
	{
	
	private final static String S_DIALOG_TITLE = DialogResources.getString("StartCommentInsertionDialog.title"); //$NON-NLS-1$
	private final static String S_BASE_FLAG_PROMPT = DialogResources.getString("StartCommentInsertionDialog.baseFlagPrompt");
	private final static String S_PROFILE_PROMPT = DialogResources.getString("StartCommentInsertionDialog.profilePrompt");
	private final static String S_BASE_EMPTY_ERROR_MSG = DialogResources.getString("StartCommentInsertionDialog.ERRORMSG_EmptyBaseFlag"); //$NON-NLS-1$
	

	Text baseFlagEntry;
	Combo profileSelectionCombo;
	AutoCommentProfile[] profiles;
	int defaultProfileIndex;
	String chosenBaseFlag;
	AutoCommentProfile chosenProfile;
	IChangeFlagResolver resolver;
	
	
	
	
	public StartCommentInsertionDialog(Shell parentShell,String baseFlagGuess,
		AutoCommentProfile[] profiles,int defaultProfileIndex,IChangeFlagResolver resolver)
	{
		super(parentShell);
		this.profiles = profiles;
		this.defaultProfileIndex = defaultProfileIndex;
		// A null guess becomes the empty string, so there is always a flag string to show and
		// validate.
		if (baseFlagGuess != null)
		{
			chosenBaseFlag = baseFlagGuess;
		}
		else
		{
			chosenBaseFlag = "";
		}
		
		this.resolver = resolver;
	}
	
	
	
	
    protected Control createDialogArea(Composite parent)
    	{
    	
    	
    	
    	setTitle(S_DIALOG_TITLE); // sets dialog title
		parent.getShell().setText(S_DIALOG_TITLE); //sets dialog window title
		
		setTitleImage(
			AutoCommentImages.getImageWithKey("StartFlaggingChangesImage")); //$NON-NLS-1$
		
		//create top level composite for dialog	
		Composite main = CommonControls.createComposite(parent,1);
		
		//This is the "Code" text field
		CommonControls.createLabel(main,S_BASE_FLAG_PROMPT);
		baseFlagEntry = CommonControls.createTextField(main,1);
		if (chosenBaseFlag != null)
			baseFlagEntry.setText(chosenBaseFlag);
		// Added after the initial setText, so filling in the guess does not run validation before
		// any profile has been chosen.
		baseFlagEntry.addModifyListener(this);
		
		
		//this is the "profile" combo box
		CommonControls.createLabel(main,S_PROFILE_PROMPT);
		profileSelectionCombo = CommonControls.createCombo(main,true);
		profileSelectionCombo.addListener(SWT.Selection,this);
		// Populating the combo also sets chosenProfile from the default index. The first
		// validation in createButtonBar depends on that.
		populateProfileComboBox();

		
		//Set up context-sensitive help
		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		helpSystem.setHelp(getShell(),AutoCommentResources.getHelpResourceString("changeflag")); //$NON-NLS-1$
	
		
		
		Dialog.applyDialogFont(main);	
		return main;	
    	}


	/**
	 * A null profiles array gives an empty combo. A default index outside 0..count-1 leaves
	 * nothing selected and chosenProfile unchanged.
	 */
	private void populateProfileComboBox() 
		{
		
		profileSelectionCombo.removeAll();
		
		//De-fanging any null pointers.
		for (int i=0; (profiles != null && i < profiles.length);i++)
			{
			profileSelectionCombo.add(profiles[i].getName());
			}
		
		//If a profile selection is passed in and it is valid (i.e. it's not less than zero
		//and it's not greater than the size of the profile array, then it will be selected
		//by default.
		if (defaultProfileIndex >= 0 && defaultProfileIndex < profileSelectionCombo.getItemCount())
			profileSelectionCombo.select(defaultProfileIndex);
		
		// getSelectionIndex returns -1 when nothing is selected, so the bounds check skips the
		// assignment in that case.
		int selected = profileSelectionCombo.getSelectionIndex();
		if (selected >= 0 && profiles != null && selected < profiles.length)
			{
			chosenProfile = profiles[selected];
			}
		}



	public String getChosenBaseFlag() {
		return chosenBaseFlag;
	}




	/**
	 * Returns null until a profile has been chosen.
	 */
	public String getChosenProfileName() 
		{
		String name = null;
		if (chosenProfile != null)
			name = chosenProfile.getName();
		return name;
		}

	
	
	public AutoCommentProfile getChosenProfile() {
		return chosenProfile;
	}




	public void modifyText(ModifyEvent e) 
		{
		if (e.widget != null & e.widget.equals(baseFlagEntry) && !e.widget.isDisposed())
			chosenBaseFlag = baseFlagEntry.getText();
		updateErrorMessages();
		}
	
	
	
	
	/**
	 * A null message clears the error area and enables OK. Any message disables it.
	 */
	public void updateErrorMessages() 
		{
		String errorMsg = getErrorMessage();
		setErrorMessage(errorMsg);
		updateButtonStatus((errorMsg == null));
		}
	
	
	
	
	
	/**
	 * Returns null, meaning valid, while no profile is chosen, so OK is not disabled for lack of a
	 * profile. The profile checks the resolver's output rather than the raw text, and the message
	 * it reports is the one from its last validation.
	 */
	public String getErrorMessage() 
		{
		
		String errorMsg = null;
		if (chosenBaseFlag != null && chosenProfile != null)
			{
			
			
			
			String commentToValidate = chosenBaseFlag;
			if (this.resolver != null)
				commentToValidate = resolver.resolve(chosenBaseFlag);
			
			boolean valid = chosenProfile.validateComment(commentToValidate);
			if (!valid)
				{
				errorMsg = chosenProfile.getLastBaseCodeError();
				}
			
			}	
		return errorMsg;
		}
	
	
	
	
	private void updateButtonStatus(boolean enable) 
		{
		// This is null before the button bar exists, so modify events that arrive earlier do not
		// change button state.
		Button okButton = this.getButton(OK);
		if (okButton != null && !okButton.isDisposed())
			okButton.setEnabled(enable);
		}




	/**
	 * A combo selection updates chosenProfile, then recomputes the error message and OK state.
	 */
	public void handleEvent(Event event) 
		{
		int profileIndex = profileSelectionCombo.getSelectionIndex();
		if (profileIndex >= 0 && profileIndex < profiles.length)
			{
			chosenProfile = profiles[profileIndex];
			}
		updateErrorMessages();
		}
	
	
	
	@Override
	protected Control createButtonBar(Composite parent)
		{
		Control result = super.createButtonBar(parent);
		
		//Kind of strange that we have to do this to set the initial 
		//enable/disable state of the OK button. But the values we need
		//to decide the state don't exist until this point. So this is where 
		//we need to make the determination.
		updateButtonStatus((getErrorMessage() == null));
		
		return result;
		}
	
	
	
}
