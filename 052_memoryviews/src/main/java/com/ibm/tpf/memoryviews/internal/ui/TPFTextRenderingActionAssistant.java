package com.ibm.tpf.memoryviews.internal.ui;

import com.ibm.tpf.memoryviews.internal.actions.TextFieldCopyAction;
import com.ibm.tpf.memoryviews.internal.actions.TextFieldSelectAllAction;
import com.ibm.tpf.memoryviews.internal.malloc.TextFieldGoToMemoryAddressAction;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewKeyBinder;

import java.util.HashMap;

import org.eclipse.debug.ui.memory.AbstractMemoryRendering;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Text;

/*
 * Assist an MemoryRendering to create all the actions.
 */
public class TPFTextRenderingActionAssistant implements IMenuListener {
	private Text _textField;
	private AbstractMemoryRendering _rendering;
	private TextFieldGoToMemoryAddressAction _goToAddressAction;
	private	TextFieldCopyAction _copyAction;
	private	TextFieldSelectAllAction _selectAllAction;
	private TPFMemoryViewKeyBinder _keyBinder;
	
	public TPFTextRenderingActionAssistant(AbstractMemoryRendering rendering, Text text) {
		_textField = text;
		_rendering = rendering; 
		// init runs from the constructor, so the text field must already sit in its final parent
		// hierarchy.
		init();
	}
	/**
	 * This method will be called before the memory menu is actually displayed. Actions can be added to
	 * the memory menu through this method.
	 * @param manager the menu that is about to be displayed
	 * 
	 * @see org.eclipse.jface.action.IMenuListener#menuAboutToShow(org.eclipse.jface.action.IMenuManager)
	 */
	public void menuAboutToShow(IMenuManager manager)
	{
		// A null manager is ignored, and so is a text field whose actions init did not create.
		if (manager == null || _copyAction == null) return;
		
		manager.add(_copyAction);
		manager.add(_selectAllAction);

		// separator
		manager.add(new Separator());
		
		manager.add(_goToAddressAction);
	}
	
	/**
	 * setup the key binding
	 */
	public void setupKeyBinding() {
		// The key binder stays null when init returned early, so this and removeKeyBinding then do
		// nothing.
		if (_keyBinder != null) _keyBinder.setupKeyBinding();
	}

	/**
	 * remove the key binding
	 */
	public void removeKeyBinding() {
		if (_keyBinder != null) _keyBinder.removeKeyBinding();
	}
	
	/**
	 * Creates the actions only when the text field sits inside a SashForm.
	 */
	private void init() {
		// Actions and the key binder are created only when the text field's grandparent is a
		// SashForm. Otherwise every action field stays null.
		if (!(_textField.getParent().getParent() instanceof SashForm))
			return;
		createCommonActions();
		createGoToAddressAction();
	}
	
	private void createGoToAddressAction() {
		// The SashForm cast below relies on the check in init. The go-to composite is added as a
		// further child of that sash.
		_goToAddressAction = new TextFieldGoToMemoryAddressAction(_rendering, _textField);
	
		//create GoToAddressComposite
		createGoToAddressComposite((SashForm)_textField.getParent().getParent());
		
		HashMap<String, IAction> actions = new HashMap<String, IAction>();
		// The key binder binds this command id to the go-to action.
		actions.put("com.ibm.tpf.memoryviews.command.gotoAddress", _goToAddressAction);
		_keyBinder = new TPFMemoryViewKeyBinder(actions);		
	}
	
	private void createCommonActions() {
		_selectAllAction = new TextFieldSelectAllAction(_textField);
		_copyAction = new TextFieldCopyAction(_textField);
	}
	

	/**
	 * @param parent
	 */
	private void createGoToAddressComposite(SashForm parent) {
		GoToMemoryAddressComposite goToAddressComp = new GoToMemoryAddressComposite(parent, _goToAddressAction);
		// The action and its composite hold references to each other.
		_goToAddressAction.setComposite(goToAddressComp);	
	}
}
