/*
 * Context whose customizations turn off the refresh-enclosing-project control, the project menu
 * selection controls and data set filtering on the container it is given.
 */
package com.ibm.tpf.core;

import com.ibm.tpf.menumanager.extensionpoint.api.IContext;
import com.ibm.tpf.menumanager.extensionpoint.api.ICustomizationContainer;

public class HFSMenuManagerContext implements IContext
{
  public HFSMenuManagerContext()
  {
    
  }
  
  public void getContextCustomizations(ICustomizationContainer values)
  {
    values.showRefreshEnclosingProjectControl(false);
    values.showProjectMenuSelectionControls(false);
    values.setDataSetFilteringEnabled(false);
  }

}
