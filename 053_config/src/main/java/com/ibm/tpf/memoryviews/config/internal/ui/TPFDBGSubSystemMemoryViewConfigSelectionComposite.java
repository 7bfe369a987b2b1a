package com.ibm.tpf.memoryviews.config.internal.ui;

import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.model.TPFMemoryViewConfigOptionObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.memoryviews.config.internal.core.MemoryViewsConfigResource;
import com.ibm.tpf.memoryviews.config.internal.core.TPFMemoryViewConfigUtil;
import com.ibm.tpf.subsystem.debug.core.ui.TPFDebugWizardPage;
import com.ibm.tpf.subsystem.debug.session.ui.NewSessionWizardNamePage;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.ui.propertypages.ISystemSubSystemPropertyPageCoreForm;
import org.eclipse.rse.ui.wizards.AbstractSystemWizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * This class is the UI Composite that we will use for the panel in the Debugger Wizard
 * that lets the user select the ZTPF Memory Views configuration
 *
 */

public class TPFDBGSubSystemMemoryViewConfigSelectionComposite implements ISystemSubSystemPropertyPageCoreForm
{
	private IDObject idObj = new IDObject();
	private Combo configOptionList;
	private String hostName;
	private NewSessionWizardNamePage containingPage = null;
	
	public Control createContents(Composite parent, Object inputElement, Shell shell)
	{
		// Without a host name, no controls are built and configOptionList stays null.
		if (!init(inputElement)) return parent;
		
		Composite mainComposite = CommonControls.createComposite(parent, 5);
		CommonControls.createLabel(mainComposite,
				MemoryViewsConfigResource.MemoryViewConfigSelectionComposite_Prompt_Select_a_config, 5);
		CommonControls.createLabel(mainComposite,
				MemoryViewsConfigResource.MemoryViewConfigSelectionComposite_Lable_Current_config);
		
		configOptionList = CommonControls.createCombo(mainComposite, true, 3);
		Vector<Item> list = new Vector<Item>();
        list.add(new Item("Building_Block_List", configOptionList)); //$NON-NLS-1$
        
        Button viewDetails = CommonControls.createButton(mainComposite,
				MemoryViewsConfigResource.MemoryViewConfigSelectionComposite_Button_View);
        Listener listener = new Listener(){
        	public void handleEvent(Event event)
        	{
        		MemoryViewConfigViewer viewer;
        		int index = configOptionList.getSelectionIndex();
        		if (index < 0)
        			return;
        		String selection = configOptionList.getItem(index);
        		
        		viewer = new MemoryViewConfigViewer(((Control)event.widget).getShell(), selection);
        		viewer.open();
        	}
        	
        };
        
        viewDetails.addListener(SWT.Selection, listener);

        //Retrieve the Memory View options from TargetSystemsManager
        Vector temp = TargetSystemsManager.getInstance().getMemoryViewOptions();
        Vector <String> nameList = new Vector<String>();
        //Only names of the options from TargetSystemsManager will be visible to user
        if (!temp.isEmpty())
        {
        	// Elements that are not TPFMemoryViewConfigOptionObject are skipped, so combo
        	// positions may differ from positions in the options vector.
        	for (int i = 0; i < temp.size(); i++ )
        	{
        		Object obj = temp.get(i);
        		if (obj instanceof TPFMemoryViewConfigOptionObject)
        		{
        			nameList.add(((TPFMemoryViewConfigOptionObject)obj).getName());
        		}
        	}
        }
        
        configOptionList.setItems(nameList.toArray(new String[0]));
        
        idObj.setPropertyID("com.ibm.tpf.memoryviews.configurations");
        // The per-session key is "Debug" joined with the host name. If nothing is stored, the
        // default Config name is used, which is never null.
        Object configName = TPFMemoryViewConfigUtil.getConfigName(idObj, TargetSystemUtil.concatIDWithName ("Debug", hostName));
        if(configName == null)
        	configName = TPFMemoryViewConfigUtil.getDefaultConfigName(idObj);
        int index = 0;
        if (configName != null && configName instanceof String)
        {
            index = configOptionList.indexOf((String)configName);
            // Falls back to the first entry. select(0) on an empty combo selects nothing.
            if (index < 0)
            {
                index = 0; // there is a chance that the config name has been removed from the list
            }
        }
        configOptionList.select(index);
        
        return mainComposite;
	}

	/**
	 * Update the debug config in the persistence manager when the user has made selection
	 * @see org.eclipse.rse.ui.propertypages.ISystemSubSystemPropertyPageCoreForm#performOk()
	 */
	public boolean performOk() 
	{
		// A blank host name saves nothing and reports failure.
		if (hostName != null && hostName.trim().length() != 0)
		{
			int index = configOptionList.getSelectionIndex();
			String selection = configOptionList.getItem(index);
        
			//Check if the selection is equal to default config. If it is the case, we don't
			//need to set it as the debug config
			IDObject defaultIDObj = new IDObject();
			defaultIDObj.setPropertyID("com.ibm.tpf.memoryviews.configurations");
			PreferencePersistenceManager mgr = PreferencePersistenceManager.getInstance();
			// Only the preference store is read here, not the default store that
			// getDefaultConfigName also checks.
			String defaulConfigName = (String)mgr.get(defaultIDObj, "defaultConfigIBM" );
        
			// Choosing the default Config writes nothing, so any entry already stored for this
			// session keeps its value.
			if(selection.equals(defaulConfigName))
				return true;

			//The selection is different from default config. It should be set as the debug config
			//Set it using the persistent manager
			String sessionName = hostName;
			// With a non-empty filter name on the wizard page, the key becomes the host joined
			// with that name; otherwise it is the host alone.
			if (containingPage != null && containingPage.getFilterName().length() > 0 )
			{
				sessionName = TargetSystemUtil.concatIDWithName(hostName, containingPage.getFilterName() ); 
			}
			// idObj gets its property ID in createContents, so this depends on createContents
			// having run.
			mgr.set(idObj, TargetSystemUtil.concatIDWithName("Debug", sessionName), selection, null, null);
			// The choice is written to file at once rather than waiting for a later save.
			mgr.saveToFile();

			return true;
		}
		else
			return false;

	}

	public boolean verifyFormContents() 
	{
		// With no options to choose from, the form cannot be completed.
		if (configOptionList == null || configOptionList.getItemCount() == 0)
			return false;

		return true;
	}
	
	/**
	 * Parse the inputElement to get the host name
	 * @param inputElement - Input arguments for this composite
	 * @return boolean - true if at least hostName has been assigned
	 */
	private boolean init(Object inputElement)
	{
		if (inputElement instanceof NewSessionWizardNamePage)
		{
			containingPage = (NewSessionWizardNamePage)inputElement;
			IWizard wizard = containingPage.getWizard();
			if (wizard instanceof AbstractSystemWizard)
			{
				//Get the host name from the sub system
				Object input = ((AbstractSystemWizard)wizard).getInputObject();
				if (input instanceof SubSystem)
				{
					hostName = ((SubSystem)input).getHostName();
				}
			}
		}
		// When the input is a TPFDebugWizardPage, its host name replaces any name found through
		// the wizard.
		if(inputElement instanceof TPFDebugWizardPage)
		{
			hostName = ((TPFDebugWizardPage)inputElement).getHostName();
		}
		if (hostName != null && hostName.trim().length() != 0)
			return true;
	
		return false;
	}
}
