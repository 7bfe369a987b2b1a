/*
 * An action that opens a checkbox-list dialog so the user can choose which options of one render
 * type are selected. The handler passed to the constructor supplies both the full and the
 * currently selected option lists for that type.
 */
package com.ibm.tpf.memoryviews.common;

import com.ibm.tpf.memoryviews.ITPFOptionChangeHandler;
import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.ui.TPFCheckBoxListDialog;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class TPFTableColumnFilterAction extends Action{

	private ITPFOptionChangeHandler _rendering;
	private int _type;
	
	public TPFTableColumnFilterAction(ITPFOptionChangeHandler rendering, int renderType)
	{
		super();
		
		_rendering = rendering;
		_type = renderType;
		
		setText(MemoryViewsResource.actionName_organizeColumns);
		// The icon comes from the plug-in's image registry under a fixed key.
		setImageDescriptor(TPFMemoryViewsPlugin.getDefault().getImageDescriptor("com.ibm.tpf.memoryviews.icon.filter_e")); //$NON-NLS-1$
	}
	
	@Override
	public void run() {
		
		Shell shell = Display.getDefault().getActiveShell();
		// The same handler is given to the dialog as well as supplying both option lists for
		// _type.
		TPFCheckBoxListDialog dialog = new TPFCheckBoxListDialog(shell, _rendering, _rendering.getAllOptions(_type),
				_rendering.getSelectedOptions(_type));
		dialog.open();
	}
	
}
