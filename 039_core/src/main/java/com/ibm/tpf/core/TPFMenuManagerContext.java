package com.ibm.tpf.core;

import com.ibm.tpf.menumanager.extensionpoint.api.IContext;
import com.ibm.tpf.menumanager.extensionpoint.api.ICustomizationContainer;

/**
 * Class to customize the menus shown in the TPF Project view based on certain context
 * conditions.
 */
public class TPFMenuManagerContext implements IContext
{

	public TPFMenuManagerContext()
	{
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.tpf.menumanager.extensionpoint.api.IContext#getContextCustomizations(com.ibm.tpf.menumanager
	 * .extensionpoint.api.ICustomizationContainer)
	 */
	public void getContextCustomizations(ICustomizationContainer values)
	{
		// no context customizations
	}

}
