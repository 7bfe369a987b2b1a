/*
 * Map locator property page for the custom memory view that names its configuration after the
 * active debug session. createContentArea reads the session id and host name from the current
 * debug target before the parent builds its content. getConfigurationName and
 * getParentConfigurationName then map those fields to a configuration name and its parent's name.
 */
package com.ibm.tpf.memoryviews.custom.internal.ui;

import com.ibm.tpf.memoryviews.internal.customview.TPFCustomViewUtil;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;
import com.ibm.tpf.system.core.internal.memorymap.lookup.TPFMemoryMapLocatorConnectionPropertyPage;

import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This class is the map locator property page view for the PDT debugger
 * with the custom memory view.
 */
public class TPFMemoryMapLocatorCustomViewPropertyPage
        extends TPFMemoryMapLocatorConnectionPropertyPage
{
    /**
     * Constructor
     */
   public TPFMemoryMapLocatorCustomViewPropertyPage ()
	{
       setTitle(TPFCustomViewResource.label_TPFCustomView_MapLocator);
	}
   


    protected Control createContentArea(Composite parent)
    {
    	init();
        return super.createContentArea(parent);
    }
    
    /**
     * Initialize parent settings.
     */
    private void init()
    {
    	// use debug context from active debug view
        IDebugElement dbgContext = TPFMemoryViewsUtil.getCurrentDebugContext();
        // Without a debug target both fields stay null, so the default configuration name is used.
        if ((dbgContext != null)&&(dbgContext.getDebugTarget() != null)) {
        	_configName = TPFCustomViewUtil.getDbgSessionId(dbgContext.getDebugTarget());
        	_hostName = TPFCustomViewUtil.getDbgHostName(dbgContext.getDebugTarget());
        } else {
        	return;
        }
    }

    
    private String _configName = null;
    private String _hostName = null;
    
    
    /**
     * With session id "s" and host "h", the name is "Custom_Configs" and its parent is
     * "Custom_Configh". With only the host, the name is "Custom_Configh" and the parent is the
     * default. With neither, the default name is used with an empty parent.
     */
    protected String getConfigurationName()
	{
    	if((_configName == null) && (_hostName == null))
    	{
    		return "Custom_Config.com.ibm.tpftoolkit.default"; //$NON-NLS-1$
    	}
    	else if(_configName == null)
    	{
    		return "Custom_Config" + _hostName; //$NON-NLS-1$
    	}
    	else
    	{
    		return "Custom_Config" + _configName; //$NON-NLS-1$
    	}
	}
    protected String getParentConfigurationName()
	{
    	if((_configName == null) && (_hostName == null))
    	{
    		return ""; //$NON-NLS-1$
    	}
    	else if(_configName == null)
    	{
    		return "Custom_Config.com.ibm.tpftoolkit.default"; //$NON-NLS-1$
    	}
    	else
    	{
    		return "Custom_Config" + _hostName; //$NON-NLS-1$
    	}
	}
}
