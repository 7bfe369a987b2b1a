/*
 * Builds the C++ editor options preference page on top of EditorOptionsCPPComposite, which creates
 * the widgets and registers the ones this page must load and save as named Items. createContents
 * fills those widgets from the stored values, performDefaults refills them from the store's
 * defaults, and performOk writes them back. The two list widgets are stored as single
 * semicolon-separated strings, while the checkbox and base comment text are stored as a boolean
 * and a string. Options not covered by these four names are passed through to the composite. Text
 * and checkbox events re-run validation, so the page's error message and OK state follow the
 * composite's verification result.
 */
package com.ibm.tpf.lpex.editor.preferences;

import com.ibm.tpf.lpex.editor.DefaultEditorEventFileListener;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class CPPPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage, IPreferenceConstants, ModifyListener,
		ITPFConstants, SelectionListener {

	private EditorOptionsCPPComposite _cpp = null;
	
	/*
	 * @see PreferencePage#createContents(Composite)
	 */
	protected Control createContents(Composite parent) {

		// Ties the page to its context help entry, so help requested on this page opens the C++
		// parser preference topic.
		PlatformUI
				.getWorkbench()
				.getHelpSystem()
				.setHelp(
						parent,
						TPFLpexEditorResources
								.getHelpResourceString("cppParserPref"));

		// The composite must build its controls first, because createControl is what fills the
		// item list that the loop below walks.
		_cpp = new EditorOptionsCPPComposite(this);
		Control cppControl = _cpp.createControl(parent);

		Vector<?> itemList = _cpp.getList();
		IPreferenceStore store = getPreferenceStore();

		for (int i = 0; i < itemList.size(); i++) {

			Item item = (Item) itemList.elementAt(i);

			// Items are matched only by their registered name strings, so these literals must stay
			// identical to the names used in EditorOptionsCPPComposite.createControl.
			if (item.getName().equals("Editor_Options_Initial_Commands_List")) {

				((List) item.getObj()).removeAll();
				String test = store
						.getString("com.ibm.tpf.lpex.editor.preferences.cpp.editorCommands");

				// Splits on ';'. For "a;;b": j=1 adds "a", test becomes ";b"; j=0 adds "", test
				// becomes "b"; j=-1 ends the loop, and "b" is added below. Empty middle entries
				// are therefore kept.
				int j = test.indexOf(';');

				while (j != -1) {
					((List) item.getObj()).add(test.substring(0, j));
					test = test.substring(j + 1);
					j = test.indexOf(';');
				}

				// The last piece is added only if it is not blank. The help files branch below
				// instead skips only a completely empty piece.
				if (test.trim().length() > 0) {
					((List) item.getObj()).add(test);
				}
			} else if (item.getName().equals("Editor_Options_F1_Help_Files_List")) {
				((List) item.getObj()).removeAll();
				String test = store.getString("com.ibm.tpf.lpex.editor.preferences.cpp.helpFiles");

				int j = test.indexOf(';');

				while (j != -1) {
					((List) item.getObj()).add(test.substring(0, j));
					test = test.substring(j + 1);
					j = test.indexOf(';');
				}
				if (test.length() > 0) {
					((List) item.getObj()).add(test);
				}

			} else if (item.getName().equals(
					"Editor_Options_Auto_Comments_Base_Comment")) {
				String test = store.getString("com.ibm.tpf.lpex.editor.preferences.cpp.autoCommentValue");

				((Text) item.getObj()).addModifyListener(this);
				((Text) item.getObj()).setText(test);
			} else if (item.getName().equals("Editor_Options_Auto_Comment_Buttons")) {
				boolean test = store.getBoolean("com.ibm.tpf.lpex.editor.preferences.cpp.autoComment");

				((Button[]) item.getObj())[0].addSelectionListener(this);
				((Button[]) item.getObj())[0].setSelection(test);
			}
		}
		// Extra options are loaded after the named items. In createContents they are not passed
		// one at a time to the composite.
		_cpp.initializeValues(store);
		
		// Enable state is set from the loaded checkbox before validation, so the base comment
		// field starts enabled only when auto comments are on.
		_cpp.validateEnableState();	
		_cpp.setEnabled(true);
		verifyPageContents();
		
		return cppControl;
	}


	/*
	 * IWorkbenchPreferencePage implementation
	 */
	public void init(IWorkbench workbench) {
		// no-op
	}

	/*
	 * @see PreferencePage#performDefaults()
	 */
	protected void performDefaults() {

		// Mirrors createContents but reads getDefault values. Items with other names are handed to
		// the composite here, unlike in createContents.
		Vector<?> itemList = _cpp.getList();
		IPreferenceStore store = getPreferenceStore();

		for (int i = 0; i < itemList.size(); i++) {

			Item item = (Item) itemList.elementAt(i);

			if (item.getName().equals("Editor_Options_Initial_Commands_List")) {

				((List) item.getObj()).removeAll();
				String test = store.getDefaultString("com.ibm.tpf.lpex.editor.preferences.cpp.editorCommands");

				int j = test.indexOf(';');

				while (j != -1) {
					((List) item.getObj()).add(test.substring(0, j));
					test = test.substring(j + 1);
					j = test.indexOf(';');
				}

				if (test.trim().length() > 0) {
					((List) item.getObj()).add(test);
				}
			} else if (item.getName().equals("Editor_Options_F1_Help_Files_List")) {
				((List) item.getObj()).removeAll();
				String test = store.getDefaultString("com.ibm.tpf.lpex.editor.preferences.cpp.helpFiles");

				int j = test.indexOf(';');

				while (j != -1) {
					((List) item.getObj()).add(test.substring(0, j));
					test = test.substring(j + 1);
					j = test.indexOf(';');
				}

				if (test.length() > 0) {
					((List) item.getObj()).add(test);
				}
			} else if (item.getName().equals(
					"Editor_Options_Auto_Comments_Base_Comment")) {
				String test = store.getDefaultString("com.ibm.tpf.lpex.editor.preferences.cpp.autoCommentValue");
				((Text) item.getObj()).addModifyListener(this);
				((Text) item.getObj()).setText(test);
			} else if (item.getName().equals("Editor_Options_Auto_Comment_Buttons")) {
				boolean test = store.getDefaultBoolean("com.ibm.tpf.lpex.editor.preferences.cpp.autoComment");
				((Button[]) item.getObj())[0].addSelectionListener(this);
				((Button[]) item.getObj())[0].setSelection(test);
			}
			else
			{
				// Any item not handled above goes to the composite, which forwards it to the
				// additional options when they exist.
				_cpp.performDefaults(store, item);
			}
		}
		_cpp.validateEnableState();
		verifyPageContents();		
		
	}

	/**
	 * Joins each list back into one string with ';' between entries and no trailing separator. For
	 * example, ["a","b"] becomes "a;b", and an empty list becomes "".
	 */
	public boolean performOk() {
		
		Vector<?> itemList = _cpp.getList();
		IPreferenceStore store = getPreferenceStore();
		
		for (int i = 0; i < itemList.size(); i++) {

			Item item = (Item) itemList.elementAt(i);

			if (item.getName().equals("Editor_Options_Initial_Commands_List")) {
				String value = "";

				List list_two = (List) item.getObj();

				for (int j = 0; j < list_two.getItemCount(); j++) {
					// The first entry is added without a leading separator, which keeps the stored
					// string in the format createContents splits.
					if (j == 0) {
						value += list_two.getItem(j);
					} else {
						value = value + ";" + list_two.getItem(j);
					}
				}

				store.setValue("com.ibm.tpf.lpex.editor.preferences.cpp.editorCommands", value);

			} else if (item.getName().equals(
					"Editor_Options_Auto_Comments_Base_Comment")) {
				store.setValue("com.ibm.tpf.lpex.editor.preferences.cpp.autoCommentValue",
						((Text) item.getObj()).getText());
			} else if (item.getName().equals("Editor_Options_Auto_Comment_Buttons")) {
				store.setValue("com.ibm.tpf.lpex.editor.preferences.cpp.autoComment",
						((Button[]) item.getObj())[0].getSelection());
			}
			else if (item.getName().equals("Editor_Options_F1_Help_Files_List")) {
				String value = "";

				List list_two = (List) item.getObj();

				for (int j = 0; j < list_two.getItemCount(); j++) {
					if (j == 0) {
						value += list_two.getItem(j);
					} else {
						value = value + ";" + list_two.getItem(j);
					}
				}

				store.setValue("com.ibm.tpf.lpex.editor.preferences.cpp.helpFiles", value);

			}
		}
		// The composite saves the additional options after the named items are written.
		_cpp.performOk(store);
		
		// Open editors are refreshed so the newly stored options apply to them without reopening.
		DefaultEditorEventFileListener.refreshEditorOptionsForOpenEditors(TPFEditorPlugin.getActiveWorkbenchWindow());
				
		return super.performOk();
	}

	/**
	 * Registers the defaults that performDefaults reads: empty strings for both lists and the base
	 * comment, and false for auto comments. The additional options then register their own
	 * defaults.
	 */
	public static void initDefaults(IPreferenceStore store) {

		store.setDefault(
				"com.ibm.tpf.lpex.editor.preferences.cpp.editorCommands",
				"");
		store.setDefault(
				"com.ibm.tpf.lpex.editor.preferences.cpp.helpFiles", "");
		store.setDefault(
				"com.ibm.tpf.lpex.editor.preferences.cpp.autoCommentValue", "");
		store.setDefault(
				"com.ibm.tpf.lpex.editor.preferences.cpp.autoComment", false);

		AdditionalCPPOptions.initDefaults(store);

	}

	/**
	 * Both loading and saving go through the plugin's shared preference store.
	 */
	protected IPreferenceStore doGetPreferenceStore() {
		return TPFEditorPlugin.getDefault().getPreferenceStore();
	}

	public void modifyText(ModifyEvent e) {
		verifyPageContents();
	}

	public void widgetSelected(SelectionEvent e) {
		verifyPageContents();
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * isValid already sets the message and validity, so the setValid call here repeats the same
	 * value.
	 */
	protected void verifyPageContents() {
		setValid(isValid());
	}

	public boolean isValid() {
		boolean valid;

		SystemMessage msg = _cpp.verifyPageContents();
		
		if (msg != null){
			this.setErrorMessage(msg.getLevelOneText());
		}
		else{
			this.setErrorMessage(null);
		}
		
		// A warning-level message ('W') is still shown as the error text, but it leaves the page
		// valid so OK stays available.
		valid = (msg == null) || (msg.getIndicator() == 'W');

		setValid(valid);
		
		return valid;
	}

}
