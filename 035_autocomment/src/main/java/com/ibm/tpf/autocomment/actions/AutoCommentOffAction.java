package com.ibm.tpf.autocomment.actions;

import com.ibm.tpf.autocomment.AutoCommenter;

import org.eclipse.jface.action.Action;

/**
 * The AutoCommentOffAction stops the insertion of change flags into 
 * the text view.
 * 
 * 
 */
public class AutoCommentOffAction extends Action 
{
	  /* Strings for language-specific resources.*/
	  private static final String S_ACTION_NAME = ActionsResources.getString("AutoCommentOffAction.name");   //$NON-NLS-1$
	
	  /**
	   * The commenter whose insertion run() stops; it is set only in the constructor.
	   */
	  private AutoCommenter changeFlagInserter;
	
	  /**
	   * Constructor.
	   */
	  public AutoCommentOffAction(AutoCommenter changeFlagInserter)
	  {
	    setText(S_ACTION_NAME);
	    this.changeFlagInserter = changeFlagInserter;
	  }
	 
	  /* This method is called to perform the action when it is executed.*/
	  public void run()
	  {
	    // Stops insertion on the commenter from the constructor; a null commenter fails here, not
	    // at construction.
	    changeFlagInserter.stopCommentInsertion();
	  }
	    
}
