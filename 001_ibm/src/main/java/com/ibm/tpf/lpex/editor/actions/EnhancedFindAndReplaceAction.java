/*
 * Wraps an existing find action: the IAction methods delegate to the wrapped _find, except
 * runWithEvent, which opens the plain find dialog for a read-only view. doAction does the same as
 * an LPEX action, using find-and-replace for editable views. After the command-line find area
 * first opens, overrideFind walks its widget tree once to add a "peek" label and spinner, and to
 * locate the find-all button, whose enablement the parser can control through
 * IFindAllConfigurator. getCurrentPeek combines the spinner value with per-offset values stored by
 * setPeek, and that map is cleared each time the dialog is opened through doAction or
 * doActionFind.
 */
package com.ibm.tpf.lpex.editor.actions;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import java.util.HashMap;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.rse.ui.Mnemonics;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

public class EnhancedFindAndReplaceAction implements LpexAction, IAction {
	
	/**
	 * Preference key for the spinner's starting value; its default is registered as 0 just before
	 * it is read.
	 */
	private static final String PEEK_PREFERENCE_ID = "com.ibm.tpf.lpex.editor.actions.peek";

	/**
	 * The wrapped action; every delegating method calls it, so it must not be null.
	 */
	IAction _find;
	
	/**
	 * Stays null until overrideFind adds the spinner. doAction and doActionFind test it so the
	 * controls are added only once per instance, and getPeek requires it to exist.
	 */
	Spinner peekSpinner = null;
	/**
	 * Maps a text offset to the peek value recorded for it by setPeek.
	 */
	HashMap<Integer,Integer> _peekMap = new HashMap<Integer,Integer>();
	Mnemonics m = new Mnemonics();
	
	LpexTextEditor _editor;
	
	private Button _findAllButton;

	public EnhancedFindAndReplaceAction(IAction oldFind,LpexTextEditor editor) {
		this._find = oldFind;
		this._editor = editor;
	}

	/**
	 * Available when the default find-and-replace action is, or, for a read-only view, when the
	 * default find action is.
	 */
	public boolean available(LpexView lpexView) {
		
		if (lpexView.defaultActionAvailable(lpexView.actionId("findAndReplace")))
			return true;
		
		//if view is readonly, return true if find is available
		if (lpexView.queryOn("readonly") && lpexView.defaultActionAvailable(lpexView.actionId("find")))
			return true;

		return false;
	}

	public void doAction(LpexView lpexView) {
		// Clear the MAP every time the find and replace dialog is opened.
		//
		_peekMap.clear();
		// The find controls are searched for under the command-line composite after the default
		// action has shown them.
		Composite find = lpexView.window().commandLine();
		
		if (lpexView.queryOn("readonly"))
			lpexView.doDefaultAction(lpexView.actionId("find"));
		else
			lpexView.doDefaultAction(lpexView.actionId("findAndReplace"));
		
		if (peekSpinner == null)
			overrideFind(find,lpexView);
	}
		
	/**
	 * Does nothing unless the find-all button was found and the view's parser implements
	 * IFindAllConfigurator. When that parser disables find-all, its message is put in the message
	 * line and the view is redrawn.
	 */
	private void checkFindAll(LpexView view) {
		if (_findAllButton != null)
		{
			LpexParser parser = view.parser();
			if (parser instanceof IFindAllConfigurator)
			{
				_findAllButton.setEnabled(!((IFindAllConfigurator)parser).isFindAllDisabled());
				
				if (!_findAllButton.isEnabled())
				{
					view.doDefaultCommand("set messageText " + ((IFindAllConfigurator)parser).getDisabledMessage());
					view.doDefaultCommand("screenShow view");
				}
			}
		}
	}
		
	private void doActionFind(LpexView lpexView) {
		// Clear the MAP every time the find and replace dialog is opened.
		//
		_peekMap.clear();
		Composite find = lpexView.window().commandLine();
		lpexView.doDefaultAction(lpexView.actionId("find"));
		
		if (peekSpinner == null)
			overrideFind(find,lpexView);
	}
	
	/**
	 * Walks depth first, visiting children before the control itself. In a Group, the label and
	 * spinner are appended to the first child Composite, and the walk returns from that call. A
	 * Button whose "ID" data is commandLine_findAll is kept for checkFindAll.
	 */
	private void overrideFind(Control find, LpexView view) {
		if(find instanceof Composite){
			Control[] children = ((Composite)find).getChildren();
			for(int i=0; i<children.length; i++){
				overrideFind(children[i],view);
			}
		}
		if(find instanceof Group){
			Control[] children = ((Composite)find).getChildren();
			
			// The mnemonics are computed across the group's parent, so the peek label gets a
			// mnemonic that does not clash with its neighbours.
			m.setMnemonics(find.getParent());
			
			for(int k=0; k<children.length; k++){
				if(children[k] instanceof Composite){
					children = ((Composite)find).getChildren();
					for(int i=0; i<children.length; i++){
						if(children[i] instanceof Composite){
							Label label = new Label((Composite)children[i], SWT.CENTER);
							label.setText(m.setUniqueMnemonic(TPFLpexEditorResources.getMessage("peek")));
							peekSpinner = new Spinner((Composite)children[i], SWT.BORDER | SWT.READ_ONLY);
							peekSpinner.setBackground(peekSpinner.getDisplay().getSystemColor(SWT.COLOR_WHITE));
							peekSpinner.setMaximum(10);
							peekSpinner.setMinimum(0);
							
							// Registering the default before getInt makes a never-stored
							// preference read as 0.
							TPFEditorPlugin.getDefault().getPreferenceStore().setDefault(PEEK_PREFERENCE_ID, 0);
							int peek = TPFEditorPlugin.getDefault().getPreferenceStore().getInt(PEEK_PREFERENCE_ID);
							peekSpinner.setSelection(peek);
							
							Control[] children2 = ((Composite)children[i]).getChildren();
							// Existing children either switch to vertical FILL or receive a
							// vertically centred GridData, so the row lines up with the added
							// spinner.
							for(int j=0; j<children2.length; j++){
								Object data = children2[j].getLayoutData();
								if (data instanceof GridData)
								   ((GridData)data).verticalAlignment = GridData.FILL;
								else
									children2[j].setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER));
							}
							GridLayout layout = (GridLayout)((Composite)children[i]).getLayout();
							// Adds two columns, one for the label and one for the spinner, so both
							// sit on the existing row instead of wrapping.
							layout.numColumns = layout.numColumns +2;
							((Group)find).layout(true);
							view.window().layout();
							return;
						}
					}
				}
			}
		}
		else if (find instanceof Button)
		{
			Button b = (Button)find;
			Object data = b.getData("ID");
			if (data.equals("commandLine_findAll"))
			{
				_findAllButton = b;
				checkFindAll(view);
			}
		}
			
	}

	public void addPropertyChangeListener(IPropertyChangeListener arg0) {
		_find.addPropertyChangeListener(arg0);
	}

	public int getAccelerator() {
		return _find.getAccelerator();
	}

	public String getActionDefinitionId() {
		return _find.getActionDefinitionId();
	}

	public String getDescription() {
		return _find.getDescription();
	}

	public ImageDescriptor getDisabledImageDescriptor() {
		return _find.getDisabledImageDescriptor();
	}

	public HelpListener getHelpListener() {
		return _find.getHelpListener();
	}

	public ImageDescriptor getHoverImageDescriptor() {
		return _find.getHoverImageDescriptor();
	}

	public String getId() {
		return _find.getId();
	}

	public ImageDescriptor getImageDescriptor() {
		return _find.getImageDescriptor();
	}

	public IMenuCreator getMenuCreator() {
		return _find.getMenuCreator();
	}

	public int getStyle() {
		return _find.getStyle();
	}

	public String getText() {
		return _find.getText();
	}

	public String getToolTipText() {
		return _find.getToolTipText();
	}

	public boolean isChecked() {
		return _find.isChecked();
	}

	public boolean isEnabled() {
		return _find.isEnabled();
	}

	public boolean isHandled() {
		return _find.isHandled();
	}

	public void removePropertyChangeListener(IPropertyChangeListener arg0) {
		_find.removePropertyChangeListener(arg0);
	}

	public void run() {
		_find.run();
	}

	/**
	 * For a read-only active view, this opens find rather than find-and-replace and rechecks
	 * find-all on every run, since overrideFind locates the button only once. All other cases go
	 * to the wrapped action.
	 */
	public void runWithEvent(Event arg0) {
		if (_editor != null)
		{
			LpexView view = _editor.getActiveLpexView();
			if (view != null && view.queryOn("readonly")){
				doActionFind(view);
				checkFindAll(view);
				return;
			}
		}
		_find.runWithEvent(arg0);
	}

	public void setAccelerator(int arg0) {
		_find.setAccelerator(arg0);
	}

	public void setActionDefinitionId(String arg0) {
		_find.setActionDefinitionId(arg0);
	}

	public void setChecked(boolean arg0) {
		_find.setChecked(arg0);
	}

	public void setDescription(String arg0) {
		_find.setDescription(arg0);
	}

	public void setDisabledImageDescriptor(ImageDescriptor arg0) {
		_find.setDisabledImageDescriptor(arg0);
	}

	public void setEnabled(boolean arg0) {
		_find.setEnabled(arg0);
	}

	public void setHelpListener(HelpListener arg0) {
		_find.setHelpListener(arg0);
	}

	public void setHoverImageDescriptor(ImageDescriptor arg0) {
		_find.setHoverImageDescriptor(arg0);
	}

	public void setId(String arg0) {
		_find.setId(arg0);
	}

	public void setImageDescriptor(ImageDescriptor arg0) {
		_find.setImageDescriptor(arg0);
	}

	public void setMenuCreator(IMenuCreator arg0) {
		_find.setMenuCreator(arg0);
	}

	public void setText(String arg0) {
		_find.setText(arg0);
	}

	public void setToolTipText(String arg0) {
		_find.setToolTipText(arg0);
	}
	
	//methods to get the PEEK value
	public int getPeek(){
		return this.peekSpinner.getSelection();
	}

	/**
	 * A later call with the same offset replaces the earlier value.
	 */
	public void setPeek(int offset, int peek){
	   this._peekMap.put(offset, peek);
	   
	}

	/**
	 * Returns the larger of the spinner value and the value mapped for the offset. Example:
	 * spinner 3 with 40→5 gives 5 for offset 40; 40→1 gives 3; an unmapped offset gives 3.
	 */
	public int getCurrentPeek(int offset) {
		int peek = this.getPeek();
		Integer mappedPeek = this._peekMap.get(offset);

		if (mappedPeek == null)
			return peek;

		return Math.max(peek, mappedPeek.intValue());
	}
}
