/*
 * Hands every ConsumerWebService the same shared ConsumerWebServiceAdapter once the factory is
 * registered with an adapter manager. When the IPropertySource adapter is requested, it first sets
 * the shared adapter's property input to the requested object.
 */
package com.ibm.tpf.webservices.subsystem.model;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.rse.ui.view.AbstractSystemRemoteAdapterFactory;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.ui.views.properties.IPropertySource;

public class ConsumerWebServiceAdapterFactory  extends AbstractSystemRemoteAdapterFactory
                                       implements IAdapterFactory {

	private ConsumerWebServiceAdapter consumerWebServiceResourceAdapter;
	
	public ConsumerWebServiceAdapterFactory ()
	{
		consumerWebServiceResourceAdapter = new ConsumerWebServiceAdapter();
	}
    /**
     * Register this factory with the given adapter manager
     */
    public void registerWithManager(IAdapterManager manager)
    {
	 manager.registerAdapters(this,ConsumerWebService.class);
    }

	
	 /**
     * Returns the object which is an instance of the given class
     * associated with the given object. 
     */
    public Object getAdapter(Object adaptableObject, Class adapterType)
    {
		// Objects that are not ConsumerWebService instances get null.
		ConsumerWebServiceAdapter adapter = null;
		
		if (adaptableObject instanceof ConsumerWebService) {
			adapter = consumerWebServiceResourceAdapter;
		}
	
		// Because the adapter is shared, this overwrites its input, so it describes whichever
		// object was last adapted for property display.
		if ((adapter != null) && (adapterType == IPropertySource.class)) {
			((ISystemViewElementAdapter)adapter).setPropertySourceInput(adaptableObject);	
		}
		
		return adapter; 
    }
}
