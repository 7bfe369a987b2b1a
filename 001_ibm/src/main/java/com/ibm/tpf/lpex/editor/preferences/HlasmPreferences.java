/*
 * Shows the HLAsm editor options page, moving values between the plugin preference store and the
 * widgets that EditorOptionsHLAsmComposite builds. Each widget is matched by its item name.
 * createContents fills widgets from stored values, performDefaults fills them from store defaults,
 * and performOk writes them back. The two list items are kept in the store as single strings
 * joined with ';'. The composite is created in createContents, and isValid, performDefaults and
 * performOk all use it, so they depend on that call having run first. On OK the page refreshes
 * open editors, and it reloads the macro file maps only when either macro file path changed.
 */
package com.ibm.tpf.lpex.editor.preferences;

import com.ibm.lpex.hlasm.macroFiles.MacroFilesMaps;
import com.ibm.tpf.lpex.editor.DefaultEditorEventFileListener;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class HlasmPreferences
extends PreferencePage
implements IWorkbenchPreferencePage, IPreferenceConstants, ITPFConstants, ModifyListener, SelectionListener
{
  /**
   * Stays null until createContents runs, and every validation, default and save path dereferences
   * it.
   */
  private EditorOptionsHLAsmComposite asmComposite = null;
  
  /** The id of the editor extension parser*/
  public static final String HLASM_PARSER_ID = "TPFHLAsmParserExtended."; //$NON-NLS-1$

  /**
   * This method creates the contents of the preferences page
   * @param ControlComposite - The composite to add controls to
   */
  protected Control createContents(Composite ControlComposite) 
  {
    // Ties this page to the "hlasmPref" help context, so F1 opens the matching help topic.
    PlatformUI.getWorkbench().getHelpSystem().setHelp(ControlComposite, TPFLpexEditorResources.getHelpResourceString("hlasmPref")); //$NON-NLS-1$

    Composite localComposite = new Composite(ControlComposite, SWT.NONE);
    GridLayout layout = new GridLayout(1, true);
	localComposite.setLayout(layout);
    // The margins are set after setLayout, which still works because the same GridLayout object is
    // read when the layout is applied.
    layout.marginHeight = 0;
    layout.marginWidth = 0;
	localComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

	/*Create the composite that displays the HLAsm editor options*/
	asmComposite = new EditorOptionsHLAsmComposite(this);
	
	// The composite builds its widgets under the zero-margin local composite, and the result fills
	// the page.
	Control control = asmComposite.createControl(localComposite);
    control.setLayoutData(new GridData(GridData.FILL_BOTH));
	
	
	/*****************************************************************
	 * This section of code initializes the original editor options
	 *****************************************************************/
	Vector itemList = asmComposite.getList();
	
	// Only the item names tested below are loaded here, and any other item is left to
	// initializeValues further down.
	IPreferenceStore store = getPreferenceStore();
	for (int i= 0; i < itemList.size(); i++)
	{
		Item item = (Item)itemList.elementAt(i);
		// Splits the stored commands on ';', so the default "set tabs 10 16 40 72;set insertMode
		// off" becomes two entries: the first found at the ';' and the rest added after the loop.
		if (item.getName().equals("Editor_Options_Initial_Commands_List"))
		{
			((List)item.getObj()).removeAll();
			String test = store.getString("com.ibm.tpf.lpex.editor.preferences.editorCommands");
			
			int tester = test.indexOf(';');
			
			// Each pass adds the text before the next ';' and keeps the remainder. The last piece
			// is added unconditionally, so an empty stored string gives one empty entry.
			while (tester != -1)
			{
				((List)item.getObj()).add(test.substring(0, tester));
				test = test.substring(tester + 1);
				
				tester = test.indexOf(';');
			}

			((List)item.getObj()).add(test);
		}
		else if (item.getName().equals("Editor_Options_F1_Help_Files_List"))
		{
			((List)item.getObj()).removeAll();
			String test = store.getString("com.ibm.tpf.lpex.editor.preferences.macroHelpFiles");
			
			int tester = test.indexOf(';');
			
			while (tester != -1)
			{
				((List)item.getObj()).add(test.substring(0, tester));
				test = test.substring(tester + 1);
				
				tester = test.indexOf(';');
			}
			// Unlike the commands list, an empty final piece is skipped, so the default "" gives
			// an empty list and "a;" gives just "a".
			if (test.length() > 0)
				((List)item.getObj()).add(test);
		}
		else if (item.getName().equals("Editor_Options_TPF_Macro_File"))
		{
			String test = store.getString("com.ibm.tpf.lpex.editor.preferences.macroFile");
			((Text)item.getObj()).addModifyListener(this);
			((Text)item.getObj()).setText(test);
		}
		else if (item.getName().equals("Editor_Options_User_Macro_File"))
		{
			String test = store.getString("com.ibm.tpf.lpex.editor.preferences.userMacroFile");
			((Text)item.getObj()).addModifyListener(this);
			((Text)item.getObj()).setText(test);
		}
		else if (item.getName().equals("Editor_Options_Auto_Comments_Base_Comment"))
		{
			String test = store.getString("com.ibm.tpf.lpex.editor.preferences.autoCommentValue");
			((Text)item.getObj()).addModifyListener(this);
			((Text)item.getObj()).setText(test);
		}
		else if (item.getName().equals("Editor_Options_Auto_Comment_Buttons"))
		{
			
			// Only the first button of the array carries the auto-comment setting, and its
			// selection events revalidate the page.
			boolean test = store.getBoolean("com.ibm.tpf.lpex.editor.preferences.autoComment");
			((Button[])(item.getObj()))[0].addSelectionListener(this);
			((Button[])(item.getObj()))[0].setSelection(test);
		}
		else if (item.getName().equals("Editor_Options_Custom_Colour_File"))
		{
			// No listener is added here, so editing the colour file path does not trigger
			// revalidation.
			String test = store.getString("com.ibm.tpf.lpex.editor.preferences.colourFile");
			((Text)item.getObj()).setText(test);
		}

	}

	/******************************************************************
	 * Set the initial values of the various widgets
	 *****************************************************************/
	asmComposite.initializeValues(store);
	// These calls run after every widget is filled, so enable states and the error message reflect
	// the loaded values and not empty widgets.
	asmComposite.setDefaultsLoaded();
	asmComposite.validateEnableState();
    
	asmComposite.setEnabled(true);

    verifyPageContents();
    return localComposite;
  }

  public void init(IWorkbench workbench) 
  {
  }
	
  /**
   * Static, so it can register defaults without a page instance. Commands are separated by ';' to
   * match the split in createContents, and the extra HLAsm options register their own defaults
   * afterwards.
   */
  public static void initDefaults(IPreferenceStore store) 
  {
	  /**************************************************************
	   * These are defaults for the original editor options
	   **************************************************************/
	  store.setDefault("com.ibm.tpf.lpex.editor.preferences.editorCommands", "set tabs 10 16 40 72;set insertMode off");
	  store.setDefault("com.ibm.tpf.lpex.editor.preferences.macroHelpFiles", "");
	  store.setDefault("com.ibm.tpf.lpex.editor.preferences.autoComment", false);
	  store.setDefault("com.ibm.tpf.lpex.editor.preferences.autoCommentValue", "");
	  store.setDefault("com.ibm.tpf.lpex.editor.preferences.macroFile", "%TPFSHARE%\\tpfhlasm.dat");
	  store.setDefault("com.ibm.tpf.lpex.editor.preferences.userMacroFile", "");
	  store.setDefault("com.ibm.tpf.lpex.editor.preferences.colourFile", "");

	  AdditionalHLAsmOptions.initDefaults(store);

  }
	
protected IPreferenceStore doGetPreferenceStore(){
	// The page reads and writes the plugin's shared store, so values saved here are the ones the
	// rest of the plugin reads.
	return TPFEditorPlugin.getDefault().getPreferenceStore();
}
public void widgetSelected(SelectionEvent e) {
	  // Any selection on a listened button revalidates the page at once.
	  verifyPageContents();
}
public void widgetDefaultSelected(SelectionEvent e) {
	
}
public void modifyText(ModifyEvent e) {
	  // Each edit in a listened text field revalidates, which keeps the error line current while
	  // typing.
	  verifyPageContents();	
}

/**
 * This method causes the composite to determine if
 * it's values are valid, and cause an error message
 * to be placed at the bottom of the preferences page
 */
protected void verifyPageContents()
{
  // isValid already sets the error message and calls setValid, so this only repeats the same
  // result.
  setValid(isValid());
}

/**
 * This method returns whether or not the preferences page
 * has valid contents
 * @return boolean - True if the preferences page has valid
 * contents, False if it does not
 */
public boolean isValid()
{
  // The composite returns null when all values pass, or else a message whose level-one text is
  // shown at the bottom of the page.
  SystemMessage msg = asmComposite.verifyPageContents();
  if (msg != null)
  { 
    setErrorMessage(msg.getLevelOneText());
  }
  else 
    setErrorMessage(null);
  
  boolean valid = false;
  
  // A warning (indicator 'W') still lets the page be valid while its text is shown. Any other
  // indicator marks the page invalid and blocks OK.
  if (msg == null || msg.getIndicator() == 'W')
    valid = true;
  
  setValid(valid);
  return valid;
}


/**
 * This method performs the default PreferencePage action
 */
protected void performDefaults() 
{
	/*****************************************************************
	 * This section of code restores the defaults of the original editor options
	 *****************************************************************/
	Vector itemList = asmComposite.getList();
	
	// Same dispatch as createContents but reads getDefault* values. Items with other names are
	// passed to the composite to restore their own defaults.
	IPreferenceStore store = getPreferenceStore();
	for (int i= 0; i < itemList.size(); i++)
	{
		Item item = (Item)itemList.elementAt(i);
		if (item.getName().equals("Editor_Options_Initial_Commands_List"))
		{
			((List)item.getObj()).removeAll();
			String test = store.getDefaultString("com.ibm.tpf.lpex.editor.preferences.editorCommands");
			
			// Same ';' split as createContents, so the default commands again give two entries.
			int tester = test.indexOf(';');
			
			while (tester != -1)
			{
				((List)item.getObj()).add(test.substring(0, tester));
				test = test.substring(tester + 1);
				
				tester = test.indexOf(';');
			}

			((List)item.getObj()).add(test);
		}
		else if (item.getName().equals("Editor_Options_F1_Help_Files_List"))
		{
			((List)item.getObj()).removeAll();
			String test = store.getDefaultString("com.ibm.tpf.lpex.editor.preferences.macroHelpFiles");
				
			int tester = test.indexOf(';');
				
			while (tester != -1)
			{
				((List)item.getObj()).add(test.substring(0, tester));
				test = test.substring(tester + 1);
					
				tester = test.indexOf(';');
			}
			// An empty default string adds nothing, leaving the help file list empty.
			if (test.length() > 0)
				((List)item.getObj()).add(test);
		}
		else if (item.getName().equals("Editor_Options_TPF_Macro_File"))
		{
			String test = store.getDefaultString("com.ibm.tpf.lpex.editor.preferences.macroFile");
			((Text)item.getObj()).addModifyListener(this);
			((Text)item.getObj()).setText(test);
		}
		else if (item.getName().equals("Editor_Options_User_Macro_File"))
		{
			String test = store.getDefaultString("com.ibm.tpf.lpex.editor.preferences.userMacroFile");
			((Text)item.getObj()).addModifyListener(this);
			((Text)item.getObj()).setText(test);
		}
		else if (item.getName().equals("Editor_Options_Auto_Comments_Base_Comment"))
		{
			String test = store.getDefaultString("com.ibm.tpf.lpex.editor.preferences.autoCommentValue");
			((Text)item.getObj()).addModifyListener(this);
			((Text)item.getObj()).setText(test);
		}
		else if (item.getName().equals("Editor_Options_Auto_Comment_Buttons"))
		{
			
			boolean test = store.getDefaultBoolean("com.ibm.tpf.lpex.editor.preferences.autoComment");
			((Button[])(item.getObj()))[0].addSelectionListener(this);
			((Button[])(item.getObj()))[0].setSelection(test);
		}
		else if (item.getName().equals("Editor_Options_Custom_Colour_File"))
		{
			String test = store.getDefaultString("com.ibm.tpf.lpex.editor.preferences.colourFile");
			((Text)item.getObj()).setText(test);
		}
		else
		{
			// Lets the composite reset the options it owns, which this page does not name.
			asmComposite.performDefaults(store, item);
		}
	}

	/******************************************************************
	 * Set the initial values of the various widgets
	 *****************************************************************/
	asmComposite.setDefaultsLoaded();
	// Enable states are recomputed from the restored values before the page is revalidated.
	asmComposite.validateEnableState();
	
	verifyPageContents();
	
}
  
  /**
   * This method is called when the "Ok" button is hit on the preferences page
   * to actually save off the new preference values
   */
  public boolean performOk() {
	  /*****************************************************************
	   * This section of code saves the original editor options
	   *****************************************************************/
	  Vector itemList = asmComposite.getList();
	  
	  IPreferenceStore store = getPreferenceStore();
	  // Set when either macro file path differs from its stored value. It decides whether the
	  // macro maps are reloaded after saving.
	  boolean changedMacroFile = false;
	  for (int i= 0; i < itemList.size(); i++)
	  {
			Item item = (Item)itemList.elementAt(i);
			if (item.getName().equals("Editor_Options_Initial_Commands_List"))
			{
				List list2 = (List)item.getObj();
				
				String test = ""; //$NON-NLS-1$
				
				// Joins entries with ';' as the inverse of the split, so ["a","b"] becomes "a;b"
				// and an empty list becomes "".
				for (int j = 0; j < list2.getItemCount(); j++)
				{
					if (j == 0)
						test += list2.getItem(j);
					else
						test += ";" + list2.getItem(j); //$NON-NLS-1$
				}
				
				store.setValue("com.ibm.tpf.lpex.editor.preferences.editorCommands", test);

			}
			else if (item.getName().equals("Editor_Options_F1_Help_Files_List"))
			{
				List list2 = (List)item.getObj();
				
				String test = ""; //$NON-NLS-1$
				
				// Same join for help files. A list holding one empty entry also saves as "".
				for (int j = 0; j < list2.getItemCount(); j++)
				{
					if (j == 0)
						test += list2.getItem(j);
					else
						test += ";" + list2.getItem(j); //$NON-NLS-1$
				}
				
				store.setValue("com.ibm.tpf.lpex.editor.preferences.macroHelpFiles", test);
			}
			else if (item.getName().equals("Editor_Options_TPF_Macro_File"))
			{
				// The old value must be read before setValue overwrites it, or the change would
				// never be detected.
				String oldValue = store.getString("com.ibm.tpf.lpex.editor.preferences.macroFile");
				String newValue = ((Text)item.getObj()).getText();
				if (!oldValue.equals(newValue))
					changedMacroFile = true;
				
				store.setValue("com.ibm.tpf.lpex.editor.preferences.macroFile", newValue);
				
			}
			else if (item.getName().equals("Editor_Options_User_Macro_File"))
			{
				// The user macro file path gets the same before-and-after comparison as the TPF
				// macro file.
				String oldValue = store.getString("com.ibm.tpf.lpex.editor.preferences.userMacroFile");
				String newValue = ((Text)item.getObj()).getText();
				if (!oldValue.equals(newValue))
					changedMacroFile = true;
				
				store.setValue("com.ibm.tpf.lpex.editor.preferences.userMacroFile", ((Text)item.getObj()).getText());
			}
			else if (item.getName().equals("Editor_Options_Auto_Comments_Base_Comment"))
			{
				
				store.setValue("com.ibm.tpf.lpex.editor.preferences.autoCommentValue", ((Text)item.getObj()).getText());
			}
			else if (item.getName().equals("Editor_Options_Auto_Comment_Buttons"))
			{
				store.setValue("com.ibm.tpf.lpex.editor.preferences.autoComment", ((Button[])item.getObj())[0].getSelection());
			}
			else if (item.getName().equals("Editor_Options_Custom_Colour_File"))
			{
				store.setValue("com.ibm.tpf.lpex.editor.preferences.colourFile", ((Text)item.getObj()).getText());	
			}
	  }

	  // The composite saves the options it owns into the same store.
	  asmComposite.performOk(store);
	  
	  //Update editors preference settings in the active workbench
	  DefaultEditorEventFileListener.refreshEditorOptionsForOpenEditors(TPFEditorPlugin.getActiveWorkbenchWindow());
	  
	  if (changedMacroFile)
	  {
		  // Reloading happens only when a macro file path actually changed, which avoids reparsing
		  // on every OK.
		  MacroFilesMaps.loadDefaults();
	  }

	  // Returns the base page result once saving and refreshing are done.
	  return super.performOk();
  }

}
