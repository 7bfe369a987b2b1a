package com.ibm.tpf.autocomment.actions;

import com.ibm.tpf.autocomment.AutoCommenter;

import org.eclipse.jface.action.Action;

/**
 * The ChangeFlagMessagesOffAction stops the messages that accompany
 * the manual insertion of change flags.
 * 
 * 
 */
public class ChangeFlagMessagesOffAction extends Action 
{
	/* Strings for language-specific resources.*/
	private static final String S_ACTION_NAME = ActionsResources.getString("ChangeFlagMessagesOffAction.name");   //$NON-NLS-1$
	
	/**
	 * The commenter whose messages this action silences; it is set only in the constructor.
	 */
	private AutoCommenter associatedFlagger;
	
	/**
	 * Constructor.
	 *
	 * @param associatedFlagger - the AutoCommentor object associated with this action.
	 */
	public ChangeFlagMessagesOffAction(AutoCommenter associatedFlagger)
	{
	  setText(S_ACTION_NAME);
	  this.associatedFlagger = associatedFlagger;
	}
	  
	/* This method is called to perform the action when it is executed.*/
	public void run()
	{
	  // Only turns the informational messages off; change flag insertion keeps whatever state it
	  // had.
	  associatedFlagger.stopDisplayingInformationMessages();
	} 
}
