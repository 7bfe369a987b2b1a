package com.ibm.tpf.ztpf.migration.preferences;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationHelpResources;
import com.ibm.tpf.ztpf.sourcescan.util.RescanFilesDueToPrefChanges;
import com.ibm.tpf.ztpf.sourcescan.util.ScanJobRule;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * This is the preference page for rules additional information
 */
public class RulesAdditionalInformationPreferencePage extends PreferencePage
implements IWorkbenchPreferencePage,  IPersistableWithIDArray, IMessageChangeHandler {


	/**
	 * The composite receives this page, and the ID, list and reset methods below all pass through
	 * to it.
	 */
	RulesAdditionalInformationComposite rulesInfoComposite = new RulesAdditionalInformationComposite(this);
	
	Vector controlsToPersist = new Vector();
	
	private String[] IDArray = null;
	
	private PreferencePersistenceManager prefManager; 
	
	
	protected Control createContents(Composite parent) {
		
		Composite main = CommonControls.createComposite(parent, 1);
		
		// initPersistence sets prefManager, which loadValues needs. It runs before the composite
		// builds its controls.
		initPersistence();
		
		rulesInfoComposite.createControl(main);			
		
		 // context sensitive help for this dialog
		  IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		  helpSystem.setHelp(main, ZTPFMigrationHelpResources.getHelpResourceString("ruleinformation")); //$NON-NLS-1$ 
		
		// The page starts valid. handleMessageChange marks it invalid while an error message is
		// reported.
		setValid(true); 
		
		Dialog.applyDialogFont(main);
		
			
		return main;
	}


	/**
	 * Initialize this dialog
	 */
	public void init(IWorkbench workbench) {
		// Nothing to initialize
	
		
	}
	
	/**
	 * The persistence IDs for this page are whatever the composite reports.
	 */
	public String[] getIDArray(){
		return rulesInfoComposite.getIDArray();
	}
	
	public void resetIDArray(int level){
		rulesInfoComposite.resetIDArray(level);
	}
	
	public String getID(){
		return rulesInfoComposite.getID();
	}
	
	public Vector getList(){
		return rulesInfoComposite.getList();
	}
	
	public void setID(int level){
		rulesInfoComposite.setID(level);
	}
	
	
	private void initPersistence() {
		
		IDArray = new String[1];
		IDArray[0] = new String("com.ibm.tpf.ztpf.migration.rulesAdditionalInfo");	 //$NON-NLS-1$
				
		prefManager = PreferencePersistenceManager.getInstance();
		DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();
		prefManager.setLink(defaultManager);		
			}
	
	

	/**
	 * Pull the values from the preference store for this page
	 */
	private void loadValues(){		
		prefManager.load(this);		
	}
	

	/**
	 * Save the data from the dialog to the preference store
	 */
	private void save()  {
		rulesInfoComposite.save();
	}
	
	
	/**
	 * User hit the "Restore Defaults" button..set the fields to their default value
	 */
	protected void performDefaults() {
		// Only the composite's fields are reset here. Nothing reaches the preference store until
		// performOk calls save.
		rulesInfoComposite.resetAllocatorFile(null);
		rulesInfoComposite.resetCPPExtensionList(PropertyAndPreferenceAccessor.getCPPFileExtensions(DefaultPersistenceManager.getInstance()));
		rulesInfoComposite.resetHeaderExtensionList(PropertyAndPreferenceAccessor.getDefaultHeaderFileExtensions());
		//cpp tab-specific settings
		rulesInfoComposite.resetIncludePath(PropertyAndPreferenceAccessor.getDefaultIncludePath());
		rulesInfoComposite.resetUseProjectInclude(PropertyAndPreferenceAccessor.getDefaultUseProjectIncludeSettings());
		//misc rules tab-specific settings
		rulesInfoComposite.resetOTRREGSaPrefixFixText(PropertyAndPreferenceAccessor.getDefaultOTRREGSaPrefixFixText());
		rulesInfoComposite.resetUseRISForPJ29640mn(PropertyAndPreferenceAccessor.getDefaultUseRISForPJ29640mn());
		//assembler tab-specific settings
		rulesInfoComposite.resetEnableHLAsmForSabretalk(PropertyAndPreferenceAccessor.getDefaultEnableHLAsmRulesForSabretalk());
	}
	

	/**
	 * User hit the "OK" button..save the data to the preference store
	 */
	public boolean performOk() {
		// Values are saved first, and then the composite is asked whether anything changed.
		save();	
		
		
		if (rulesInfoComposite.isChanged()) {
			// if the rules additional info changed, any files held in memory
			// need to be rescanned


			RescanFilesDueToPrefChanges rescanJob = new RescanFilesDueToPrefChanges();
			StructuredSelection selection = new StructuredSelection(rescanJob.affectedFiles());
			// The scheduling rule is built from the same selection of affected files that the job
			// rescans.
			rescanJob.setRule(new ScanJobRule(selection));
			rescanJob.schedule();
		}
		// schedule returns without waiting, so the page closes while the rescan job runs in the
		// background.
		return super.performOk();
	}
	
	/**
	 * A non-null error is shown on the page and blocks OK. A null error restores the title as the
	 * message and makes the page valid again.
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details) {
		 SystemMessagePackage errorMsg = event_details.current_error_message;
		 if (errorMsg!=null) // non-null means error occurred
		 {
			 errorMsg.displayInPreferencePage(this);
			 setValid(false);
		 }
		 else {
		 	 setMessage(getTitle());		 	
			 setValid(true);
		 }
		
	}
}
