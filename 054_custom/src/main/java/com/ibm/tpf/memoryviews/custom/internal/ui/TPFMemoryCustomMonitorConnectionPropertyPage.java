package com.ibm.tpf.memoryviews.custom.internal.ui;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.rse.ui.propertypages.SystemBasePropertyPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The base of the custom monitor property pages (of a debug session filter, or of the view): the
 * custom monitor settings of the page's scope, named by getConfigurationName (most specific
 * first).
 */
public abstract class TPFMemoryCustomMonitorConnectionPropertyPage extends SystemBasePropertyPage implements IMessageChangeHandler
{
	private TPFMemoryCustomMonitorComposite _mainComposite;

	/** The configuration names (preference keys) of the page's scope, most specific first. */
	protected abstract String[] getConfigurationName();

	protected Control createContentArea(Composite parent)
	{
		_mainComposite = new TPFMemoryCustomMonitorComposite(this, getConfigurationName());
		return _mainComposite.createControl(parent);
	}

	protected boolean verifyPageContents()
	{
		return true;
	}

	public void handleMessageChange(BrowseAreaChangeEvent event)
	{
		SystemMessagePackage error = event.current_error_message;
		if (error != null)
		{
			error.displayInPreferencePage(this);
		}
		else
		{
			setErrorMessage((String) null);
			setMessage(null);
		}
	}

	public boolean performOk()
	{
		if (_mainComposite != null)
		{
			_mainComposite.saveCurrentConfigurationFile();
		}
		return super.performOk();
	}
}
