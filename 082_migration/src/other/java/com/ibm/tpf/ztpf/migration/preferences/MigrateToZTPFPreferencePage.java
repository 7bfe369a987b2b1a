package com.ibm.tpf.ztpf.migration.preferences;

import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.migration.dialogs.PerformCompleteScanPromptDialog;
import com.ibm.tpf.ztpf.migration.util.ProjectSingleSourceScanInformationProvider;
import com.ibm.tpf.ztpf.migration.util.PropertyAndPreferenceAccessor;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Main migration preference page. The ID and list getters all delegate to the composite. On OK it
 * may also scan the affected projects.
 */
public class MigrateToZTPFPreferencePage extends PreferencePage
                                         implements IWorkbenchPreferencePage, IPersistableWithIDArray
{

	//control for migration page
      MigrateToZTPFComposite migrationComposite = new MigrateToZTPFComposite();
      
      Vector controlsToPersist = new Vector();
      //the array of IDs used in the preference/property settings
      private String[] IDArray = null;
      private PreferencePersistenceManager prefManager;
      
      //original setting of validation checkbox
      boolean originalSetting = false;

	public MigrateToZTPFPreferencePage()
	{
		super();
	}

	public MigrateToZTPFPreferencePage(String title)
	{
		super(title);
	}
	
	/**
	 * Create the contents of this preference page.
	 */
	protected Control createContents(Composite parent)
	{
		// Create overall container
		Composite main = CommonControls.createComposite(parent, 1);

		initPersistence();
		migrationComposite.createControl(main);
  	    // Records the checkbox as loaded. performOk scans only when it goes from unchecked to
  	    // checked.
  	    originalSetting = migrationComposite.isValidationCheckboxChecked();
		// Apply dialog font
		Dialog.applyDialogFont(main);

		return main;
	}
	 public void init(IWorkbench workbench) {}
	 
	 /**
	    * Returns the IDs used for persistence of the necessary information.
	    * @return String[] the array of IDs being used for persistence
	    */
	   public String[] getIDArray()
	   {
         return migrationComposite.getIDArray();
	   }
	   /**
	    * This function ensures that the IDs reflect the current level of the
	    * tree.
	    * @param level int the current location within the tree
	    */
	   public void resetIDArray(int level)
	   {
	      migrationComposite.resetIDArray(level);
	   }
	   
	   /**
	    * Returns a String representing the first index in the IDs being used
	    * for persistence of settings for this page
	    * @return the first ID for this page, as a String
	    */
	   public String getID()
	   {
		   return migrationComposite.getID();
	   }
	   
	   /**
	    * Get the persistance list of this class
	    * @return Vector the <code>Vector</code> of UIControls
	    *             that are used for persistence.
	    * @see UIControl
	    * @see Vector
	    */
	   public Vector getList()
	   {
		   return migrationComposite.getList();
	   }
	   
	   /**
	    * Sets the ID at a specific level.
	    * @param level the level at which the ID will be set
	    */
	   public void setID(int level)
	   {
		   migrationComposite.setID(level);
	   }
	   /**
	    * This sets up the IDs and managers that are used for persistence.
	    */
	   private void initPersistence()
	   {
		   IDArray = new String[1];
	      //the level1 is always the first level, and will never change in
	      //this page.  Just put in the String now.
	      IDArray[0] = new String("com.ibm.tpf.ztpf.migration.main"); //$NON-NLS-1$
	      
	      prefManager = PreferencePersistenceManager.getInstance();
	
	      DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();
	      // Linking to the default manager is what lets performDefaults restore values through
	      // loadLinkValue.
	      prefManager.setLink(defaultManager);
	   }
	   
	   private void save()
	   {
	      migrationComposite.save();
	   }
	   
	   /**
	    * Called when the default button is clicked
	    */
	   protected void performDefaults()
	   {
	      // Restores the linked default values, then lets the composite re-derive from them which
	      // controls are enabled.
	      prefManager.loadLinkValue(this);
	      migrationComposite.validateEnableState();
	   }

	   /**
	    * Called when the OK button on the page is clicked
	    */
	   public boolean performOk()
	   {
	      boolean success = true;
		  // Settings are saved before any prompt, so they stay saved even if the scan is declined
		  // or fails.
		  save();
		  //Only if the checkbox was not already choosen do we do any scanning.
		  if (!originalSetting && migrationComposite.isValidationCheckboxChecked())
		  {
			  PerformCompleteScanPromptDialog promptDialog = new PerformCompleteScanPromptDialog(getShell());
			  int rc = promptDialog.open();
			  // A return code of 0 is taken as the user accepting the scan. Any other code skips
			  // the scan and the page closes normally.
			  if (rc == 0)
			  {
				  //ok
				  //first, obtain the vector of all projects
				  Vector allProjects = TPFProjectRoot.getInstance().getProjects();
				  //now, let's get the vector of just the projects using preference settings
				  Vector affectedProjects = new Vector();
				  for (int i = 0; i < allProjects.size(); i++)
				  {
					  TPFProject next = (TPFProject) allProjects.elementAt(i);
					  // Projects not using preference settings are skipped.
					  if (PropertyAndPreferenceAccessor.isProjectUsingPreferenceSettings(next))
					  {
						  affectedProjects.addElement(next);
					  }
				  }
				  //now, convert it to an array
				  TPFProject[] targetProjects = new TPFProject[affectedProjects.size()];
				  // The presized array is filled in place. With no matching projects it is empty
				  // and is still passed to the provider.
				  targetProjects = (TPFProject[]) affectedProjects.toArray(targetProjects);
				  ProjectSingleSourceScanInformationProvider provider = new ProjectSingleSourceScanInformationProvider(getShell(), targetProjects);
				  success = provider.performScan();
			  }
		  }
	      // A failed scan returns false, which keeps the preference dialog open. The settings
	      // saved above are not rolled back.
	      if (success)
	      {
	         return super.performOk();
	      }
	      else
	      {
	         return success;
	      }
	   }

}
