package com.ibm.tpf.lpex.editor;

import com.ibm.etools.systems.editor.SystemEditorActionContributionItem;
import com.ibm.lpex.alef.LpexAbstractTextEditor;
import com.ibm.lpex.alef.LpexContextContributor;
import com.ibm.lpex.alef.LpexPlugin;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.sidcode.AutoCommenter;

import java.util.ResourceBundle;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.TextOperationAction;

/**
 * The ActionContributor sets up the actions for LPEX
 */
public class TPFLPEXActionContributor extends LpexContextContributor{
	protected IMenuManager _menuManager = null;
	protected IToolBarManager _toolBarManager = null;

	private IEditorPart _part;
	private TextOperationAction _caAction; // added action to lpex popup menu so it gets enabled/disabled appropriately

	public void contributeToMenu(IMenuManager menuManager)
	{
		// The base LPEX entries are added first; the code assist entry goes after them.
		super.contributeToMenu(menuManager);
		_menuManager = menuManager;
		//create content assist action and add to edit menu
		ResourceBundle bundle = LpexPlugin.getResourceBundle();
		// 13 is the content assist proposals text operation
		_caAction = new TextOperationAction(bundle, "ContentAssistProposal.", (ITextEditor)getActiveEditorPart(), 13);
		_caAction.setText("Code assist@Ctrl+Space"); // With Accelerator info so it appears in popup (may cause i18n problems)
		// The code assist entry is placed in the menu found at the "edit" path.
		IMenuManager m = menuManager.findMenuUsingPath("edit");
		_caAction.setEnabled(true);
		SystemEditorActionContributionItem caItem = new SystemEditorActionContributionItem(_caAction);
		m.add(caItem);
	}

	/* (non-Javadoc)
	 * @see com.ibm.lpex.alef.LpexContextContributor#setActiveEditor(org.eclipse.ui.IEditorPart)
	 */
	public void setActiveEditor(IEditorPart editor) 
	{
		LpexView  v=null;
		
		// The base class is only told about a non-null editor.
		if (editor != null)
			super.setActiveEditor(editor);
		
		// Registering the action under "ContentAssistProposal" routes Ctrl+Space in an LPEX editor
		// to the same action as the menu entry.
		if ((editor != null ) && (editor instanceof LpexAbstractTextEditor)) {
			v = ((LpexAbstractTextEditor)editor).getLpexView();
			((LpexAbstractTextEditor)editor).setAction("ContentAssistProposal",_caAction); // set handler for Ctrl+space
		}//end if lpex
		// _caAction is still null until contributeToMenu has run, so an editor activated earlier
		// is not bound to it.
		if ((editor != null) && (editor instanceof ITextEditor) && (_caAction !=null))
		{
			_caAction.setEditor((ITextEditor)editor);
			 // fix up the menu entry with its accelerator (setText won't do it after we had one...)
			_caAction.setAccelerator(SWT.CTRL | 0x20);  // 0x20 = ' ' which is not declared, but OK to use
			// Refreshes the entry's label and enabled state for the new editor.
			_caAction.update();
		}

		// v stays null for a null or non-LPEX editor, and the AutoCommenter is given that null
		// too.
		AutoCommenter.setActiveView(v);
		
	}
	
}
