package com.ibm.tpf.autocomment.actions;

import com.ibm.tpf.autocomment.AutoCommenter;
import com.ibm.tpf.autocomment.AutocommentPlugin;
import com.ibm.tpf.autocomment.dialogs.StartCommentInsertionDialog;
import com.ibm.tpf.autocomment.profile.AutoCommentProfile;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * The AutoCommentOnAction starts the insertion of change flags into the text view.
 * 
 * 
 */
public class AutoCommentOnAction extends Action 
{
	/* Strings for language-specific resources.*/
	private static final String S_ACTION_NAME = ActionsResources.getString("AutoCommentOnAction.name");   //$NON-NLS-1$
	
	/**
	 * Label for the two-argument constructor, which otherwise sets up the action the same way as
	 * the one-argument constructor.
	 */
	private static final String S_CHANGE_ACTION_NAME = ActionsResources.getString("AutoCommentChangeAction.name");   //$NON-NLS-1$
	
	private AutoCommenter changeFlagInserter;
	  
	/**
	 * Constructor.
	 *
	 * @param changeFlagInserter
	 */
	public AutoCommentOnAction(AutoCommenter changeFlagInserter)
	{
	    setText(S_ACTION_NAME);
	    this.changeFlagInserter = changeFlagInserter;
	}
	  
	/* 	This is the same action, but with an alternate name. */
	public AutoCommentOnAction(AutoCommenter changeFlagInserter,
	                          	boolean changeBaseOrProfile)
	{
	    setText(S_CHANGE_ACTION_NAME);
	    this.changeFlagInserter = changeFlagInserter;
	}
	  
	/* This method is called to perform the action when it is executed.*/
	public void run()
	{
	   System.out.println("Auto Comment ON action started");  //$NON-NLS-1$
	    
	    // Insertion is stopped before the dialog opens, so cancelling the dialog leaves insertion
	    // off rather than restoring the previous state.
	    changeFlagInserter.stopCommentInsertion();
	    AutoCommentProfile defaultProfile = AutoCommenter.getProfileForFile(changeFlagInserter.getAssociatedFileName());
	    // Stays 0 when the file's profile is not in the list or the list is null; if several
	    // entries match, the last one wins.
	    int defaultIndex = 0;
	    AutoCommentProfile[] allProfiles = AutoCommenter.getProfileList();
	    for (int i = 0; allProfiles != null && i < allProfiles.length; i++)
	    {
	      if (allProfiles[i].equals(defaultProfile))
	      {
	        defaultIndex = i;
	      }
	    }
	    /* Get the flag to use (or no flag).*/
	    Shell defaultShell = AutocommentPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell();
	
	    StartCommentInsertionDialog startDialog = new StartCommentInsertionDialog(defaultShell, changeFlagInserter.getBaseComment(), allProfiles, defaultIndex, changeFlagInserter.getChangeFlagResolver()); 
	    
	    int rc = startDialog.open();
	    // Only OK restarts insertion, with the profile name and base flag chosen in the dialog.
	    if (rc == Window.OK)
	    {
	      String baseFlag = startDialog.getChosenBaseFlag();
	      String profileName = startDialog.getChosenProfileName();
	      changeFlagInserter.startCommentInsertion(profileName, baseFlag);
	    }            
	    System.out.println("Auto Comment ON action finished");  //$NON-NLS-1$
	  }
}
