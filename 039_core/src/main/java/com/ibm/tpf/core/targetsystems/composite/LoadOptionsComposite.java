/*
 * Puts the load attributes panel and a loadset panel on two tabs of one tabbed composite, creating
 * the panel for each tab index. The parent page is passed to the panels both as a preference page
 * and as a build target container. The event and message-change handlers take no action.
 */
package com.ibm.tpf.core.targetsystems.composite;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferencePage;
import com.ibm.tpf.core.targetsystems.preferences.LoadOptionsPreferencePage;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class LoadOptionsComposite extends AbstractBuildingBlockTabbedComposite implements Listener, IBuildingBlockComposite, IPersistableWithIDArray, IMessageChangeHandler {
	
	
  //the tabs for the tabbed composite
  private static final int TABS = 2;
  
  private  LoadOptionsPreferencePage parentPage;
private IBuildTargetContainer container;

  /**
   * One page object fills both fields, so this assignment relies on the page type being an
   * IBuildTargetContainer. Both fields are set before initialize() runs.
   */
  public LoadOptionsComposite(LoadOptionsPreferencePage parentPage) {
    this.parentPage = parentPage; 
    this.container = this.parentPage;
    this.initialize();
  }
  

  /* (non-Javadoc)
   * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
   */
  public void handleEvent(Event event) {
    // Modify and Selection go to handlers with empty bodies; any other type is ignored.
    switch(event.type){
      case SWT.Modify:
        this.handleModify(event);
        break;
      case SWT.Selection:
        this.handleSelection(event);
        break;
    }
  }

  private void handleModify(Event e) {

  }

  private void handleSelection(Event event) {

    
  }

  public void handleMessageChange(BrowseAreaChangeEvent event_details) {
    
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.targetsystems.composite.AbstractBuildingBlockTabbedComposite#createBuildingBlockCompositeForTab(int)
   */
  protected IBuildingBlockComposite createBuildingBlockCompositeForTab(int index) {

    IBuildingBlockComposite bbComp = null;

    // Index 0 gets the load attributes panel, and index 1 a loadset panel that receives this
    // composite as both its second and third arguments. Any other index returns null.
    switch(index){
      case 0:
        bbComp = new LoadAttributesComposite(this.parentPage);
        break;
      case 1:
        bbComp = new LoadsetPreferenceComposite(this.container, this, this);
        break;
    }

    return bbComp;

  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.targetsystems.composite.AbstractBuildingBlockTabbedComposite#getNumTabs()
   */
  protected int getNumTabs() {
    // Must agree with the cases in createBuildingBlockCompositeForTab and getTabLabel; an index of
    // 2 or more yields null and an empty label.
    return LoadOptionsComposite.TABS;
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.targetsystems.composite.AbstractBuildingBlockTabbedComposite#getParentPreferencePage()
   */
  protected AbstractTargetSystemPreferencePage getParentPreferencePage() {
    return this.parentPage;
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.targetsystems.composite.AbstractBuildingBlockTabbedComposite#getTabLabel(int)
   */
  protected String getTabLabel(int index) {

    String label = "";

    // Labels follow the same index order as the panels; tab 0 reuses the load attributes group
    // label key.
    switch(index){
      case 0:
        label = TargetSystemAccessor.getString("LoadOptionsComposite.LoadAttributesGroupLabel");
        break;
      case 1:
        label = TargetSystemAccessor.getString("LoadOptionsComposite.Loadset");
        break;
    }

    return label;

  }


  
}
