package com.ibm.tpf.core.make.ui.composites;

import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.AbstractTPFMakeContentObject;
import com.ibm.tpf.core.make.Resources;
import com.ibm.tpf.core.make.TPFMakeConfigurationFileContentObject;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.core.ui.composites.ISubstitutableComposite;
import com.ibm.tpf.core.ui.composites.OrderedListWithBrowseComposite;
import com.ibm.tpf.core.ui.composites.TextListComposite;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyPage;

/*
 * Class used for creating an SWT Composite which displays application options
 * to the user on a prop page.
 */
public class TPFMakeApplicationComposite extends AbstractTPFMakeComposite
implements Listener, IEnabledComposite, ISubstitutableComposite
{
	private Listener containerListener;
	private IBuildTargetContainer container;
	private SubstitutionEngine subEngine = TPFCorePlugin.getEngine();		
	private Composite composite;	
	private OrderedListWithBrowseComposite applRootComposite;
	private TextListComposite applRootPDSComposite;
	private List applRootList;
	private List applRootPDSList;
	
	public static String TRACEPREFIX = null;
	private Thread thread = null;
	
	/**
	 * Creates a composite for the application tab
	 * @param container container for the information
	 * @param listener listener for changes
	 */
	public TPFMakeApplicationComposite(IBuildTargetContainer container, Listener listener) 
	{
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
		
		ID = new String("com.ibm.tpf.target.systems.maketpfoptions.application"); //$NON-NLS-1$
		
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					" exiting TPFMakeConfiguration(Listener container)", //$NON-NLS-1$
					300,
					thread);
		}
	}
	
	/**
	 * Creates an SWT Composite which is displayed on a property page
	 * 
	 * @param parent the composite which this widget will be a part of
	 */
	public Control createControl(Composite parent) 
	{
		composite = CommonControls.createComposite(parent);
		
		Group applRootGroup = CommonControls.createGroup(composite, TPFMakeResouces.getString("Build.Space.Configuration.Application.Source.Label"), 1); //$NON-NLS-1$
				
		applRootComposite = new OrderedListWithBrowseComposite(container, this,
				"APPLRoot"); //$NON-NLS-1$
		
		// The cast goes through Object so the compiler accepts converting the returned control. It
		// fails at run time if the control is not a List.
		applRootList = (List) (Object) applRootComposite.createControl(applRootGroup);
	    
		// The children's items are copied in after their controls exist, APPLRoot first and then
		// PDS, so getList reports them.
		list.addAll(applRootComposite.getList());

		Group applRootPDSGroup = CommonControls.createGroup(composite, TPFMakeResouces.getString("Build.Space.Configuration.Application.Root.PDS.Label"), 1); //$NON-NLS-1$
		
		applRootPDSComposite = new TextListComposite(this, "APPLRootPDS"); //$NON-NLS-1$
		applRootPDSList = (List) (Object) applRootPDSComposite.createControl(applRootPDSGroup);
		
		list.addAll(applRootPDSComposite.getList());
		
		if (container instanceof IWorkbenchPreferencePage)
		{			
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("application")); //$NON-NLS-1$
		}
		else
		if (container instanceof PropertyPage)
		{
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("applicationprop")); //$NON-NLS-1$
		}	
		
		return composite;
	}	
	
	/**
	 * This event is called if a widget has a listener attached 
	 * and the listener fires
	 * 
	 * @param event object containing information about what happened with widget
	 */
	public void handleEvent(Event event) 
	{
		switch(event.type){
	    	case SWT.Modify:
	    		handleModify(event);
	    }
	    
	    containerListener.handleEvent(event);
	}
	
	public void handleModify(Event event)
	{
		
	}
	
	// ISaveable
	
	public void saveToLastValues()
	{
		applRootComposite.saveToLastValues();
		applRootPDSComposite.saveToLastValues();
	}
	
	public void restoreToLastValues()
	{
		applRootComposite.restoreFromLastValues();
		applRootPDSComposite.restoreFromLastValues();
	}
	
	public boolean isChanged()
	{
		return isChanged(true);
	}
	
	public boolean isChanged(boolean saveToLastValues)
	{
		// Application
		
		if (applRootComposite.isChanged(saveToLastValues))
		{
			if (saveToLastValues)
			{
				saveToLastValues();
			}
		
			return true;
		}
		
		// Application PDS
		
		if (applRootPDSComposite.isChanged(saveToLastValues))
		{
			if (saveToLastValues)
			{
				saveToLastValues();
			}
		
			return true;
		}
		
		return false;
	}
	
	// IValidatable
	
	/**
	 * Verifies that the page is ok, for now the Application page does not need
	 * to be verified
	 * @return null as this page does not need validation
	 */
	public SystemMessage verifyPageContents()
	{
		return null;
	}
	
	public void validateEnableState()
	{
		applRootComposite.validateEnableState();
		applRootPDSComposite.validateEnableState();	
	}
	
	// IComposite
	
	public String getID() 
	{
		return ID;
	}
	
	public Vector getList() 
	{
		return list;
	}
	
	// IEnabledComposite
	
	public void setEnabled(boolean enabled)
	{
		// The whole composite changes state first, then each child is told. Child enablement rules
		// are reapplied only when enabling.
		Util.setEnabledHelper(composite, enabled);
		
		applRootPDSComposite.setEnabled(enabled);
		applRootComposite.setEnabled(enabled);
		
		if (enabled)
		{
			validateEnableState();
		}		
	}
	
	/**
	 * Gets the Application Root list contents
	 * @return Vector containing list of APPLROOT
	 */
	public Vector getAPPLRoot()
	{
		// Returns a new Vector of the list's items at call time.
		return getItemsAsVector(applRootList);
	}
	
	/**
	 * Sets the contents of the APPLRoot list box
	 * @param applRoot vector of directories to use as APPLRoots
	 */
	public void setAPPLRoot(Vector /*of strings*/ applRoot) 
	{
		// Clears the list first. Null input leaves it empty, and blank and duplicate entries are
		// dropped.
		setListContent(applRootList, applRoot);
	}
	
	/**
	 * Get the list of PDS APPLRoots
	 * @return vector of PDS APPLRoots
	 */
	public Vector getAPPLRootPDS()
	{
		return getItemsAsVector(applRootPDSList);
	}
	
	/**
	 * Sets the APPLRoot PDS list
	 * @param applRootPDS the PDS to use as the APPLRoot
	 */
	public void setAPPLRootPDS(Vector /*of strings*/ applRootPDS)
	{
		setListContent(applRootPDSList, applRootPDS);
	}
	
	/**
	 * Nothing on this page uses substitution parameters
	 */
	public void substituteVariables(StructuredSelection resource)
	{
		
	}
	
	/**
	 * Load in vectors and populate composites
	 */
	public void loadFromFile(AbstractTPFMakeContentObject tpfmakeContentObj) 
	{
		if (tpfmakeContentObj != null)
		{
			if (tpfmakeContentObj instanceof TPFMakeConfigurationFileContentObject)
			{
				TPFMakeConfigurationFileContentObject configFileContentObj = (TPFMakeConfigurationFileContentObject) tpfmakeContentObj;
						
				// Both lists are replaced from the file. A null vector empties a list, while blank
				// and duplicate entries are dropped.
				setAPPLRoot(configFileContentObj.getApplSource());
		
				setAPPLRootPDS(configFileContentObj.getApplPDS());				
			}
		}
	}
}
