/*
 * Stands in for an existing undo action, passing each IAction and IUpdate call to the wrapped
 * action when one is set and otherwise returning 0, null or false or doing nothing. The wrapped
 * action keeps its own properties, listeners and enabled state, and this hook only forwards to it.
 * Undoing through run or runWithEvent is the one place it adds behaviour: it calls
 * suspendNext(true, false) on the AutoCommenter, runs the wrapped undo, then calls
 * suspendNext(false, false). That order has to hold, because the document changes made by the undo
 * happen between the two calls.
 */
package com.ibm.tpf.autocomment;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.texteditor.IUpdate;

/**
 * Class for hooking the Undo action
 */
public class UndoActionHook implements IAction, IUpdate{

  /**
   * Action every call is delegated to. It is null after the no-argument constructor, and then each
   * getter returns its default and each setter does nothing.
   */
  private IAction original_undo = null;
  
  /**
   * Commenter told through suspendNext before and after each undo. When it is null the wrapped
   * undo still runs, just without those two calls.
   */
  private AutoCommenter targetInstance = null;
  
  /**
   * Creates hook for undo action
   *
   */
  public UndoActionHook()
  {
    
  }
  
  /**
   * Creates  hook for undo action
   * @param oldAction The original undo action
   * @param target The instance of the AutoCommenter (auto-comment)
   * class
   */
  public UndoActionHook(IAction oldAction, AutoCommenter target)
  {
    // Only a reference is kept, so setters called on the hook change the wrapped action and
    // getters read those values back from it.
    original_undo = oldAction;
    targetInstance = target;
  }
  
  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#addPropertyChangeListener(org.eclipse.jface.util.IPropertyChangeListener)
   */
  public void addPropertyChangeListener(IPropertyChangeListener arg0)
  {
    // Listeners are registered on the wrapped action, so property change notifications come from
    // it and are never raised by this hook itself.
    if(original_undo != null)
      original_undo.addPropertyChangeListener(arg0);
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#getAccelerator()
   */
  public int getAccelerator()
  {
    // The key binding shown for the hook is that of the wrapped action.
    if(original_undo != null)
      return original_undo.getAccelerator();
    // Zero is the value used when no action is wrapped.
    return 0;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#getActionDefinitionId()
   */
  public String getActionDefinitionId()
  {
    // Returns the wrapped action's definition id, so the hook reports the same id as the action it
    // replaces.
    if(original_undo != null)
      return original_undo.getActionDefinitionId();
    return null;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#getDescription()
   */
  public String getDescription()
  {
    if(original_undo != null)
      return original_undo.getDescription();
    return null;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#getDisabledImageDescriptor()
   */
  public ImageDescriptor getDisabledImageDescriptor()
  {
    // Images, text and tooltips are read from the wrapped action, so the hook looks the same as
    // the original undo wherever it is shown.
    if(original_undo != null)
      return original_undo.getDisabledImageDescriptor();
    return null;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#getHelpListener()
   */
  public HelpListener getHelpListener()
  {
    if(original_undo != null)
      return original_undo.getHelpListener();
    return null;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#getHoverImageDescriptor()
   */
  public ImageDescriptor getHoverImageDescriptor()
  {
    if(original_undo != null)
      return original_undo.getHoverImageDescriptor();
    return null;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#getId()
   */
  public String getId()
  {
    if(original_undo != null)
      return original_undo.getId();
    return null;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#getImageDescriptor()
   */
  public ImageDescriptor getImageDescriptor()
  {
    if(original_undo != null)
      return original_undo.getImageDescriptor();
    return null;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#getMenuCreator()
   */
  public IMenuCreator getMenuCreator()
  {
    if(original_undo != null)
      return original_undo.getMenuCreator();
    return null;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#getStyle()
   */
  public int getStyle()
  {
    if(original_undo != null)
      return original_undo.getStyle();
    return 0;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#getText()
   */
  public String getText()
  {
    if(original_undo != null)
      return original_undo.getText();
    return null;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#getToolTipText()
   */
  public String getToolTipText()
  {
    if(original_undo != null)
      return original_undo.getToolTipText();
    return null;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#isChecked()
   */
  public boolean isChecked()
  {
    // Reports unchecked when nothing is wrapped.
    if(original_undo != null)
      return original_undo.isChecked();
    return false;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#isEnabled()
   */
  public boolean isEnabled()
  {
    // With no wrapped action the hook reports itself disabled, because there is nothing for run to
    // execute.
    if(original_undo != null)
      return original_undo.isEnabled();
    return false;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#removePropertyChangeListener(org.eclipse.jface.util.IPropertyChangeListener)
   */
  public void removePropertyChangeListener(IPropertyChangeListener arg0)
  {
    // Removes the listener from the wrapped action, the same object that addPropertyChangeListener
    // registered it on.
    if(original_undo != null)
      original_undo.removePropertyChangeListener(arg0);    
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#run()
   */
  public void run()
  {
    // the target instance may not be set
    if(targetInstance != null)
      targetInstance.suspendNext(true, false);
    
    // By this point suspendNext(true, false) has been called, and suspendNext(false, false)
    // follows. The edits made by the undo therefore all take place while the commenter is between
    // these two calls.
    if(original_undo != null)
      original_undo.run();
    
    // the target instance may not be set
    if(targetInstance != null)
      targetInstance.suspendNext(false, false);

  }  
      
  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#runWithEvent(org.eclipse.swt.widgets.Event)
   */
  public void runWithEvent(Event arg0)
  {
    // the target instance may not be set
    if(targetInstance != null)
      targetInstance.suspendNext(true, false);

    // Same bracketing as run, with the SWT event passed on unchanged to the wrapped action.
    if(original_undo != null)
      original_undo.runWithEvent(arg0);
    
    // the target instance may not be set
    if(targetInstance != null)
      targetInstance.suspendNext(false, false);
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#setActionDefinitionId(java.lang.String)
   */
  public void setActionDefinitionId(String arg0)
  {
    // Setters write straight through to the wrapped action, so a later getter on the hook returns
    // the new value.
    if(original_undo != null)
      original_undo.setActionDefinitionId(arg0);
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#setChecked(boolean)
   */
  public void setChecked(boolean arg0)
  {
    if(original_undo != null)
      original_undo.setChecked(arg0);
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#setDescription(java.lang.String)
   */
  public void setDescription(String arg0)
  {
    if(original_undo != null)
      original_undo.setDescription(arg0);
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#setDisabledImageDescriptor(org.eclipse.jface.resource.ImageDescriptor)
   */
  public void setDisabledImageDescriptor(ImageDescriptor arg0)
  {
    if(original_undo != null)
      original_undo.setDisabledImageDescriptor(arg0);
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#setEnabled(boolean)
   */
  public void setEnabled(boolean arg0)
  {
    // Enabling or disabling changes the wrapped action's state, which isEnabled then reports.
    if(original_undo != null)
      original_undo.setEnabled(arg0);
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#setHelpListener(org.eclipse.swt.events.HelpListener)
   */
  public void setHelpListener(HelpListener arg0)
  {
    if(original_undo != null)
      original_undo.setHelpListener(arg0);
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#setHoverImageDescriptor(org.eclipse.jface.resource.ImageDescriptor)
   */
  public void setHoverImageDescriptor(ImageDescriptor arg0)
  {
    if(original_undo != null)
      original_undo.setHoverImageDescriptor(arg0);
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#setId(java.lang.String)
   */
  public void setId(String arg0)
  {
    if(original_undo != null)
      original_undo.setId(arg0);
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#setImageDescriptor(org.eclipse.jface.resource.ImageDescriptor)
   */
  public void setImageDescriptor(ImageDescriptor arg0)
  {
    if(original_undo != null)
      original_undo.setImageDescriptor(arg0);
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#setMenuCreator(org.eclipse.jface.action.IMenuCreator)
   */
  public void setMenuCreator(IMenuCreator arg0)
  {
    if(original_undo != null)
      original_undo.setMenuCreator(arg0);
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#setText(java.lang.String)
   */
  public void setText(String arg0)
  {
    if(original_undo != null)
      original_undo.setText(arg0);
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#setToolTipText(java.lang.String)
   */
  public void setToolTipText(String arg0)
  {
    if(original_undo != null)
      original_undo.setToolTipText(arg0);
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#setAccelerator(int)
   */
  public void setAccelerator(int arg0)
  {
    if(original_undo != null)
      original_undo.setAccelerator(arg0);
  }
  
  /**
   * Lets the editor refresh the wrapped action, for example its enabled state, through the hook.
   */
  public void update()
  {
  	// Only actions that also implement IUpdate are refreshed; for any other wrapped action, or
  	// none, update does nothing. The instanceof test is already false for null.
  	if (original_undo != null && original_undo instanceof IUpdate)
	{
  		((IUpdate)original_undo).update();					
	}		
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#isHandled()
   */
  public boolean isHandled()
  {
	  // False is the default when nothing is wrapped, matching isEnabled.
	  boolean result = false;
	  if (original_undo != null)
	  {
		  // The wrapped action decides whether it is handled, so the hook and the original action
		  // agree.
		  result = original_undo.isHandled();
	  }
	  return result;
  }
}
