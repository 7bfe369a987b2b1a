/*
 * Wraps an editor redo IAction so the hook can stand in its place while an AutoCommenter is
 * notified around each redo. Every IAction and IUpdate method forwards to the wrapped action when
 * one is set, and otherwise returns null, 0 or false or does nothing. Only run and runWithEvent
 * add behaviour: they call suspendNext(true, false) on the target, then run the wrapped action,
 * then call suspendNext(true, false) again.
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
 * Implements IUpdate as well as IAction so that editor update requests still reach the wrapped
 * action.
 */
public class RedoActionHook implements IAction, IUpdate
{
	/**
	 * The delegate for all state and behaviour; it stays null after the no-arg constructor, which
	 * makes the hook a disabled action with no text or images.
	 */
	private IAction original_redo = null;
	/**
	 * Receives the suspendNext calls around each redo; when null, redo runs with no notification.
	 */
	private AutoCommenter targetInstance = null;
	
	/**
	 * No-arg constructor.  Use only if need to instantiate
	 * the hook without the IAction the hook delegated
	 * to set.
	 */
	public RedoActionHook()
	{
		
	}
	
	/**
	 * Constructor.  Accept the original IAction to delegate to, and the instance
	 * to which the original IAction's results must be passed to.
	 * @param original_redo the original action to delegate to.
	 * @param target the AutoCommenter to notify/instruct on what to do
	 * with the edits made by the redo action.
	 */
	public RedoActionHook( IAction original_redo, AutoCommenter target )
	{
		super();
		this.original_redo = original_redo;
		this.targetInstance = target;
	}
	
	
	/**
	 * @see org.eclipse.jface.action.IAction#addPropertyChangeListener(org.eclipse.jface.util.IPropertyChangeListener)
	 */
	public void addPropertyChangeListener(IPropertyChangeListener listener)
	{
		// Listeners are registered on the wrapped action itself, so property changes it fires
		// reach them directly and the hook keeps no listener list of its own.
		if (original_redo != null) 
		{
			original_redo.addPropertyChangeListener(listener);
		}
	}

	/**
	 * @see org.eclipse.jface.action.IAction#getAccelerator()
	 */
	public int getAccelerator()
	{
		if (original_redo != null) 
		{
			return original_redo.getAccelerator();
		}
		else
		{
			// 0 is returned when no action is wrapped, meaning no accelerator key.
			return 0;
		}
	}

	/**
	 * @see org.eclipse.jface.action.IAction#getActionDefinitionId()
	 */
	public String getActionDefinitionId()
	{
		if (original_redo != null) 
		{
			return original_redo.getActionDefinitionId();
		}
		else
		{
			return null;
		}
	}

	/**
	 * @see org.eclipse.jface.action.IAction#getDescription()
	 */
	public String getDescription()
	{
		if (original_redo != null) 
		{
			return original_redo.getDescription();
		}
		else
		{
			return null;
		}
	}

	/**
	 * @see org.eclipse.jface.action.IAction#getDisabledImageDescriptor()
	 */
	public ImageDescriptor getDisabledImageDescriptor()
	{
		if (original_redo != null) 
		{
			return original_redo.getDisabledImageDescriptor();
		}
		else
		{
			return null;
		}
	}

	/**
	 * @see org.eclipse.jface.action.IAction#getHelpListener()
	 */
	public HelpListener getHelpListener()
	{
		if (original_redo != null) 
		{
			return original_redo.getHelpListener();
		}
		else
		{
			return null;
		}
	}

	/**
	 * @see org.eclipse.jface.action.IAction#getHoverImageDescriptor()
	 */
	public ImageDescriptor getHoverImageDescriptor()
	{
		if (original_redo != null) 
		{
			return original_redo.getHoverImageDescriptor();
		}
		else
		{
			return null;
		}
	}

	/**
	 * @see org.eclipse.jface.action.IAction#getId()
	 */
	public String getId()
	{
		if (original_redo != null) 
		{
			return original_redo.getId();
		}
		else
		{
			return null;
		}
	}

	/**
	 * @see org.eclipse.jface.action.IAction#getImageDescriptor()
	 */
	public ImageDescriptor getImageDescriptor()
	{
		if (original_redo != null) 
		{
			return original_redo.getImageDescriptor();
		}
		else
		{
			return null;
		}
	}

	/**
	 * @see org.eclipse.jface.action.IAction#getMenuCreator()
	 */
	public IMenuCreator getMenuCreator()
	{
		if (original_redo != null) 
		{
			return original_redo.getMenuCreator();
		}
		else
		{
			return null;
		}
	}

	/**
	 * @see org.eclipse.jface.action.IAction#getStyle()
	 */
	public int getStyle()
	{
		if (original_redo != null) 
		{
			return original_redo.getStyle();
		}
		else
		{
			// With no wrapped action the style is 0, the value of IAction.AS_UNSPECIFIED.
			return 0;
		}
	}

	/**
	 * @see org.eclipse.jface.action.IAction#getText()
	 */
	public String getText()
	{
		if (original_redo != null) 
		{
			return original_redo.getText();
		}
		else
		{
			return null;
		}
	}

	/**
	 * @see org.eclipse.jface.action.IAction#getToolTipText()
	 */
	public String getToolTipText()
	{
		if (original_redo != null) 
		{
			return original_redo.getToolTipText();
		}
		else
		{
			return null;
		}
	}

	/**
	 * @see org.eclipse.jface.action.IAction#isChecked()
	 */
	public boolean isChecked()
	{
		if (original_redo != null) 
		{
			return original_redo.isChecked();
		}
		else
		{
			return false;
		}
	}

	/**
	 * @see org.eclipse.jface.action.IAction#isEnabled()
	 */
	public boolean isEnabled()
	{
		if (original_redo != null) 
		{
			return original_redo.isEnabled();
		}
		else
		{
			// Without a wrapped action the hook reports itself disabled, so menus and toolbars
			// built around it will not offer it.
			return false;
		}
	}

	/**
	 * @see org.eclipse.jface.action.IAction#removePropertyChangeListener(org.eclipse.jface.util.IPropertyChangeListener)
	 */
	public void removePropertyChangeListener(IPropertyChangeListener listener)
	{
		if (original_redo != null) 
		{
			original_redo.removePropertyChangeListener(listener);
		}
	}

	/**
	 * @see org.eclipse.jface.action.IAction#run()
	 */
	public void run()
	{
		// Order matters: suspendNext(true, false) runs before the wrapped redo and again after it,
		// so the AutoCommenter is called on both sides of the edits the redo makes.
		if (targetInstance != null) 
		{
			targetInstance.suspendNext( true, false );
		}
		
		if (original_redo != null) 
		{
			// The wrapped redo performs the actual document change; if it throws, the second
			// suspendNext call is skipped.
			original_redo.run();
		}
		
		if (targetInstance != null) 
		{
			// Same call and arguments as before the redo; the pair brackets the redo's edits.
			targetInstance.suspendNext( true, false );
		}
	}

	/**
	 * @see org.eclipse.jface.action.IAction#runWithEvent(org.eclipse.swt.widgets.Event)
	 */
	public void runWithEvent(Event event)
	{
		// Mirrors run, passing the SWT event through unchanged to the wrapped action's
		// runWithEvent.
		if (targetInstance != null) 
		{
			targetInstance.suspendNext( true, false );
		}
		
		if (original_redo != null) 
		{
			// If this throws, the trailing suspendNext call does not happen, as in run.
			original_redo.runWithEvent(event);
		}
		
		if (targetInstance != null) 
		{
			targetInstance.suspendNext( true, false );
		}
	}

	/**
	 * @see org.eclipse.jface.action.IAction#setActionDefinitionId(java.lang.String)
	 */
	public void setActionDefinitionId(String id)
	{
		// Setters change the wrapped action itself, so anything else holding that action sees the
		// new id, text, images or state too.
		if (original_redo != null) 
		{
			original_redo.setActionDefinitionId(id);
		}
	}

	/**
	 * @see org.eclipse.jface.action.IAction#setChecked(boolean)
	 */
	public void setChecked(boolean checked)
	{
		if (original_redo != null) 
		{
			original_redo.setChecked(checked);
		}
	}

	/**
	 * @see org.eclipse.jface.action.IAction#setDescription(java.lang.String)
	 */
	public void setDescription(String description)
	{
		if (original_redo != null) 
		{
			original_redo.setDescription(description);
		}
	}

	/**
	 * @see org.eclipse.jface.action.IAction#setDisabledImageDescriptor(org.eclipse.jface.resource.ImageDescriptor)
	 */
	public void setDisabledImageDescriptor(ImageDescriptor descriptor)
	{
		if (original_redo != null) 
		{
			original_redo.setDisabledImageDescriptor(descriptor);
		}
	}

	/**
	 * @see org.eclipse.jface.action.IAction#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled)
	{
		if (original_redo != null) 
		{
			// Enablement is stored only in the wrapped action; isEnabled reads it back from there.
			original_redo.setEnabled(enabled);
		}
	}

	/**
	 * @see org.eclipse.jface.action.IAction#setHelpListener(org.eclipse.swt.events.HelpListener)
	 */
	public void setHelpListener(HelpListener listener)
	{
		if (original_redo != null) 
		{
			original_redo.setHelpListener(listener);
		}
	}

	/**
	 * @see org.eclipse.jface.action.IAction#setHoverImageDescriptor(org.eclipse.jface.resource.ImageDescriptor)
	 */
	public void setHoverImageDescriptor(ImageDescriptor descriptor)
	{
		if (original_redo != null) 
		{
			original_redo.setHoverImageDescriptor(descriptor);
		}
	}

	/**
	 * @see org.eclipse.jface.action.IAction#setId(java.lang.String)
	 */
	public void setId(String id)
	{
		if (original_redo != null) 
		{
			original_redo.setId(id);
		}
	}

	/**
	 * @see org.eclipse.jface.action.IAction#setImageDescriptor(org.eclipse.jface.resource.ImageDescriptor)
	 */
	public void setImageDescriptor(ImageDescriptor descriptor)
	{
		if (original_redo != null) 
		{
			original_redo.setImageDescriptor(descriptor);
		}
	}

	/**
	 * @see org.eclipse.jface.action.IAction#setMenuCreator(org.eclipse.jface.action.IMenuCreator)
	 */
	public void setMenuCreator(IMenuCreator creator)
	{
		if (original_redo != null) 
		{
			original_redo.setMenuCreator(creator);
		}
	}

	/**
	 * @see org.eclipse.jface.action.IAction#setText(java.lang.String)
	 */
	public void setText(String text)
	{
		if (original_redo != null) 
		{
			original_redo.setText(text);
		}
	}

	/**
	 * @see org.eclipse.jface.action.IAction#setToolTipText(java.lang.String)
	 */
	public void setToolTipText(String text)
	{
		if (original_redo != null) 
		{
			original_redo.setToolTipText(text);
		}
	}

	/**
	 * @see org.eclipse.ui.texteditor.IUpdate#update()
	 */
	public void update()
	{
		// Wrapped actions that do not implement IUpdate are left alone, so update is then a no-op.
		if (original_redo != null && original_redo instanceof IUpdate ) 
		{
			((IUpdate)original_redo).update();
		}
	}
    
    /**
     * @see org.eclipse.jface.action.IAction#setAccelerator(int)
     */
	public void setAccelerator(int arg0)
	{
		if (original_redo != null ) 
		{
			// The hook keeps no accelerator of its own; getAccelerator reads this value back from
			// the wrapped action.
			original_redo.setAccelerator(arg0);
		}		
	}

    /**
     * @see org.eclipse.jface.action.IAction#isHandled()
     */
    public boolean isHandled()
    {
        // Defaults to false so a hook with nothing wrapped reports that it has no handler.
        boolean result = false;
        if (original_redo != null ) 
        {
            result = original_redo.isHandled();
        }           
        return result;
    }
}
