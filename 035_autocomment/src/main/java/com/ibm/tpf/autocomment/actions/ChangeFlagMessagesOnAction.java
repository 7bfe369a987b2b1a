package com.ibm.tpf.autocomment.actions;

import com.ibm.tpf.autocomment.AutoCommenter;

import org.eclipse.jface.action.Action;

/**
 * The ChangeFlagMessagesOnAction turns on the informational messages that
 * come up when manual insertion of change flags is active.
 * 
 * 
 */
public class ChangeFlagMessagesOnAction extends Action 
{
	/* Strings for language-specific resources.*/
	private static final String S_ACTION_NAME = ActionsResources.getString("ChangeFlagMessagesOnAction.name");   //$NON-NLS-1$
	
	/**
	 * Set only in the constructor; a null commenter fails when run() is called, not at
	 * construction.
	 */
	private AutoCommenter associatedChangeFlagger;
	
	/**
	 * Constructor.
	 *
	 * @param associatedChangeFlagger - the AutoCommenter object with which
	 *                               this action is associated.
	 */
	public ChangeFlagMessagesOnAction(AutoCommenter associatedChangeFlagger)
	{
	  setText(S_ACTION_NAME);
	  this.associatedChangeFlagger = associatedChangeFlagger;
	}
	  
	/* This method is called to perform the action when it is executed.*/
	public void run()
	{
	 // Turns the informational messages back on; it does not start change flag insertion itself.
	 associatedChangeFlagger.startDisplayingInformationMessages();
	}
}
