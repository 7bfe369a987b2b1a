/*
 * Makes an SWT text field's copy usable wherever a JFace IAction is expected. The class implements
 * IAction by hand rather than extending Action, so nearly every setter ignores its argument and
 * property listeners are never stored or notified. Label, tooltip and icon come from workbench
 * resources. The only real work is run, reached directly or through runWithEvent, which copies
 * from the text field given to the constructor.
 */
package com.ibm.tpf.memoryviews.internal.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.internal.WorkbenchMessages;

public class TextFieldCopyAction implements IAction
{
	/**
	 * Fixed at construction and used by run; a null field makes run throw NullPointerException.
	 */
	private Text _textField;
	/**
	 * Starts true and nothing here changes it, because setEnabled ignores its argument, so
	 * isEnabled always reports true.
	 */
	private boolean _isEnabled = true;

	public TextFieldCopyAction(Text textField)
	{
		_textField = textField;
	}


	//---- NOT IMPLEMENTED METHODS ----//


	public void addPropertyChangeListener(IPropertyChangeListener listener)
	{
	}

	public int getAccelerator()
	{
		return 0;
	}

	/**
	 * Returns the same string as getId, the workbench edit-copy command id, so copy key bindings
	 * can be matched to this action.
	 */
	public String getActionDefinitionId()
	{
		return "org.eclipse.ui.edit.copy"; //$NON-NLS-1$
	}

	public String getDescription()
	{
		return null;
	}

	public ImageDescriptor getDisabledImageDescriptor()
	{
		return null;
	}

	public HelpListener getHelpListener()
	{
		return null;
	}

	public ImageDescriptor getHoverImageDescriptor()
	{
		return null;
	}

	public String getId()
	{
		return "org.eclipse.ui.edit.copy"; //$NON-NLS-1$
	}

	public ImageDescriptor getImageDescriptor()
	{
		// Looked up fresh on each call from the workbench's shared copy-tool image rather than
		// cached.
		return SystemBasePlugin.getBaseDefault().getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_TOOL_COPY);
	}

	public IMenuCreator getMenuCreator()
	{
		return null;
	}

	public int getStyle()
	{
		return 0;
	}

	public String getText()
	{
		return WorkbenchMessages.Workbench_copy;
	}

	public String getToolTipText()
	{
		return WorkbenchMessages.Workbench_copyToolTip;
	}

	public boolean isChecked()
	{
		return false;
	}

	public boolean isEnabled()
	{
		return _isEnabled;
	}

	public boolean isHandled()
	{
		return false;
	}

	public void removePropertyChangeListener(IPropertyChangeListener listener)
	{
	}

	/**
	 * The event is ignored, so a menu or toolbar click copies exactly as a direct call to run
	 * does.
	 */
	public void runWithEvent(Event event)
	{
		run();
	}

	public void setAccelerator(int keycode)
	{
	}

	public void setActionDefinitionId(String id)
	{
	}

	public void setChecked(boolean checked)
	{
	}

	public void setDescription(String text)
	{
	}

	public void setDisabledImageDescriptor(ImageDescriptor newImage)
	{
	}

	public void setEnabled(boolean enabled)
	{
	}

	public void setHelpListener(HelpListener listener)
	{
	}

	public void setHoverImageDescriptor(ImageDescriptor newImage)
	{
	}

	public void setId(String id)
	{
	}

	public void setImageDescriptor(ImageDescriptor newImage)
	{
	}

	public void setMenuCreator(IMenuCreator creator)
	{
	}

	public void setText(String text)
	{
	}

	public void setToolTipText(String text)
	{
	}


	//---- METHODS OF INTEREST ----//


	public void run()
	{
		// Copies whatever text is currently selected in the field, not its whole contents.
		_textField.copy();
	}
}
