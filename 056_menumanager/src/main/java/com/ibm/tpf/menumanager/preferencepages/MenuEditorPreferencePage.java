package com.ibm.tpf.menumanager.preferencepages;

import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.MenuEditorConstants;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * This is the preference page to determine if the screen should be cleared prior to 
 * placing dialogs.
 */
public class MenuEditorPreferencePage extends PreferencePage implements IWorkbenchPreferencePage
{
  private Button clearScreenCheckbox;
    
  /**
   * @param workbench The workbench
   */
  public void init(IWorkbench workbench)
  {
    
  }
  
  /**
   * Thi is the main method that is used to creat layout
   * 
   * @param parent The parent SWT composite control
   * @return SWT control
   */
  protected Control createContents(Composite parent)
  {
    Composite composite = CommonControls.createComposite(parent,1);
    
    clearScreenCheckbox = CommonControls.createCheckbox(composite, PreferencePageResources.getString("MenuEditorPreferencePage.clear_screen")); //$NON-NLS-1$
    // Must run after the checkbox exists, because initValues() sets its selection from the stored
    // preference.
    initValues();
 
    PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, CommonResources.getHelpResourceString("menumanager")); //$NON-NLS-1$
    return composite;
  }

  /**
   * Method to initialize the values in the checkbox as the preference value
   */
  private void initValues()
  {
    IPreferenceStore preferenceStore = getPreferenceStore();
    clearScreenCheckbox.setSelection(preferenceStore.getBoolean(MenuEditorConstants.GLOBAL_CLEAR_SCREEN));
  }
  
  /**
   * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
   */
  protected void performDefaults()
  {
    // Only the checkbox is reset to unchecked; nothing is written to the store until performOk().
    clearScreenCheckbox.setSelection(false);
  }
  
  /**
   * @see org.eclipse.jface.preference.IPreferencePage#performOk()
   */
  public boolean performOk()
  {
    IPreferenceStore preferenceStore = getPreferenceStore();
    // The checkbox state is persisted only here, under GLOBAL_CLEAR_SCREEN in the plugin store
    // that doGetPreferenceStore() returns.
    preferenceStore.setValue(MenuEditorConstants.GLOBAL_CLEAR_SCREEN, clearScreenCheckbox.getSelection());
    
    return super.performOk();
  }

  /**
   * @see org.eclipse.jface.preference.PreferencePage#doGetPreferenceStore()
   */
  protected IPreferenceStore doGetPreferenceStore()
  {
    // Uses the same plugin store as SettingsPreferencePage, so both pages read and write one
    // shared set of values.
    return MenuManagerPlugin.getDefault().getPreferenceStore();
  }
}
