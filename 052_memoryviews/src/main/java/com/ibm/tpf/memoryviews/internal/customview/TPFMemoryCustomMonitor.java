/*
 * Holds one custom monitor's definition as a map of attributes such as the module, object and
 * macro masks. Two monitors are equal exactly when their attribute maps are equal, so replacing
 * the attributes changes which monitors compare equal.
 */
package com.ibm.tpf.memoryviews.internal.customview;

import java.util.Map;

public class TPFMemoryCustomMonitor {
	
	private Map<String, String> _attributes;
	
	private TPFCustomViewConfigTreeModel _model = null;
	
	public TPFMemoryCustomMonitor (Map<String, String> attributes)
	{
		_attributes = attributes;
	}

	public Map<String, String> getAttributes()
	{
		return _attributes;
	}
	
	protected void setConfigurationTreeModel (TPFCustomViewConfigTreeModel model)
	{
		_model = model;
	}
	
	public void setCustomMonitorAttributes (Map<String, String> attributes)
	{
		_attributes = attributes;
	}
	
	@Override
	public boolean equals (Object object)
	{
		if (!(object instanceof TPFMemoryCustomMonitor))
			return false;
		return ((TPFMemoryCustomMonitor)object).getAttributes().equals(_attributes);
	}
	
}
