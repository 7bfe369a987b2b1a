package com.ibm.tpf.autocomment.actions;

import com.ibm.tpf.autocomment.AutoCommenter;
import com.ibm.tpf.util.IChangeFlagInsertionEnabled;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * The RemoveFlagAction supports removal of change flags from files. It
 * is flexible with respect to what it is associated with -- it could be
 * associated with a whole program, with multiple programs or just with
 * a run-time instance of the open editor.
 * 
 * 
 */
public class RemoveFlagAction extends Action 
{
  /* Strings for language-specific resources.*/
  private static String S_ACTION_NAME = ActionsResources.getString("RemoveFlagAction.name");   //$NON-NLS-1$
  private static String S_ALL_ACTION_NAME = ActionsResources.getString("RemoveAllFlagAction.name"); //$NON-NLS-1$
  
  private AutoCommenter associatedCommenter;  
  private boolean _removeAll;
  private ITextEditor _editor;

  /**
   * Constructor.
   *
   * @param associatedCommenter
   * @param removeAll
   * @param associatedEditor
   * @param editor
   */
  public RemoveFlagAction(AutoCommenter associatedCommenter,
                          boolean removeAll,
                          IChangeFlagInsertionEnabled associatedEditor,
		  				  ITextEditor editor )
  {
	_removeAll = removeAll;
    // One class serves both "remove" and "remove all"; only the label and the flag passed to
    // removeComment differ.
    if (_removeAll)
    {
      setText(S_ALL_ACTION_NAME);
    }
    else
    {
      setText(S_ACTION_NAME);
    }

    this.associatedCommenter = associatedCommenter;
    // Both variants share this id, so registering both with one editor leaves the one registered
    // last under it.
    setActionDefinitionId("com.ibm.tpf.autocomment.keybinding.removeComment");
 
	// The associated editor is used when it is a text editor; otherwise the editor argument is
	// used, which may be null.
	if (associatedEditor instanceof ITextEditor)
	{
		_editor = (ITextEditor)associatedEditor;
	}
	else
	{
		_editor = editor;
	}
	
	if(_editor != null)
	{
		_editor.setAction(getActionDefinitionId(), this);
	}

  }
  
  /* This method is called to perform the action when it is executed.*/
  public void run()
  {
    // The flag fixed at construction; nothing in this class changes it later.
    associatedCommenter.removeComment(_removeAll);
  }
  
  public boolean isEnabled()
  {
	  return super.isEnabled();
  }

}
