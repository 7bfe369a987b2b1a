package com.ibm.tpf.lpex.sidcode;

import com.ibm.lpex.core.LpexView;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.widgets.Event;

/**
 * This class is used to hook in to the undo action that is built in to LPEX.
 * Before the original undo is run, the AutoComment processing for the next
 * change on the active view is suspended, so that the undo isn't treated as
 * a normal edit.  All other calls are passed straight on to the original action.
 */
public class LpexUndoActionHook implements IAction
	{
	/**
	 * Null when the default constructor is used. Then every getter returns null, 0 or false, and
	 * every setter does nothing, so the action reports itself disabled.
	 */
	private IAction original_undo = null;
	/**
	 * Static, so one view is shared by every undo hook. The redo hook keeps its own separate copy,
	 * so both classes must be told when the active view changes.
	 */
	private static LpexView current_view;

	/**
	 * Default constructor.
	 */
	public LpexUndoActionHook()
		{
		}

	/**
	 * This is a constructor that is passed in the original undo action, which
	 * this hook delegates to.
	 */
	public LpexUndoActionHook( IAction original_undo )
		{
		// This hook only forwards calls. Text, accelerator, enabled state and the other properties
		// live on this original action, so setting them through the hook changes the original.
		this.original_undo = original_undo;
		}

	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public void addPropertyChangeListener( IPropertyChangeListener listener )
		{
		if (original_undo != null) original_undo.addPropertyChangeListener( listener );
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public int getAccelerator()
		{
		int as_int = 0;
		// 0 is returned when there is no original, which means no accelerator.
		if (original_undo != null) as_int = original_undo.getAccelerator();
		return as_int;
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public String getActionDefinitionId()
		{
		String id = null;
		if (original_undo != null) id = original_undo.getActionDefinitionId();
		return id;
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public String getDescription()
		{
		String desc = null;
		if (original_undo != null) desc = original_undo.getDescription();
		return desc;
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public ImageDescriptor getDisabledImageDescriptor()
		{
		ImageDescriptor img_desc = null;
		if (original_undo != null) img_desc = original_undo.getDisabledImageDescriptor();
		return img_desc;
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public HelpListener getHelpListener()
		{
		HelpListener listener = null;
		if (original_undo != null) listener = original_undo.getHelpListener();
		return listener;
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public ImageDescriptor getHoverImageDescriptor()
		{
		ImageDescriptor desc  = null;
		if (original_undo != null) desc = original_undo.getHoverImageDescriptor();
		return desc;
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public String getId()
		{
		String id = null;
		if (original_undo != null) id = original_undo.getId();
		return id;
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public ImageDescriptor getImageDescriptor()
		{
		ImageDescriptor desc  = null;
		if (original_undo != null) desc = original_undo.getImageDescriptor();
		return desc;
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public IMenuCreator getMenuCreator()
		{
		IMenuCreator creator  = null;
		if (original_undo != null) creator = original_undo.getMenuCreator();
		return creator;
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public int getStyle()
		{
		int as_int = 0;
		// With no original this is 0, the same value as IAction.AS_UNSPECIFIED.
		if (original_undo != null) as_int = original_undo.getStyle();
		return as_int;
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public String getText()
		{
		String text = null;
		if (original_undo != null) text = original_undo.getText();
		return text;
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public String getToolTipText()
		{
		String text = null;
		if (original_undo != null) text = original_undo.getToolTipText();
		return text;
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public boolean isChecked()
		{
		boolean rc = false;
		if (original_undo != null) rc = original_undo.isChecked();
		return rc;
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public boolean isEnabled()
		{
		boolean rc = false;
		if (original_undo != null) rc = original_undo.isEnabled();
		return rc;
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public void removePropertyChangeListener( IPropertyChangeListener listener )
		{
		if (original_undo != null) original_undo.removePropertyChangeListener( listener );
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public void run()
		{
		// The suspension is requested before the undo runs, so the change the undo makes is the
		// one AutoComment skips. Requested afterwards, the undo would already have been handled as
		// an ordinary edit. The view used is whatever setActiveView last stored.
		AutoCommentListener.suspendNext( current_view );
		if (original_undo != null) original_undo.run();
		}

	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public void runWithEvent( Event event )
		{
		// Same order as run(): suspend first, then pass the event on to the original.
		AutoCommentListener.suspendNext( current_view );
		if (original_undo != null) original_undo.runWithEvent( event );
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public void setActionDefinitionId( String definitionId )
		{
		if (original_undo != null) original_undo.setActionDefinitionId( definitionId );
		}

	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public void setChecked( boolean checked )
		{
		if (original_undo != null) original_undo.setChecked( checked );
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public void setDescription( String description )
		{
		if (original_undo != null) original_undo.setDescription( description );
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public void setDisabledImageDescriptor( ImageDescriptor descriptor )
		{
		if (original_undo != null) original_undo.setDisabledImageDescriptor( descriptor );
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public void setEnabled( boolean enabled )
		{
		if (original_undo != null) original_undo.setEnabled( enabled );
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public void setHelpListener( HelpListener listener )
		{
		if (original_undo != null) original_undo.setHelpListener( listener );
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public void setHoverImageDescriptor( ImageDescriptor descriptor )
		{
		if (original_undo != null) original_undo.setHoverImageDescriptor( descriptor );
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public void setId( String id )
		{
		if (original_undo != null) original_undo.setId( id );
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public void setImageDescriptor( ImageDescriptor descriptor )
		{
		if (original_undo != null) original_undo.setImageDescriptor( descriptor );
		}

	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public void setMenuCreator( IMenuCreator creator )
		{
		if (original_undo != null) original_undo.setMenuCreator( creator );
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public void setText( String text )
		{
		if (original_undo != null) original_undo.setText( text );
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public void setToolTipText( String text )
		{
		if (original_undo != null) original_undo.setToolTipText( text );
		}

	/**
	 * Sets the accelerator for this action.
	 */
	public void setAccelerator(int accelerator)
		{
		if (original_undo != null) original_undo.setAccelerator( accelerator );
		}  

	/**
	 * Must be called whenever the active view changes and before an undo can run. Otherwise the
	 * suspension goes to the view set earlier, or to null if none was ever set.
	 */
	static public void setActiveView( LpexView view )
		{
		current_view = view;
		}
	}
