/*
 * Creates consumer web service subsystems for a host and sets up their default filter. Each
 * subsystem gets its own DefaultConnectorService with user IDs turned off. The default filter pool
 * receives one locked filter whose only string is "*".
 */
package com.ibm.tpf.webservices.subsystem;

import com.ibm.tpf.util.userid.DefaultConnectorService;

import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.filters.ISystemFilterPoolManager;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.core.subsystems.SubSystemConfiguration;

public class ConsumerWebServicesSubSystemConfiguration 
  extends 
      SubSystemConfiguration 
  implements 
      ISubSystemConfiguration {
  
  public ConsumerWebServicesSubSystemConfiguration()
  {
    super();
  }

  public ISubSystem createSubSystemInternal(IHost conn)
  {
      return new ConsumerWebServicesSubSystem(conn,getConnectorService(conn));
  }

  public IConnectorService getConnectorService(IHost host)
  {
      // A new connector service is created on each call, with user ID support turned off.
      DefaultConnectorService serv = new DefaultConnectorService(host);
      serv.setSupportsUserId( false );
      return serv;
  }
  
  protected ISystemFilterPool createDefaultFilterPool(ISystemFilterPoolManager mgr)
  {
      // The base pool is created first and the "*" filter is added to it. When resolved,
      // internalResolveFilterString trims that string and sends it as the TPF subsystem name.
      ISystemFilterPool defaultPool = super.createDefaultFilterPool(mgr);
      String[] strings = new String[1];
      strings[0] = "*";
      try{
        ISystemFilter allConWSFilter =  mgr.createSystemFilter(defaultPool, 
            TPFWSSubsysAccessor.getString("ConsumerWebServicesSubSystemFactory.All_Web_Services_Filter"), strings);
        // These flags stop users from changing, deleting or renaming the default filter or its
        // string, and limit it to one string.
        allConWSFilter.setDefault(true);
        allConWSFilter.setNonChangable(true);
        allConWSFilter.setNonDeletable(true);
        allConWSFilter.setNonRenamable(true);
        allConWSFilter.setSingleFilterStringOnly(true);
        allConWSFilter.setStringsNonChangable(true);
        
      } catch(Exception e){}//ignore
      return defaultPool;
  }
  
  /**
   * Every filter gets the same translated type label, whichever filter is selected.
   */
  public String getTranslatedFilterTypeProperty(ISystemFilter selectedFilter)
  {
        return TPFWSSubsysAccessor.getString("ConsumerWebServicesSubSystemFactory.New_Web_Service_Filter" );
  }
 
  public boolean isPortEditable(){
    return true;
  }
  
  /**
   * Consistent with setSingleFilterStringOnly on the default filter: each filter holds one string.
   */
  public boolean supportsMultiStringFilters(){
    return false;
  }
  
  /**
   * No subsystem-level connect is offered, matching supportsConnecting being false in the
   * subsystem.
   */
  public boolean supportsSubSystemConnect(){
    return false;
  }

}
