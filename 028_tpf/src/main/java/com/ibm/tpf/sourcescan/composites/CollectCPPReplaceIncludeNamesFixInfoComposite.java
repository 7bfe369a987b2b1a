package com.ibm.tpf.sourcescan.composites;

import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * <p>
 * This class collects the information required for a fix that replaces include names in source
 * code.
 * </p>
 */
public class CollectCPPReplaceIncludeNamesFixInfoComposite implements ITemplateInformationCollector,
	Listener
{
	/**
	 * These texts and the message below are resolved once, when the class is loaded.
	 */
	private static final String S_FIX_DESCRIPTION = CompositeResources
		.getString("CollectCPPReplaceIncludeNamesFixInfoComposite.fixDescription1"); //$NON-NLS-1$
	private static final String S_FIX_INSTRUCTIONS = CompositeResources
		.getString("CollectCPPReplaceIncludeNamesFixInfoComposite.fixDescription2"); //$NON-NLS-1$

	private static final SystemMessage SM_GENERAL_TEMPLATE_INFORMATION_MSG = SourceScanPlugin
		.getDefault().getPluginMessage("TPFVAL1253"); //$NON-NLS-1$

	private ExpressionDataManager variables;

	private ITemplateChangeListener parentListner;

	private boolean preventEdit = false;

	/**
	 * <p>
	 * Constructor.
	 * </p>
	 * 
	 * @param variables
	 *            A list of variables to start with for the compoisite.
	 * @param parentListener
	 *            The <code>ITemplateChangeListener</code> that is registered to the template
	 *            gathering the information for this rule.
	 */
	public CollectCPPReplaceIncludeNamesFixInfoComposite(ExpressionDataManager variables,
		ITemplateChangeListener parentListener)
	{
		// This is the same manager instance that getDefinedVariableList returns.
		this.variables = variables;
		parentListner = parentListener;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector#createControls(org.eclipse.swt.widgets.Composite)
	 */
	public void createControls(Composite parent)
	{
		Composite main = CommonControls.createComposite(parent, 1);

		CommonControls.createLabel(main, S_FIX_DESCRIPTION, true);
		CommonControls.createLabel(main, S_FIX_INSTRUCTIONS, true);

		// The page is validated as soon as the controls exist, so the parent listener receives the
		// initial state without waiting for an event.
		initialize();
		validatePage();
	}
	
	private void initialize()
	{
	}
	
	public ExpressionDataManager getDefinedVariableList()
	{
		return (variables);
	}

	public void handleEvent(Event event)
	{
		validatePage();
	}
	
	/**
	 * <p>
	 * This method is used to examine the state of the templates and determine whether the validation
	 * message for this template should be an error message or just an informational message.
	 * </p>
	 */
	private void validatePage()
	{
		// No check exists yet, so the error is always null. The template is therefore always
		// complete and the parent always gets the general information message.
		SystemMessagePackage errorMsg = getCurrentErrorMessage();
		// Completeness is computed before errorMsg is replaced by the information message. After
		// that replacement a non-null value no longer means an error.
		boolean templateComplete = (errorMsg == null);
		if (errorMsg == null)
		{
			errorMsg = getGeneralInfoMessage();
		}

		// With no listener, validation still runs but nobody is told the result.
		if (parentListner != null)
		{
			parentListner.templateChanged(errorMsg, templateComplete);
		}
		
		updateButtonStatus();
	}

	/**
	 * <p>
	 * Helper method that creates the general template information message.
	 * </p>
	 */
	private SystemMessagePackage getGeneralInfoMessage()
	{
		// A new package is built on every call, so callers never share one instance.
		SystemMessagePackage generalInfo = new SystemMessagePackage(
				SM_GENERAL_TEMPLATE_INFORMATION_MSG, null);
		generalInfo.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
		return generalInfo;
	}
		
	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector#getCurrentMessage()
	 */
	public SystemMessagePackage getCurrentMessage()
	{
		// There is currently never an error, so this always returns the general information
		// message.
		SystemMessagePackage currentMessage = getCurrentErrorMessage();
		if (currentMessage == null)
		{
			currentMessage = getGeneralInfoMessage();
		}
		
		return (currentMessage);
	}
	

	/**
	 * <p>
	 * Obtain the current message that is an error message (or null if there is no error message at
	 * present).
	 * </p>
	 */
	private SystemMessagePackage getCurrentErrorMessage()
	{
		SystemMessagePackage errorMsg = null;
		
		//Nothing to validate currently.
		
		return (errorMsg);
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector#isTemplateComplete()
	 */
	public boolean isTemplateComplete()
	{
		// This is always true at present because getCurrentErrorMessage always returns null.
		if (getCurrentErrorMessage() != null)
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
	/**
	 * <p>
	 * Updates the status of all the supported buttons for this dialog.
	 * </p>
	 */
	private void updateButtonStatus()
	{
		// n/a for this rule.
	}	
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector#setEditable(boolean)
	 */
	public void setEditable(boolean editable)
	{
		preventEdit = !editable;
	}
}
