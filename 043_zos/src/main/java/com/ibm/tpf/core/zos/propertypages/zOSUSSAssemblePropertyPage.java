/*
 * Property page that edits remote assemble options for a subsystem by wrapping a
 * RemoteAssemblePreferenceComposite and loading and saving its values through the inherited
 * persistence chain. createContentArea builds the composite, sets up persistence and loads the
 * stored values. performOk saves them back only when the composite reports a change and its check
 * passes.
 */
package com.ibm.tpf.core.zos.propertypages;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.core.persistence.SystemPersistenceManager;
import com.ibm.tpf.core.ui.composites.RemoteAssemblePreferenceComposite;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class zOSUSSAssemblePropertyPage extends ZOSAbstractPropertiesPage 
{
	/**
	 * Holds the same text as the inherited buildingBlockTag, which this private field hides within
	 * this class.
	 */
	private final String buildingBlockTag=".Default Build and Link Options";
    private RemoteAssemblePreferenceComposite remAssemble;
    public static String TRACEPREFIX = null;
    private Thread thread = null;
	/**
	 * Constructor.
	 */
	public zOSUSSAssemblePropertyPage()
	{
		super();
		// TRACEPREFIX is static, so each new page overwrites the value seen by every instance of
		// this class.
		TRACEPREFIX = ": " + this.getClass().getName() + ": ";
		thread = Thread.currentThread();
	}

	/**
	 * Creates the page content and loads the saved values.
	 */
	protected Control createContentArea(Composite parent) 
	{
		ConnectionPlugin.writeTrace(this.getClass().getName(), " entered createContentArea(Composite parent)", 300,thread);
		remAssemble = new RemoteAssemblePreferenceComposite();
        initPersistence();
		Composite contentArea = (Composite)remAssemble.createControl(parent);
		// Load pass: load is true and loadLink is false, so prefManager.load is called with this
		// page; saveToLastValues then records the loaded values in the composite.
		handleRemoteAssembleTabValues(sysManager,buildingBlockTag,true,false);
		remAssemble.saveToLastValues();
		ConnectionPlugin.writeTrace(this.getClass().getName(), " exiting createContentArea(Composite parent)", 300,thread);
		 Dialog.applyDialogFont(contentArea);

		return contentArea;
	}
    

 
    protected boolean verifyPageContents(){
             
        if(remAssemble.verifyPageContents() == null) 
        	return true;
        else return false;
     }
    
    private void handleRemoteAssembleTabValues(SystemPersistenceManager prefManager,String buildingBlockTag, boolean load,boolean loadLink) 
    {
        RemoteAssemblePreferenceComposite buildTab = remAssemble;
        
        // The tab part of the key is the composite ID plus the tag, and it is set before
        // setIDArray because that method copies TabID into slot 0.
        setTabID(buildTab.getID() + buildingBlockTag);
        setList(buildTab.getList());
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
		if (remAssemble.isChanged())
		{	 
		    if(verifyPageContents())
		    	handleRemoteAssembleTabValues(sysManager,buildingBlockTag,false,false);
			
		}
		ConnectionPlugin.writeTrace(this.getClass().getName(), " exiting performOk ()", 300,thread);
		// Returns true in every case, so an unchanged or invalid page still closes without saving.
		return true;
	}

}
