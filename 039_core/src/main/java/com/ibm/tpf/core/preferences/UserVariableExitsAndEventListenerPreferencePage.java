package com.ibm.tpf.core.preferences;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.ui.composites.ICommonComposite;

import java.util.Vector;

//IGNORE CHECKSTYLE
public class UserVariableExitsAndEventListenerPreferencePage 
                   extends AbstractTPFToolkitPreferencePageWithTabs 
{
  //fields for use in tabs
  private UserVariablePreferenceTab userVariablesComposite;
  private UserExitPreferenceTab userExitsComposite;
  private EventListenerPreferenceTab eventListenerComposite;
  
  //
  // Tab index values
  //
  // NOTE: These constants define the order in which the tabs are displayed
  //       Update the NUM_TABS constant as necessary
  private static final int userVariablesTabIndex = 0;
  /**
   * The order of these values is the order in which the tabs are shown, and NUM_TABS must match
   * how many there are.
   */
  private static final int userExitsTabIndex     = 1;
  private static final int eventListenerTabIndex = 2;
 
  
  // the Number of tabs for this preference page.
  // ** Keep this constant up to date **
  private static final int NUM_TABS = 3;

  /**
   * @see com.ibm.tpf.core.preferences.AbstractTPFToolkitPreferencePageWithTabs#getNumberOfTabs()
   * @return int
   * This method should return the number of tabs associated with a given preference page.
   * Note: This number must be in sync with the number of tabs you actually instantiated in 
   *       the <code>createTab(int tabIndex)</code> method.  
   */
  protected int getNumberOfTabs() 
  {
    // IMPORTANT: Make sure you keep the NUM_TABS constant in sync with 
    //            the number of tabs you create for a tabbed preference page
    return NUM_TABS;
  }
  
  
  
  /**
   * @see com.ibm.tpf.core.preferences.AbstractTPFToolkitPreferencePageWithTabs#createTab(int tabIndex)
   * @param tabIndex int
   * @return ICommonComposite
   * This method will return the ICommonComposite that will be instantiated to create the contents of 
   * the tab, or null for an unknown tab index.
   */
  protected ICommonComposite createTab(int tabIndex) 
  {
    // Each new tab is also stored in a field. loadUserVariablesTab and performOk use those fields,
    // so the tab must have been created here before either runs.
    switch (tabIndex)
    {
      case userVariablesTabIndex:
        userVariablesComposite = new UserVariablePreferenceTab(this);
        return userVariablesComposite;
      case userExitsTabIndex:
        userExitsComposite = new UserExitPreferenceTab(this);
        return userExitsComposite;
      case eventListenerTabIndex:
        eventListenerComposite = new EventListenerPreferenceTab(this);
        return eventListenerComposite;
      default:
        return null;
    }
  }
  
  
  /**
   * @see com.ibm.tpf.core.preferences.AbstractTPFToolkitPreferencePageWithTabs#getTabLabel(int tabIndex)
   * @param tabIndex int
   * @return String
   * This method will return the Label associated with a tab, or an empty string for an
   * unknown tab index.
   */
  protected String getTabLabel(int tabIndex) 
  {
    // Please provide a non-null string value for this
    String tabLabel = "";
    
    // An unknown index keeps the empty string, so this never returns null.
    switch (tabIndex)
    {
      case userVariablesTabIndex:
        tabLabel = TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Variables");
        break;
      case userExitsTabIndex:
        tabLabel = TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_2");
        break;
      case eventListenerTabIndex:
        tabLabel = TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Event_Listeners.Tab");
        break;
    }
        
    return tabLabel;
  }
    
  /**
   * @param tabIndex
   * 
   * Loads the given tab. The user variables tab is loaded here, all other tabs
   * use the default implementation.
   */
  protected void loadTab(int tabIndex) 
  {
    // Only the user variables tab has its own load routine; every other index uses the base class
    // loading.
    switch(tabIndex)
    {
                case userVariablesTabIndex:
                  loadUserVariablesTab();
                  break;
                default:
                  super.loadTab(tabIndex);
          break;
    }
  } // end loadTab
  
 
  /**
   * This method loads the persisted values for the user variables tab page
   */
  private void loadUserVariablesTab()
  {
      // The ID is built from the page's ID array and then narrowed to the tab's property ID. The
      // load fills the items in the tab's list, which holds the editable variables table.
      IDObject idObj = PersistenceManager.convertToIDObject(getIDArray());
     idObj.setPropertyID(userVariablesComposite.getID());
     Vector list = userVariablesComposite.getList();
     getPersistenceManager().load(idObj, list, false);
     userVariablesComposite.validateEnableState();
     // The snapshot is taken after loading, so isChanged compares against the loaded values and
     // not against an empty table.
     userVariablesComposite.saveToLastValues();
     setTabLoaded(userVariablesTabIndex,true);
  }
  
  /**
   * The event listener and user exit updates run before the base save. Both tabs must already have
   * been created.
   */
  public boolean performOk() 
  {
    // save the event listener and user exit settings before the common save
    eventListenerComposite.updateResourceUploadedListener();
    userExitsComposite.updateMessageExit();
    
    return super.performOk();
  }
  
} // end class
