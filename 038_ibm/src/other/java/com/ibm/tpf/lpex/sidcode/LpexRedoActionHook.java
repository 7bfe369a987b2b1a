package com.ibm.tpf.lpex.sidcode;

import com.ibm.lpex.core.LpexView;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.widgets.Event;

/**
 * This class is used to hook in to the redo action that is built in to LPEX.
 * Before the original redo is run, the AutoComment processing for the next
 * change on the active view is suspended, so that the redo isn't treated as
 * a normal edit.  All other calls are passed straight on to the original action.
 */
public class LpexRedoActionHook implements IAction
	{
	/**
	 * Null when the default constructor is used. Then every getter returns null, 0 or false, and
	 * every setter does nothing, so the action reports itself disabled.
	 */
	private IAction original_redo = null;
	/**
	 * Static, so one view is shared by every redo hook. The undo hook keeps its own separate copy,
	 * so both classes must be told when the active view changes.
	 */
	private static LpexView current_view;

	/**
	 * Default constructor.
	 */
	public LpexRedoActionHook()
		{
		}

	/**
	 * This is a constructor that is passed in the original redo action, which
	 * this hook delegates to.
	 */
	public LpexRedoActionHook( IAction original_redo )
		{
		// This hook only forwards calls. Text, accelerator, enabled state and the other properties
		// live on this original action, so setting them through the hook changes the original.
		this.original_redo = original_redo;
		}

	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public void addPropertyChangeListener( IPropertyChangeListener listener )
		{
		if (original_redo != null) original_redo.addPropertyChangeListener( listener );
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public int getAccelerator()
		{
		int as_int = 0;
		// 0 is returned when there is no original, which means no accelerator.
		if (original_redo != null) as_int = original_redo.getAccelerator();
		return as_int;
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public String getActionDefinitionId()
		{
		String id = null;
		if (original_redo != null) id = original_redo.getActionDefinitionId();
		return id;
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public String getDescription()
		{
		String desc = null;
		if (original_redo != null) desc = original_redo.getDescription();
		return desc;
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public ImageDescriptor getDisabledImageDescriptor()
		{
		ImageDescriptor img_desc = null;
		if (original_redo != null) img_desc = original_redo.getDisabledImageDescriptor();
		return img_desc;
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public HelpListener getHelpListener()
		{
		HelpListener listener = null;
		if (original_redo != null) listener = original_redo.getHelpListener();
		return listener;
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public ImageDescriptor getHoverImageDescriptor()
		{
		ImageDescriptor desc  = null;
		if (original_redo != null) desc = original_redo.getHoverImageDescriptor();
		return desc;
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public String getId()
		{
		String id = null;
		if (original_redo != null) id = original_redo.getId();
		return id;
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public ImageDescriptor getImageDescriptor()
		{
		ImageDescriptor desc  = null;
		if (original_redo != null) desc = original_redo.getImageDescriptor();
		return desc;
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public IMenuCreator getMenuCreator()
		{
		IMenuCreator creator  = null;
		if (original_redo != null) creator = original_redo.getMenuCreator();
		return creator;
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public int getStyle()
		{
		int as_int = 0;
		// With no original this is 0, the same value as IAction.AS_UNSPECIFIED.
		if (original_redo != null) as_int = original_redo.getStyle();
		return as_int;
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public String getText()
		{
		String text = null;
		if (original_redo != null) text = original_redo.getText();
		return text;
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public String getToolTipText()
		{
		String text = null;
		if (original_redo != null) text = original_redo.getToolTipText();
		return text;
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public boolean isChecked()
		{
		boolean rc = false;
		if (original_redo != null) rc = original_redo.isChecked();
		return rc;
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public boolean isEnabled()
		{
		boolean rc = false;
		if (original_redo != null) rc = original_redo.isEnabled();
		return rc;
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public void removePropertyChangeListener( IPropertyChangeListener listener )
		{
		if (original_redo != null) original_redo.removePropertyChangeListener( listener );
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public void run()
		{
		// The suspension is requested before the redo runs, so the change the redo makes is the
		// one AutoComment skips. Requested afterwards, the redo would already have been handled as
		// an ordinary edit. The view used is whatever setActiveView last stored.
		AutoCommentListener.suspendNext( current_view );
		if (original_redo != null) original_redo.run();
		}

	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public void runWithEvent( Event event )
		{
		// Same order as run(): suspend first, then pass the event on to the original.
		AutoCommentListener.suspendNext( current_view );
		if (original_redo != null) original_redo.runWithEvent( event );
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public void setActionDefinitionId( String definitionId )
		{
		if (original_redo != null) original_redo.setActionDefinitionId( definitionId );
		}

	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public void setChecked( boolean checked )
		{
		if (original_redo != null) original_redo.setChecked( checked );
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public void setDescription( String description )
		{
		if (original_redo != null) original_redo.setDescription( description );
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public void setDisabledImageDescriptor( ImageDescriptor descriptor )
		{
		if (original_redo != null) original_redo.setDisabledImageDescriptor( descriptor );
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public void setEnabled( boolean enabled )
		{
		if (original_redo != null) original_redo.setEnabled( enabled );
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public void setHelpListener( HelpListener listener )
		{
		if (original_redo != null) original_redo.setHelpListener( listener );
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public void setHoverImageDescriptor( ImageDescriptor descriptor )
		{
		if (original_redo != null) original_redo.setHoverImageDescriptor( descriptor );
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public void setId( String id )
		{
		if (original_redo != null) original_redo.setId( id );
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public void setImageDescriptor( ImageDescriptor descriptor )
		{
		if (original_redo != null) original_redo.setImageDescriptor( descriptor );
		}

	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public void setMenuCreator( IMenuCreator creator )
		{
		if (original_redo != null) original_redo.setMenuCreator( creator );
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public void setText( String text )
		{
		if (original_redo != null) original_redo.setText( text );
		}
	
	/**
	 * See IAction class in the parent plugin for a description.
	 */
	public void setToolTipText( String text )
		{
		if (original_redo != null) original_redo.setToolTipText( text );
		}

	/**
	 * Sets the accelerator for this action.
	 */
	public void setAccelerator(int accelerator)
		{
		if (original_redo != null) original_redo.setAccelerator( accelerator );
		}  

	/**
	 * Must be called whenever the active view changes and before a redo can run. Otherwise the
	 * suspension goes to the view set earlier, or to null if none was ever set.
	 */
	static public void setActiveView( LpexView view )
		{
		current_view = view;
		}
	}
