package com.ibm.tpf.autocomment.actions;

import com.ibm.tpf.autocomment.AutoCommenter;
import com.ibm.tpf.util.IChangeFlagInsertionEnabled;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * The InsertFlagAction supports insertion of change flags into files. It
 * is flexible with respect to what it is associated with -- it could be
 * associated with a whole program, with multiple programs or just with
 * a run-time instance of the open editor.
 * 
 * 
 */
public class InsertFlagAction extends Action 
{
  /* Strings for language-specific resources.*/
  private static final String S_ACTION_NAME = ActionsResources.getString("InsertFlagAction.name");   //$NON-NLS-1$
  
  private AutoCommenter associatedCommenter;  
  
  /**
   * Constructor.
   *
   * @param associatedCommenter
   * @param associatedEditor
   * @param editor
   */
  public InsertFlagAction(AutoCommenter associatedCommenter, IChangeFlagInsertionEnabled associatedEditor,
		  				  ITextEditor editor)
  {
    setText(S_ACTION_NAME);
    this.associatedCommenter = associatedCommenter;
    // This id is also the key under which the action is registered with the editor below.
    setActionDefinitionId("com.ibm.tpf.autocomment.keybinding.addComment");
    // An associated editor that is itself a text editor takes precedence over the editor argument.
    if (associatedEditor instanceof ITextEditor)
	{
		editor = (ITextEditor)associatedEditor;
	}
	
	// With no text editor the action is registered with no editor, so the key binding has nothing
	// to trigger it; run() still works when called directly.
	if(editor != null)
	{
			editor.setAction(getActionDefinitionId(), this);
	}
  }
  
  /* This method is called to perform the action when it is executed.*/
  public void run()
  {
    associatedCommenter.insertComment();
  }
    
}
