/*
 * Builds the wizard page that sets how a program in a make control file entry is loaded. The page
 * has six option checkboxes, combos for loadable, preload, affinity and, from version 2,
 * timeslice, and text fields for timeout, dump group and trace group. createControl reads the
 * version from the owning AddTPFMakeControlFileEntryWizard and builds the widgets with their
 * default selections. It then calls init, which overwrites those defaults from the entry passed to
 * the constructor when there is one. The wizard reads the choices back through the getters, and
 * Back and Next always lead to the wizard's build page and user authorization page.
 */
package com.ibm.tpf.core.make.ui.wizards;

import com.ibm.tpf.core.make.Resources;
import com.ibm.tpf.core.make.TPFMakeControlFileEntry;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

import java.util.Locale;

public class TPFMakeControlFileEntryLoadPage extends WizardPage implements Listener 
{

	private Combo loadableCombo;
	private Combo preloadCombo;
	private Button debugTraceButton;
	private Button restrictedButton;
	private Button montcButton;
	private Button key0Button;
	private Button commonBlockButton;
	private Text timeoutText;
	private Combo affinityCombo;
	private Text dumpGroupText;
	private Text traceGroupText;
	private Button byPassAuthButton;
	private Combo timeSliceCombo;
	
	/**
	 * Caps the dump group and trace group fields at 8 characters each, applied through
	 * setTextLimit in createControl.
	 */
	private static final int dumpAndTraceTextLimit = 8;
	
	/**
	 * Wizard format version, read in createControl. Values of 2 or more add the timeslice combo,
	 * and init and getTimeSlice apply the same test so they never touch that combo when it was not
	 * created.
	 */
	private int version;
	
	/**
	 * Entry whose values prefill the page; null means the page keeps the defaults selected in
	 * createControl.
	 */
	private TPFMakeControlFileEntry fileEntry = null;
	private boolean validate = true;

	public TPFMakeControlFileEntryLoadPage(String pageName, TPFMakeControlFileEntry fileEntry) 
	{
		super(pageName);
		this.fileEntry = fileEntry;
	}

	public void createControl(Composite parent) 
	{
		// The cast requires the page to be hosted by AddTPFMakeControlFileEntryWizard. The version
		// must be read here, before the timeslice decision below and before init uses it.
		AddTPFMakeControlFileEntryWizard wizard = (AddTPFMakeControlFileEntryWizard) getWizard();
		version = wizard.getVersion();
		setTitle(TPFMakeResouces.getString("AddControlFileEntry.program.load.page.title")); //$NON-NLS-1$
		setMessage(TPFMakeResouces.getString("AddControlFileEntry.program.load.page.prompt")); //$NON-NLS-1$
		Composite composite = CommonControls.createComposite(parent, 1);

		Composite checkboxComp = CommonControls.createCompositeWithEqualWidth(composite, 2);
		
		debugTraceButton = CommonControls.createCheckbox(checkboxComp, TPFMakeResouces.getString("Control.File.Debug.Trace.Label"), 1); //$NON-NLS-1$
		restrictedButton = CommonControls.createCheckbox(checkboxComp, TPFMakeResouces.getString("Control.File.Restricted.Macros.Column"), 1); //$NON-NLS-1$
		montcButton = CommonControls.createCheckbox(checkboxComp, TPFMakeResouces.getString("Control.File.MONTC.Macro.Column"), 1); //$NON-NLS-1$
		key0Button = CommonControls.createCheckbox(checkboxComp, TPFMakeResouces.getString("Control.File.Key0.Macro.Column"), 1); //$NON-NLS-1$
		commonBlockButton = CommonControls.createCheckbox(checkboxComp, TPFMakeResouces.getString("Control.File.Common.Block.Column"), 1); //$NON-NLS-1$
		byPassAuthButton = CommonControls.createCheckbox(checkboxComp, TPFMakeResouces.getString("Control.File.Bypass.Authorization.Label"), 1); //$NON-NLS-1$

		CommonControls.createSeparator(composite, 1);
		
		Composite otherComp = CommonControls.createComposite(composite,2);
		
		CommonControls.createLabel(otherComp, TPFMakeResouces.getString("Control.File.Loadable.Label")); //$NON-NLS-1$
		loadableCombo = CommonControls.createCombo(otherComp, true);
		loadableCombo.add("LOADGF"); //$NON-NLS-1$
		loadableCombo.add("LOAD"); //$NON-NLS-1$
		loadableCombo.add("LOADONLINE"); //$NON-NLS-1$
		loadableCombo.add("IPAT"); //$NON-NLS-1$
		loadableCombo.add("NOLOAD"); //$NON-NLS-1$
		// Index 2 makes LOADONLINE the default loadable value.
		loadableCombo.select(2);
		
		CommonControls.createLabel(otherComp, TPFMakeResouces.getString("Control.File.Preload.Column")); //$NON-NLS-1$
		preloadCombo = CommonControls.createCombo(otherComp, true);
		preloadCombo.add("PRELOAD"); //$NON-NLS-1$
		preloadCombo.add("DEMAND"); //$NON-NLS-1$
		preloadCombo.add("DEFAULT"); //$NON-NLS-1$
		// Index 1 makes DEMAND the default preload value.
		preloadCombo.select(1);
		
		CommonControls.createLabel(otherComp, TPFMakeResouces.getString("Control.File.Dump.Group.Label")); //$NON-NLS-1$
		dumpGroupText = CommonControls.createTextField(otherComp, 1);
		dumpGroupText.setTextLimit(dumpAndTraceTextLimit);
		
		CommonControls.createLabel(otherComp, TPFMakeResouces.getString("Control.File.Trace.Group.Label")); //$NON-NLS-1$
		traceGroupText = CommonControls.createTextField(otherComp, 1);
		traceGroupText.setTextLimit(dumpAndTraceTextLimit);
		
		CommonControls.createLabel(otherComp, TPFMakeResouces.getString("Control.File.Affinity.Label")); //$NON-NLS-1$
		affinityCombo = CommonControls.createCombo(otherComp, true);
		affinityCombo.add("NONE"); //$NON-NLS-1$
		affinityCombo.add("PROGRAM"); //$NON-NLS-1$
		affinityCombo.select(0);
		
		CommonControls.createLabel(otherComp, TPFMakeResouces.getString("Control.File.Timeout.Label")); //$NON-NLS-1$
		timeoutText = CommonControls.createTextField(otherComp, 1);
		// The timeout field is the only widget that reports changes back to this page, which then
		// recomputes page completion.
		timeoutText.addListener(SWT.Modify, this);
		if (version >= 2)
		{
			CommonControls.createLabel(otherComp, TPFMakeResouces.getString("Control.File.TimeSlice.Label")); //$NON-NLS-1$
			timeSliceCombo = CommonControls.createCombo(otherComp, true);
			timeSliceCombo.add("TIMESLICE"); //$NON-NLS-1$
			timeSliceCombo.add("NOTIMESLICE"); //$NON-NLS-1$
			timeSliceCombo.select(0);
		}

		// init runs after every combo is populated, because it finds the entry's values with
		// indexOf over the combo items.
		init();
		setControl(composite);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("programload")); //$NON-NLS-1$
	}

	private void init() 
	{
		if (fileEntry != null)
		{
			String loadable = fileEntry.getLoadable();
			// indexOf returns -1 for a value that is not in the list, such as an empty string, so
			// the range check keeps the default selection.
			int loadIndex = loadableCombo.indexOf(loadable);
			if ((loadIndex >= 0) && (loadIndex < loadableCombo.getItemCount()))
			{
				loadableCombo.select(loadIndex);
			}
			
			String preload = fileEntry.getPreload();
			int preloadIndex = preloadCombo.indexOf(preload);
			if ((preloadIndex >= 0) && (preloadIndex < preloadCombo.getItemCount()))
			{
				preloadCombo.select(preloadIndex);
			}
			
			debugTraceButton.setSelection(fileEntry.isDebugTrace());
			restrictedButton.setSelection(fileEntry.isRestricted());
			montcButton.setSelection(fileEntry.isIssueMONTCMacro());
			key0Button.setSelection(fileEntry.isIssueKey0Macro());
			commonBlockButton.setSelection(fileEntry.isCommonBlock());
			timeoutText.setText(fileEntry.getTimeout());
	
			String affinity = fileEntry.getAffinity();
			// Matching ignores case, and toUpperCase then maps the value to the item text. For
			// example, "program" becomes "PROGRAM" and selects index 1, while any other value
			// keeps NONE.
			if (affinity.equalsIgnoreCase("NONE") ||  //$NON-NLS-1$
				affinity.equalsIgnoreCase("PROGRAM")) //$NON-NLS-1$
			{
				affinityCombo.select(affinityCombo.indexOf(affinity.toUpperCase(Locale.ENGLISH)));
			}
	
			if (version >= 2)
			{
				// The timeslice combo only exists for version 2 and higher
				String timeslice = fileEntry.getTimeslice();
				// Uses the same case-insensitive match as affinity; an unrecognised value keeps
				// TIMESLICE selected.
				if (timeslice.equalsIgnoreCase("TIMESLICE") ||  //$NON-NLS-1$
					timeslice.equalsIgnoreCase("NOTIMESLICE")) //$NON-NLS-1$
				{
					timeSliceCombo.select(timeSliceCombo.indexOf(timeslice.toUpperCase(Locale.ENGLISH)));
				}
			}
	
			dumpGroupText.setText(fileEntry.getDumpGroup());
			traceGroupText.setText(fileEntry.getTraceGroup());
			
			byPassAuthButton.setSelection(fileEntry.getByPassAuth());
		}
	}	
	
	public void handleEvent(Event event) 
	{
		// Sends SWT Modify and Selection events to the matching handler and ignores any other
		// event type.
		switch (event.type) 
		{
			case SWT.Modify :
				handleModify(event);
				break;
			case SWT.Selection :
				handleSelection(event);
				break;
		}
	}
	
	private void handleModify(Event event)
	{
		// We've only registered a Modify listener for the 'Timeout' text
		if (event.widget == timeoutText)
		{
			setPageComplete(isPageComplete());
		}
	}

	private void handleSelection(Event event) 
	{
		if (event.widget == loadableCombo)
		{
			setPageComplete(isPageComplete());
		}
	}

	
	public boolean isPageComplete()
	{
		SystemMessage msg = null;
		
		// For now, no validation needs to be performed.  However, this is the
		// hook method that needs to be used to implement any validation.
		
		if (msg == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public String getLoadable()
	{
		// Reads the item at the selected index, so it relies on the default selection made in
		// createControl. A cleared selection gives -1, which getItem rejects, so call this only
		// after the page is built.
		return loadableCombo.getItem(loadableCombo.getSelectionIndex());
	}
	
	public String getPreload()
	{
		return preloadCombo.getItem(preloadCombo.getSelectionIndex());
	}
	
	public boolean debugTrace()
	{
		return debugTraceButton.getSelection();
	}
	
	public boolean allowRestrictedMacros()
	{
		return restrictedButton.getSelection();
	}
	
	public boolean allowMONTCMacros()
	{
		return montcButton.getSelection();
	}
	
	public boolean allowKey0Macros()
	{
		return key0Button.getSelection();
	}
	
	public boolean allowCommonBlocks()
	{
		return commonBlockButton.getSelection();
	}
	
	public boolean hasBypassAuth()
	{
		return byPassAuthButton.getSelection();
	}
	
	public String getTimeOut()
	{
		return timeoutText.getText();
	}
	
	public String getAffinity()
	{
		return affinityCombo.getItem(affinityCombo.getSelectionIndex());
	}
	
	public String getDumpGroup()
	{
		String dumpGroup = dumpGroupText.getText();
		// A null text is turned into an empty string, so callers always get a non-null dump group.
		if (dumpGroup == null)
		{
			return ""; //$NON-NLS-1$
		}
		else
		{
			return dumpGroup;
		}
	}
	
	public String getTraceGroup()
	{
		String traceGroup = traceGroupText.getText();
		if (traceGroup == null)
		{
			traceGroup = ""; //$NON-NLS-1$
		}
		
		return traceGroup;
	}

	public String getTimeSlice()
	{
		// Below version 2 the combo was never created, so an empty string is returned instead of
		// reading it.
		if (version >= 2)
		{
			// Timeslice is only available in version 2 and higher
			return timeSliceCombo.getItem(timeSliceCombo.getSelectionIndex());
		}
		else
		{
			return ""; //$NON-NLS-1$
		}
	}
	
	
	/** 
	 * Returns the next page.
	 * 
	 * @return IWizardPage
	 */
	public IWizardPage getNextPage()
	{
		return ((AddTPFMakeControlFileEntryWizard)getWizard()).getUserAuthPage();
	}
	
	/** 
	 * Returns the previous page.
	 * 
	 * @return IWizardPage
	 */
	public IWizardPage getPreviousPage()
	{
		return ((AddTPFMakeControlFileEntryWizard)getWizard()).getBuildPage();
	}
	
	/** 
	 * Sets that this page should be able to validate.
	 * 
	 * @param validate Whether it should validate.
	 */
	public void setValidate(boolean validate)
	{
		this.validate = validate;
	}	
}
