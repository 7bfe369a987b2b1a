/*
 * Property page that edits remote compile options for a subsystem through a
 * RemoteCompileComposite. The composite's settings are split into general, listing, diagnostic and
 * other groups, and each group is persisted under its own ID and list. createContentArea sets up
 * the persistence chain, builds the controls and loads all four groups. performOk writes all four
 * back only when the composite reports a change and its verification returns no message.
 */
package com.ibm.tpf.core.zos.propertypages;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.core.persistence.SystemPersistenceManager;
import com.ibm.tpf.core.targetsystems.composite.RemoteCompileComposite;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class zOSUSSCompilePropertyPage extends ZOSAbstractPropertiesPage 
{
    private RemoteCompileComposite remoteCompileComp;
    private Thread thread = null;

	/**
	 * Creates the page content and loads the saved values.
	 */
	protected Control createContentArea(Composite parent) 
	{
		ConnectionPlugin.writeTrace(this.getClass().getName(), " entered createContentArea(Composite parent)", 300,thread);
		remoteCompileComp = new RemoteCompileComposite();
         // initPersistence must run before the load below, because it allocates IDArray and sets
         // sysManager.
         initPersistence();
		Composite contentArea = (Composite)remoteCompileComp.createControl(parent);
		handleRemoteCompileTabValues(sysManager, buildingBlockTag,true,false);
		// Records the loaded values as the composite's last values once all four groups have been
		// loaded.
		remoteCompileComp.saveToLastValues();
		ConnectionPlugin.writeTrace(this.getClass().getName(), " exiting createContentArea(Composite parent)", 300,thread);
		 Dialog.applyDialogFont(contentArea);

		return contentArea;
	}
    

 
    protected boolean verifyPageContents(){
             
        // A null result from the composite's check means the contents are valid; any non-null
        // result blocks saving in performOk.
        if(remoteCompileComp.verifyPageContents() == null) 
        	return true;
        else return false;
     }
    /**
     * Runs one pass per group in a fixed order. Each pass overwrites TabID, the list and IDArray,
     * so the manager call for a group must finish before the next setTabID. load chooses reading
     * over saving, and loadLink chooses loadLinkValue over load; both calls in this file pass
     * loadLink as false.
     */
    private void handleRemoteCompileTabValues(SystemPersistenceManager prefManager,String buildingBlockTag, boolean load,boolean loadLink) 
    {
        RemoteCompileComposite buildTab = remoteCompileComp;
        
        //General Tab
        setTabID(buildTab.getGeneralPersistenceID() + buildingBlockTag);
        setList(buildTab.getGeneralPersistenceList());
        setIDArray();
        if (load)
        {
        	 if(loadLink)prefManager.loadLinkValue(this);
        	 else prefManager.load(this);
        } else	prefManager.save(this);

		//Listing Tab
		setTabID(buildTab.getListingPersistenceID() + buildingBlockTag);
        setList(buildTab.getListingPersistenceList());
        setIDArray();
        if (load)
        {
        	 if(loadLink)prefManager.loadLinkValue(this);
        	 else prefManager.load(this);
        } else	prefManager.save(this);
		
		//Diagnostics Tab
		setTabID(buildTab.getDiagnosticPersistenceID() + buildingBlockTag);
        setList(buildTab.getDiagnosticPersistenceList());
        setIDArray();
        if (load)
        {
        	 if(loadLink)prefManager.loadLinkValue(this);
        	 else prefManager.load(this);
        } else	prefManager.save(this);
		
		//Other Tab
		setTabID(buildTab.getOtherPersistenceID() + buildingBlockTag);
        setList(buildTab.getOtherPersistenceList());
        setIDArray();
        if (load)
        {
        	 if(loadLink)prefManager.loadLinkValue(this);
        	 else prefManager.load(this);
        } else	prefManager.save(this);		
        
    }
    
	/**
	 * If Ok pressed, set new value in model
	 * @see IWorkbenchPropertyPage#performOk()
	 */
	public boolean performOk()
	{
		ConnectionPlugin.writeTrace(this.getClass().getName(), " entered performOk ()", 300,thread);
		// save the values if they changed and are valid
		if (remoteCompileComp.isChanged())
		{	 
		    if(verifyPageContents())
		    	handleRemoteCompileTabValues(sysManager,buildingBlockTag,false,false);
			
		}
		ConnectionPlugin.writeTrace(this.getClass().getName(), " exiting performOk ()", 300,thread);
		// Returns true even when nothing was saved, so the page never blocks closing.
		return true;
	}


    
}
