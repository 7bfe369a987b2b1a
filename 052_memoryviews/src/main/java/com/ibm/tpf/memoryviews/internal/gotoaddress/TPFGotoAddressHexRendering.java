package com.ibm.tpf.memoryviews.internal.gotoaddress;

import org.eclipse.debug.internal.ui.views.memory.renderings.HexRendering;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/**
 * The hexadecimal rendering a Go To Address creates for the debugger's offset hex rendering type:
 * the platform's hex rendering, in the offset rendering's address mode, that also tells the given
 * listener of the synchronized property changes (top and selected address) it gets.
 */
@SuppressWarnings("restriction")
public class TPFGotoAddressHexRendering extends HexRendering
{
	private final int _addressMode;
	private final IPropertyChangeListener _listener;

	public TPFGotoAddressHexRendering(String renderingId, int addressMode, IPropertyChangeListener listener)
	{
		super(renderingId);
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
