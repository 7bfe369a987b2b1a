package com.ibm.tpf.autocomment.actions;

import com.ibm.tpf.autocomment.AutoCommenter;

import org.eclipse.jface.action.Action;

/**
 * The ForceFlagInsertAction member will force insertion of a change
 * flag into a source file.
 * 
 * 
 */
public class ForceFlagInsertAction extends Action 
{
  /* Strings for language-specific resources.*/
  private static final String S_ACTION_NAME = ActionsResources.getString("ForceFlagInsertAction.name");   //$NON-NLS-1$
  
  /**
   * Set only in the constructor; run() uses it without a null check.
   */
  private AutoCommenter associatedCommenter;  
  
  /**
   * Constructor.
   *
   * @param associatedCommenter
   */
  public ForceFlagInsertAction(AutoCommenter associatedCommenter)
  {
    setText(S_ACTION_NAME);
    this.associatedCommenter = associatedCommenter;
  }
  
  /* This method is called to perform the action when it is executed.*/
  public void run()
  {
    // Calls forceComment(), where InsertFlagAction calls insertComment() on the same kind of
    // commenter.
    associatedCommenter.forceComment();
  }
    
}
