/*
 * Base for property pages that store values under a key made of a tab ID and the subsystem's host
 * name. initPersistence must run first: it builds the two-slot IDArray and chains the system,
 * preference and default persistence managers. Subclasses then set the tab ID and list, call
 * setIDArray and hand the page to a manager.
 */
package com.ibm.tpf.core.zos.propertypages;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.SystemPersistenceManager;

import java.util.Vector;

import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.ui.propertypages.SystemBasePropertyPage;

public abstract class ZOSAbstractPropertiesPage extends SystemBasePropertyPage implements IPersistableWithIDArray{

	
    private Vector list;
    private String TabID;
    
    private String[] IDArray = null;
    protected final String buildingBlockTag=".Default Build and Link Options";
    private String ID;
    protected SystemPersistenceManager sysManager;
    public static String TRACEPREFIX = null;
    private Thread thread = Thread.currentThread();
    public String[] getIDArray() {
        return IDArray;
    }
    public String getID() {
        return ID;
    }
    public Vector getList() {
        return list;
    }
    public void resetIDArray(int level)
    {
        // Clears the slots from level upward; with the two-slot array, level 1 clears only the
        // host name and level 2 or more clears nothing.
        for(int i=level;i<IDArray.length;i++)
        	IDArray[i] = null;
    }
    
    public void setID(int level) 
    {
    	StringBuffer buff = new StringBuffer();
        // Joins the slots from level-1 down to 0, so level 2 gives the host name followed by the
        // tab ID, for example "hostA" and "T.x" give "hostAT.x"; a null slot is appended as the
        // text "null".
        for(int i = level - 1;i>=0;i--)
        	buff.append(IDArray[i]);
        ID = new String(buff);
    }
    
    protected void setIDArray() {
        if(TPFCorePlugin.DEBUG)TPFCorePlugin.writeTrace(this.getClass().getName(), " entered setIDArray()", 300,thread); 
        // Slot 0 copies TabID, so setTabID must be called first; a null TabID, an IDArray not yet
        // built by initPersistence, or an element that is not an ISubSystem makes this method
        // throw.
        IDArray[0] = new String(TabID);
        IDArray[1] = new String(((ISubSystem)getElement()).getHost().getHostName());
        if(TPFCorePlugin.DEBUG)TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting setIDArray()", 300,thread);
    }
    
    public void setList(Vector list) {
        this.list = list;
    }
	
    protected void initPersistence()
    {
		ConnectionPlugin.writeTrace(this.getClass().getName(),"entered initPersistence ()", 300,thread);

        IDArray = new String[2];
        sysManager = SystemPersistenceManager.getInstance();
        PreferencePersistenceManager prefManager = PreferencePersistenceManager.getInstance();        
        DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();
        
        sysManager.setLink(prefManager);
        prefManager.setLink(defaultManager);
		ConnectionPlugin.writeTrace(this.getClass().getName()," exiting initPersistence ()", 300,thread);
    }
    
    public void setTabID(String tabID) {
        TabID = tabID;
    }
}
