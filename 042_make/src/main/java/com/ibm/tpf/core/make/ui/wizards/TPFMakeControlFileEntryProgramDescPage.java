/*
 * Builds the wizard page that collects a program name and the platform the program targets. The
 * platform is TPF with a program type and a system allocation, Linux with its own program type, or
 * OS/390. Radio button clicks go to handleSelection, which enables the TPF combos only while TPF
 * is chosen. Edits to the name go to isPageComplete, which shows an error while the name is empty.
 * The platform is encoded in the two values the wizard reads back, getProgramType and
 * getSystemAllocation, and init decodes the same encoding when it prefills from an existing entry.
 */
package com.ibm.tpf.core.make.ui.wizards;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.Resources;
import com.ibm.tpf.core.make.TPFMakeControlFileEntry;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class TPFMakeControlFileEntryProgramDescPage extends WizardPage implements Listener 
{
	private Text programNameText;
	private Button tpfRadioButton;
	private Button linuxRadioButton;
	private Button os390RadioButton;
	private Combo programTypeCombo;
	private Combo systemAllocationCombo;
	private Combo linuxProgramTypeCombo;
	
	private TPFMakeControlFileEntry fileEntry = null;
	/**
	 * When false, isPageComplete skips the name check and leaves the error message alone; it is
	 * set through setValidate.
	 */
	private boolean validate = true;

	public TPFMakeControlFileEntryProgramDescPage(String pageName, TPFMakeControlFileEntry fileEntry) 
	{
		super(pageName);
		this.fileEntry = fileEntry;
	}

	public void createControl(Composite parent) 
	{
		setTitle(TPFMakeResouces.getString("AddControlFileEntry.program.description.page.title")); //$NON-NLS-1$
		setMessage(TPFMakeResouces.getString("AddControlFileEntry.program.description.page.prompt")); //$NON-NLS-1$
		Composite composite = CommonControls.createComposite(parent, 1);
		createProgramNameGroup(composite);
		createProgramTypeGroup(composite);

		// init must follow both create calls, because it selects items in the combos they
		// populate.
		init();
		setControl(composite);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("addprogram")); //$NON-NLS-1$
	}

	
	/**
	 * Fills the controls from the existing entry, if there is one.
	 */
	private void init() 
	{
		if (fileEntry != null)
		{
			programNameText.setText(fileEntry.getProgramName());
			
			String programType = fileEntry.getProgramType();
			// Linux and OS/390 entries are saved with the platform in the system allocation.
			String platform = fileEntry.getSystemAllocation();
			// The platform is tested before the program type because a Linux entry may carry
			// ARCHIVE, which also counts as a TPF type. Only the allocation field marks such an
			// entry as Linux.
			if (platform.equalsIgnoreCase("Linux") || platform.equalsIgnoreCase("OS/390")) //$NON-NLS-1$ //$NON-NLS-2$
			{
				linuxRadioButton.setSelection(platform.equalsIgnoreCase("Linux")); //$NON-NLS-1$
				// In SWT, setSelection on a radio button does not clear its siblings, so the TPF
				// default set in createProgramTypeGroup has to be cleared here.
				tpfRadioButton.setSelection(false);
				os390RadioButton.setSelection(platform.equalsIgnoreCase("OS/390")); //$NON-NLS-1$
				linuxProgramTypeCombo.select(linuxProgramTypeCombo.indexOf(programType));
				enableTPFGroup(false);
			}
			else if (isTPFProgramType(programType))
			{
				tpfRadioButton.setSelection(true);
				programTypeCombo.select(programTypeCombo.indexOf(programType));
				
				// If the existing entry has a System Allocation, use it
				int sysAllocIndex = systemAllocationCombo.indexOf(fileEntry.getSystemAllocation());
				// The test is > 0, so ALL at index 0 is skipped, but ALL is already the default; a
				// value not in the list (-1) also keeps ALL.
				if (sysAllocIndex > 0)
				{
					systemAllocationCombo.select(sysAllocIndex);
				}
			}
		}
	}
	
	
	/**
	 * Returns true when programType matches one of the listed names, ignoring case. If an entry
	 * fails this test and its allocation is neither Linux nor OS/390, init leaves the type
	 * controls at their defaults.
	 */
	private boolean isTPFProgramType(String programType)
	{
		if (programType.equalsIgnoreCase("APP") || //$NON-NLS-1$
			programType.equalsIgnoreCase("CIMR") ||  //$NON-NLS-1$
			programType.equalsIgnoreCase("KPT") ||  //$NON-NLS-1$
			programType.equalsIgnoreCase("GFKPT") ||  //$NON-NLS-1$
			programType.equalsIgnoreCase("CTKX") ||  //$NON-NLS-1$			
			programType.equalsIgnoreCase("ARCHIVE") ||  //$NON-NLS-1$
			programType.equalsIgnoreCase("STUB") ||  //$NON-NLS-1$
			programType.equalsIgnoreCase("IPL") ||  //$NON-NLS-1$
			programType.equalsIgnoreCase("TPF_OL") ||  //$NON-NLS-1$
			programType.equalsIgnoreCase("UTIL"))  //$NON-NLS-1$
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	
	private void createProgramNameGroup(Composite parent) 
	{
		Composite programNameComposite = CommonControls.createComposite(parent, 2);
		CommonControls.createLabel(programNameComposite, TPFMakeResouces.getString("Program.Name")); //$NON-NLS-1$
		programNameText = CommonControls.createTextField(programNameComposite, 1);
		programNameText.addListener(SWT.Modify, this);
		
	}
	
	private void createProgramTypeGroup(Composite parent) 
	{
		Group TPFGroup = CommonControls.createGroup(parent, TPFMakeResouces.getString("Control.File.Program.Type.Column"), 1); //$NON-NLS-1$
		
		// All three radio buttons share TPFGroup, so a user click on one makes SWT clear the
		// others.
		tpfRadioButton = CommonControls.createRadioButton(TPFGroup, "TPF"); //$NON-NLS-1$
		tpfRadioButton.addListener(SWT.Selection, this);
		
		// The TPF and Linux option composites sit directly below their radio buttons inside the
		// same group.
		createTPFGroup(TPFGroup);
		
		linuxRadioButton = CommonControls.createRadioButton(TPFGroup, "Linux"); //$NON-NLS-1$
		linuxRadioButton.addListener(SWT.Selection, this);
		
		createLinuxGroup(TPFGroup);
		
		os390RadioButton = CommonControls.createRadioButton(TPFGroup, "OS/390"); //$NON-NLS-1$
		os390RadioButton.addListener(SWT.Selection, this);
		
		// Default to the TPF program type
		tpfRadioButton.setSelection(true);
	}

	private void createTPFGroup(Composite parent)
	{
		Composite composite = CommonControls.createComposite(parent, 2, true);
		
		CommonControls.createLabel(composite, TPFMakeResouces.getString("Control.File.Program.Type.Label")); //$NON-NLS-1$
		programTypeCombo = CommonControls.createCombo(composite, true);
		GridData gridData = (GridData)programTypeCombo.getLayoutData();
		gridData.grabExcessHorizontalSpace = false;
		populateProgramTypeCombo();
		
		CommonControls.createLabel(composite, TPFMakeResouces.getString("Control.File.System.Allocation.Label")); //$NON-NLS-1$
		systemAllocationCombo = CommonControls.createCombo(composite, false);
		gridData = (GridData)programTypeCombo.getLayoutData();
		gridData.grabExcessHorizontalSpace = false;
		populateSystemAllocationCombo();
	}
	
	private void createLinuxGroup(Composite parent)
	{
		Composite composite = CommonControls.createComposite(parent, 2, true);
		
		CommonControls.createLabel(composite, TPFMakeResouces.getString("Control.File.Program.Type.Label")); //$NON-NLS-1$
		linuxProgramTypeCombo = CommonControls.createCombo(composite, true);
		GridData gridData = (GridData)programTypeCombo.getLayoutData();
		gridData.grabExcessHorizontalSpace = false;
		populateLinuxProgramTypeCombo();
	}
	
	private void populateProgramTypeCombo()
	{
		programTypeCombo.add("APP");  //$NON-NLS-1$
		programTypeCombo.add("ARCHIVE");  //$NON-NLS-1$
		programTypeCombo.add("CIMR");  //$NON-NLS-1$
		programTypeCombo.add("CTKX");  //$NON-NLS-1$			
		programTypeCombo.add("GFKPT");  //$NON-NLS-1$
		programTypeCombo.add("IPL");  //$NON-NLS-1$
		programTypeCombo.add("KPT");  //$NON-NLS-1$
		programTypeCombo.add("STUB");  //$NON-NLS-1$
		programTypeCombo.add("UTIL");  //$NON-NLS-1$
		// APP, at index 0, is the default TPF program type.
		programTypeCombo.select(0);
	}
	
	private void populateSystemAllocationCombo()
	{
		systemAllocationCombo.add("ALL");  //$NON-NLS-1$
		systemAllocationCombo.add("BSS");  //$NON-NLS-1$
		systemAllocationCombo.add("EXC");  //$NON-NLS-1$
		systemAllocationCombo.add("SHARED");  //$NON-NLS-1$
		systemAllocationCombo.select(0);
	}
	
	private void populateLinuxProgramTypeCombo()
	{
		linuxProgramTypeCombo.add("ARCHIVE");  //$NON-NLS-1$
		linuxProgramTypeCombo.add("TPF_OL");  //$NON-NLS-1$
		// Index 1 makes TPF_OL the default Linux program type.
		linuxProgramTypeCombo.select(1);
	}

	/**
	 * Only the two TPF combos are toggled; the Linux program type combo stays enabled whichever
	 * platform is chosen.
	 */
	private void enableTPFGroup(boolean enable)
	{
		programTypeCombo.setEnabled(enable);
		systemAllocationCombo.setEnabled(enable);
	}
	
	public void handleEvent(Event event) 
	{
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
	
	private void handleSelection(Event event) 
	{
		// We've only registered a Selection listener for the program type radio buttons
		if (event.widget == tpfRadioButton)
		{
			enableTPFGroup(true);
		}
		else if ((event.widget == linuxRadioButton) || (event.widget == os390RadioButton))
		{
			enableTPFGroup(false);
		}
	}
	
	private void handleModify(Event event)
	{
		// We've only registered a Modify listener for the program name text
		if (event.widget == programNameText)
		{
			setPageComplete(isPageComplete());
		}
	}

	public boolean isPageComplete()
	{
		SystemMessage msg = null;
		if (validate)
		{
			// Both a null and an empty name are caught here. The plugin supplies message TPFC5520,
			// and its level-one text becomes the page error.
			if ((getProgramName() == null) || (getProgramName().length() == 0))
			{
				msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5520"); //$NON-NLS-1$
			}

			// Clearing the error once the name is valid removes a message left over from an
			// earlier empty name.
			if (msg == null)
				setErrorMessage(null);
			else
				setErrorMessage(msg.getLevelOneText());
		}
		
		if (msg == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public String getProgramName()
	{
		return programNameText.getText();
	}
	
	public String getProgramType()
	{
		// The radio buttons are checked in order, TPF first and then Linux or OS/390; if none is
		// selected the type is empty.
		if (tpfRadioButton.getSelection())
		{
			return programTypeCombo.getItem(programTypeCombo.getSelectionIndex());
		}
		else if (linuxRadioButton.getSelection() || os390RadioButton.getSelection())
		{
			// Linux reports the type chosen in its combo and OS/390 reports TPF_OL. The platform
			// is told apart through getSystemAllocation().
			return linuxRadioButton.getSelection() ? linuxProgramTypeCombo.getText() : "TPF_OL"; //$NON-NLS-1$
		}
		else
		{
			return ""; //$NON-NLS-1$
		}
	}
	
	public String getSystemAllocation()
	{
		// Together with getProgramType, this yields the pairs that init decodes. TPF gives the
		// allocation text, for example BSS, Linux gives "Linux", and OS/390 gives "OS/390" with
		// type TPF_OL.
		if (tpfRadioButton.getSelection())
		{
			return systemAllocationCombo.getText();
		}
		else if (linuxRadioButton.getSelection())
		{
			return "Linux"; //$NON-NLS-1$
		}
		else if (os390RadioButton.getSelection())
		{
			return "OS/390"; //$NON-NLS-1$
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
		return ((AddTPFMakeControlFileEntryWizard)getWizard()).getBuildPage();
	}
	
	/** 
	 * Returns the previous page.
	 * 
	 * @return IWizardPage
	 */
	public IWizardPage getPreviousPage()
	{
		AddTPFMakeControlFileEntryWizard wizard = (AddTPFMakeControlFileEntryWizard)getWizard();
		// In edit mode there is no previous page, so Back cannot leave this page; otherwise it
		// returns to the wizard's input selection page.
		if (wizard.isInEditMode())
		{
			return null;
		}
		else
		{
			return wizard.getInputSelectionPage();
		}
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
