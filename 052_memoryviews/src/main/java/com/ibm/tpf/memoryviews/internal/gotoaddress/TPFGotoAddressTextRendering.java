package com.ibm.tpf.memoryviews.internal.gotoaddress;

import com.ibm.debug.pdt.internal.ui.memory.TextRendering;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/**
 * The text rendering a Go To Address creates for the debugger's offset EBCDIC rendering type: a
 * text rendering in the code page that the debug platform's preference (the key given) names, in
 * the offset rendering's address mode, that also tells the given listener of the synchronized
 * property changes it gets.
 */
public class TPFGotoAddressTextRendering extends TextRendering
{
	private final int _addressMode;
	private final IPropertyChangeListener _listener;

	public TPFGotoAddressTextRendering(String renderingId, String codePagePreference, int addressMode, IPropertyChangeListener listener)
	{
		super(renderingId, codePagePreference);
		_addressMode = addressMode;
		_listener = listener;
	}

	public void propertyChange(PropertyChangeEvent event)
	{
		super.propertyChange(event);
		if (_listener != null)
		{
			_listener.propertyChange(event);
		}
	}
}
