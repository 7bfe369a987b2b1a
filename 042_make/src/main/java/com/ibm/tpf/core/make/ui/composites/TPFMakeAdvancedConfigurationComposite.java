package com.ibm.tpf.core.make.ui.composites;

import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.AbstractTPFMakeContentObject;
import com.ibm.tpf.core.make.Resources;
import com.ibm.tpf.core.make.TPFMakeConfigurationFileContentObject;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.core.ui.composites.ISubstitutableComposite;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.CommonControls;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyPage;

public class TPFMakeAdvancedConfigurationComposite extends AbstractTPFMakeComposite
implements Listener, IEnabledComposite, ISubstitutableComposite
{
	private Listener containerListener;
	private IBuildTargetContainer container;	 
	private SubstitutionEngine subEngine = TPFCorePlugin.getEngine();
	private Composite composite;	
	private Text advancedOptionsText;	
	private Object[] array_AdvancedOptions;	
	/**
	 * Starts empty, so any non-empty text counts as changed until saveToLastValues runs.
	 */
	private String last_AdvancedOptions = ""; //$NON-NLS-1$	
	public static String TRACEPREFIX = null;
	private Thread thread = null;
		
	/**
	 * Class representing a composite on a property Page.  It displays a multi-line
	 * text area for users to enter additional options.
	 * 
	 * @param container Build Target that composite is for 
	 * @param listener class that handles modify events
	 */
	public TPFMakeAdvancedConfigurationComposite(IBuildTargetContainer container, Listener listener) 
	{
		// TRACEPREFIX is static, so each new instance overwrites it for all instances.
		TRACEPREFIX = new String(": "+this.getClass().getName()+": ");
		thread = Thread.currentThread();	
	
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					" entered TPFMakeConfiguration(Listener container)",  //$NON-NLS-1$
					300,
					thread);
		}
		
		containerListener = listener;	
		
		this.container = container;
		
		list = new Vector();		
		
		ID = new String("com.ibm.tpf.target.systems.maketpfoptions.advanced"); //$NON-NLS-1$
		
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					" exiting TPFMakeConfiguration(Listener container)", //$NON-NLS-1$
					300,
					thread);
		}
	}
	
	/**
	 * Creates an SWT text area for multiple lines.  This is meant to be
	 * added to the Advanced tab panel.
	 * @param parent SWT widget which acts as the parent for this class
	 */
	public Control createControl(Composite parent) 
	{
		composite = CommonControls.createComposite(parent, 1);
		
		// The help context depends on the container kind, and a preference page is checked first.
		// Any other container gets no help context.
		if (container instanceof IWorkbenchPreferencePage)
		{			
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("advanced")); //$NON-NLS-1$
		}
		else
		if (container instanceof PropertyPage)
		{
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("advancedprop")); //$NON-NLS-1$
		}	
			
		Composite otherComposite = CommonControls.createComposite(composite, 1, true);	

		CommonControls.createLabel(otherComposite, TPFMakeResouces.getString("Advanced.Additional.Options"));	////$NON-NLS-1$
		
		advancedOptionsText = CommonControls.createMultiLineTextArea(otherComposite, 1);
		GridData data = (GridData)advancedOptionsText.getLayoutData();
		// Makes the area 20 text lines tall.
		data.heightHint = advancedOptionsText.getLineHeight() * 20;
		
		// Slot 0 is this text's changed flag. It starts false, and in this class only
		// isChanged(true) sets it, always to true. Slot 1 stays null here.
		Object objects[] = new Object[2];
		
		objects[0] = new Boolean(false);
		
		array_AdvancedOptions = objects;
		
		// Passing the array also attaches it as the text's data. isChanged reads the flag back
		// through getData, so this must run before isChanged.
		addWithArrayToList("TPF_Make_Text_Advanced_Config_Options", advancedOptionsText, array_AdvancedOptions); //$NON-NLS-1$
		return composite;
	}	
	 
	/**
	 * Method that is inherent to a Listener interface,
	 * it is passed the event information whenever a widget
	 * that has a listener associated with it looks for updates.
	 * The event is passed on to the container listener.
	 * 
	 * @param event - information about the event
	 */
	public void handleEvent(Event event) 
	{
		// Only Modify gets local handling. Every event type is still forwarded to the container
		// listener.
		switch(event.type){
	    	case SWT.Modify:
	    		handleModify(event);
	    }
	    
	    containerListener.handleEvent(event);
	}
	
	/**
	 * This method is meant to be overridden by the child
	 * class when a modify event occurs
	 * 
	 * @param event information about the modify event
	 */
	public void handleModify(Event event)
	{
		
	}
	
	// ISaveable
	
	public void saveToLastValues()
	{
		last_AdvancedOptions = advancedOptionsText.getText();
	}
	
	public void restoreToLastValues()
	{
		advancedOptionsText.setText(last_AdvancedOptions);
	}
	
	public boolean isChanged()
	{
		// The no-argument form records the current text as the last value. A second call returns
		// false unless the text changes again.
		return isChanged(true);
	}
	
	public boolean isChanged(boolean saveToLastValues)
	{
		boolean changed = false;
		
		Boolean trueFlag = new Boolean(true);
		// Compares against the last recorded text, not against the file contents.
		if (!last_AdvancedOptions.equals(advancedOptionsText.getText()))
		{
			if (saveToLastValues)
			{
				Object[] array = ((ItemWithArray)(advancedOptionsText.getData())).getObjArray();
				
				array[0] = trueFlag;
			}	
			
			changed = true;
		}

		if (changed && saveToLastValues)
		{
			saveToLastValues();
		}		
		
		return changed;
	}
	
	// IValidatable
		
	/**
	 * Verifies if a page's contents are valid.  On this page, the advanced options
	 * are always valid
	 * @return null, assume that the advance options are always valid
	 */
	public SystemMessage verifyPageContents()
	{
		return null;
	}
	
	/**
	 * The advanced field is always enabled and thus needs no validation
	 */
	public void validateEnableState() 
	{
	}
	
	// IComposite
	
	/**
	 * @return Gets the ID that is associated with this composite
	 */
	public String getID() 
	{
		return ID;
	}	

	/**
	 * This class has one item in its list table, the advanced options
	 * @return the list which is associated with this control
	 */
	public Vector getList()
	{
		return list;
	}
	
	// IEnabledComposite
	
	/**
	 * Sets the grayed state of each widget in the composite
	 * @param enabled If true, let all widgets respond to user events.
	 * If false, widgets "grayed out" and do not respond
	 */
	public void setEnabled(boolean enabled) 
	{
		// validateEnableState runs only when enabling. It is empty on this page.
		Util.setEnabledHelper(composite, enabled);		
		
		if (enabled)
		{
			validateEnableState();
		}
	}
	
	/**
	 * Gives the advanced options that the user entered.
	 * 
	 * @return String containing Advanced Options that user entered
	 */
	public String getAdvancedOptions()
	{
		return advancedOptionsText.getText();
	}
	
	/**
	 * Sets the Advanced Options.
	 * @param option
	 */
	public void setAdvancedOptions(String option)
	{
		// These setters do nothing before createControl. getAdvancedOptions has no such guard.
		if (advancedOptionsText != null)
		{
			advancedOptionsText.setText(option);
		}
	}
	
	/**
	 * Adds the additional options.  
	 * @param option - this is the option to add
	 */
	public void addAdvancedOptions(String option)
	{		
		if (advancedOptionsText != null)
		{
			advancedOptionsText.append(option);		
		}
	}
	
	/**
	 * Substitutes any and all substitution parameters in the advanced options
	 * and remembers the result as the last value
	 */
	public void substituteVariables(StructuredSelection resource) 
	{
		// The result is written back and recorded as the last value, so isChanged does not report
		// the substitution itself as a change.
		String result = subEngine.parseForLocalWithoutInsertEscapeChar(advancedOptionsText.getText(), resource, null);
		
		advancedOptionsText.setText(result);
	
		last_AdvancedOptions = result;
	}
	/*
	 * Load up the text box with lines of text
	 * @see com.ibm.tpf.core.make.ui.composites.AbstractTPFMakeComposite#loadFromFile(com.ibm.tpf.core.make.AbstractTPFMakeContentObject)
	 */
	
	public void loadFromFile(AbstractTPFMakeContentObject tpfmakeContentObj) {
		if (tpfmakeContentObj != null)
		{
			if (tpfmakeContentObj instanceof TPFMakeConfigurationFileContentObject)
			{
				TPFMakeConfigurationFileContentObject configFileContentObj = (TPFMakeConfigurationFileContentObject) tpfmakeContentObj;
				
				Vector addnOptions = configFileContentObj.getAddnOptions();
				
				// load additional options
				
				if (addnOptions != null) {
					// The text is cleared only when the file supplies an options vector. A null
					// vector keeps the current text.
					advancedOptionsText.setText(""); //$NON-NLS-1$
					
					String option = null;
					Iterator i = addnOptions.iterator();
						while (i.hasNext())
						{
							// Entries must be Strings or the cast fails. Null entries are skipped.
							option = (String)i.next();
							
							if (option != null) {
								if (advancedOptionsText != null)
								{
									// Each option ends with a newline. For example, ["-a", "-b"]
									// gives "-a\n-b\n".
									advancedOptionsText.append(option);
									advancedOptionsText.append("\n"); //$NON-NLS-1$
								}
							}
						}
					}
				}
			}
		}
}
