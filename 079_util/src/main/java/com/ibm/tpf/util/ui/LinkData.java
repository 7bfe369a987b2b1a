/*
 * Pairs a console link extension with the host it applies to. Both are fixed by the constructor
 * and read back through two getters.
 */
package com.ibm.tpf.util.ui;

import org.eclipse.rse.core.model.IHost;

public class LinkData {
	
	private IConsoleLinkExtension _extension = null;
	private IHost _hostContext = null;

	public LinkData(IConsoleLinkExtension linkExtension, IHost hostContext){
		_extension = linkExtension;
		_hostContext = hostContext;
	}
	
	public IConsoleLinkExtension getLinkExtension(){
		return _extension;
	}
	
	public IHost getHostContext(){
		return _hostContext;
	}
}
