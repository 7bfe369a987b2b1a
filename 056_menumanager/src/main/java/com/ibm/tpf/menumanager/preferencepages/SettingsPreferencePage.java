package com.ibm.tpf.menumanager.preferencepages;

import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * This is the Settings Preference Page showing one tab per view, used to
 * associate top level menus to views and also to change them.
 * 
 */
public class SettingsPreferencePage extends PreferencePage implements IWorkbenchPreferencePage
{
  Group configFileGroup;
  Group defaultMenuGroup;
  TabFolder tabFolder;
  Label menuFileLabel;
  Label filetypeFileLabel;
  Label defaultMenuLabel;
  Label baseContainerLabel;
  Label baseFileLabel;
  Label defaultFileLabel;
  Text menuFile;
  Table defaultMenuTable;
  TableColumn menuName;
  TableColumn position;
  Table baseContainerTable;
  TableColumn menuName2;
  TableColumn position2;
  Table baseFileTable;
  TableColumn menuName3;
  TableColumn position3;
  Table defaultFileTable;
  TableColumn menuName4;
  TableColumn position4;
  Button browse1;

  /**
   * Static, so it is shared by every instance of this page. Once it is set to 1, even a newly
   * created page reloads its tabs on its first show.
   */
  static int count = 0;
 
  /**
   * @param workbench The workbench
   */
  public void init(IWorkbench workbench)
  {
    
  }
	
	protected Control createContents(Composite parent)
	{
	  Composite topLevelContainer = new Composite(parent,SWT.NONE);
	  GridLayout layout = new GridLayout();
    topLevelContainer.setLayout(layout);
	  
	  //if the problem is something related to the config file, we show an error
	  //message and return 
	  if(MenuManagerPlugin.getInterface().getProblem() == 2)
	  {
	    // On this path tabFolder stays null, so performOk(), performDefaults() and setVisible()
	    // skip all tab work.
	    Label errorLabel = new Label(topLevelContainer, SWT.NONE);
      errorLabel.setText(IStringConstants.CONFIGFILE_ERROR_MSG);
      GridData data = new GridData();
      errorLabel.setLayoutData(data);
      return topLevelContainer;
	  }

	  PlatformUI.getWorkbench().getHelpSystem().setHelp(topLevelContainer, CommonResources.getHelpResourceString("preferencepage")); //$NON-NLS-1$
	  
	  //put the controls of each view in a tabItem of its own
	  tabFolder = new TabFolder(topLevelContainer, SWT.None);
	  tabFolder.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL |GridData.FILL_BOTH));
	  
	  // One tab per key in the view name map, labelled with the map value. HashMap iteration order
	  // is not fixed, so tab order is not fixed either.
	  HashMap map = MenuManagerPlugin.getDefault().getManager().getViewNameMap();
	  Iterator it = map.keySet().iterator();

	  //create a tabItem and populte it with a composite table 
	  while(it.hasNext())
	  {
	    String view_id = (String)it.next();
	    TabItem item = new TabItem(tabFolder,SWT.None);
	    item.setText((String)map.get(view_id));
	   
	    DefaultBaseComposite baseComposite = new DefaultBaseComposite(this, view_id);
	    Composite tabComposite = baseComposite.createControls(tabFolder);
	    item.setControl(tabComposite);
	    // performOk(), performDefaults() and setVisible() cast getData() back to
	    // DefaultBaseComposite, so every tab item must carry one.
	    item.setData(baseComposite);
	    
	  } //end of while
	  
	  Dialog.applyDialogFont(topLevelContainer);
	  return topLevelContainer;
	}

	/**
   * @see org.eclipse.jface.preference.PreferencePage#performApply()
   */
  protected void performApply()
  {
    // Apply saves every tab and calls super.performOk(), exactly as OK does.
    performOk();
  }
	
  /**
   * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
   */
  protected void performDefaults()
  {
    // Only the currently selected tab is reset; the other tabs keep their contents.
    if(tabFolder != null)
    {
      ((DefaultBaseComposite)tabFolder.getItem(tabFolder.getSelectionIndex()).getData()).resetTableSelection();
    }
    // Clears any earlier error and marks the page valid again.
    setErrorMessage(null);
    setValid(true);
  }
  
  /**
   * @see org.eclipse.jface.preference.IPreferencePage#performOk()
   */
  public boolean performOk()
  {
    // The null check in the loop condition covers the config-file error page, which has no tabs.
    // Each tab saves its own values in turn.
    for(int i=0; tabFolder != null && i < tabFolder.getItemCount(); i++)
    {
      TabItem item = tabFolder.getItem(i);
      ((DefaultBaseComposite)item.getData()).save();
    }
    
    return super.performOk();
  }

  /**
   * @see org.eclipse.jface.preference.PreferencePage#doGetPreferenceStore()
   */
  protected IPreferenceStore doGetPreferenceStore()
  {
    return MenuManagerPlugin.getDefault().getPreferenceStore();
  }
  
  /**
   * Overridden to reload the tab contents when the page is shown again
   * and to cache them when the page is hidden
   */
  public void setVisible(boolean visible)
  {
    //if the page is made visible again, then we have to repopulate the contents
    //and restore the cached values
    if(count != 0 && visible && tabFolder != null)
    {   
      // The order matters: clear the table, load the stored values, then apply the cache last so
      // the edits made before hiding win over the stored values.
      TabItem[] items = tabFolder.getItems();
      for(int i=0; i < items.length; i++)
      {
        ((DefaultBaseComposite)items[i].getData()).resetTable();
        ((DefaultBaseComposite)items[i].getData()).initValues();
        ((DefaultBaseComposite)items[i].getData()).loadFromCache();
      }
    }
    else if(visible == false && tabFolder != null)
    {
      //save all the content to a local cache when the page is hidden
      TabItem[] items = tabFolder.getItems();
      for(int i=0; i < items.length; i++)
      {
        ((DefaultBaseComposite)items[i].getData()).saveToCache();
      }
    }
    
    // Set after the checks, so the very first show skips the reload.
    count = 1;
    // The tab contents are refreshed or cached before the page's visibility actually changes.
    super.setVisible(visible);
  }
}
