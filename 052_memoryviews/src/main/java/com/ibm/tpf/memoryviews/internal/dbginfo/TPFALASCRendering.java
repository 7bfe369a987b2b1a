package com.ibm.tpf.memoryviews.internal.dbginfo;

import com.ibm.tpf.memoryviews.internal.renderings.TPFHexCharUnifiedRendering;

import java.math.BigInteger;
import java.util.Map;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The ALASC index: the ALASC entries the host lists; selecting one shows its storage, from its
 * address, in the view's hexadecimal rendering.
 */
public class TPFALASCRendering extends TPFDebugInfoRendering
{
	private final TPFHexCharUnifiedRendering _memoryRendering;

	public TPFALASCRendering(int type, TPFHexCharUnifiedRendering memoryRendering)
	{
		super(type);
		_memoryRendering = memoryRendering;
	}

	public Control createControl(Composite parent)
	{
		Control control = super.createControl(parent);
		getTableViewer().addSelectionChangedListener(event -> {
			Object row = ((IStructuredSelection) event.getSelection()).getFirstElement();
			if (!(row instanceof Map) || _memoryRendering == null)
			{
				return;
			}
			Object address = ((Map<?, ?>) row).get(getAddressKey(TYPE_ALASC));
			if (!(address instanceof String))
			{
				return;
			}
			try
			{
				_memoryRendering.gotoAddress(new BigInteger(((String) address).trim(), 16));
			}
			catch (NumberFormatException e)
			{
				// not an address: the memory stays where it is
			}
		});
		return control;
	}
}
