package com.ibm.tpf.core.make.ui.wizards;

import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.targetsystems.model.MakeTPFOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Wizard page that asks the user to choose a make TPF option set to associate with a 
 * known control or included control file.
 * 
 */
public class SelectMakeTPFOptionSetPage extends WizardPage {
   
	/**
	 * The option set is held here, but nothing in this class reads or writes it.
	 */
	private MakeTPFOptionsBuildingBlockObject maketpfOptionSet = null;

	private TPFContainer parentProject;
   private Combo optionSetCombo;
   private Label label;

   /**
    * Constructor
    * @param pageName
    * @param title
    * @param titleImage
    */
   public SelectMakeTPFOptionSetPage(String pageName, String title, ImageDescriptor titleImage) {
      // Only the two-argument constructor sets parentProject; without it createControl leaves the combo empty.
      super(pageName, title, titleImage);      
   }
   
   /**
	 * Constructor
	 * @param pageName
	 * @param parentProject - project that is being worked with
	 */ 	 
	public SelectMakeTPFOptionSetPage(String pageName, TPFContainer parentProject) {
		super(pageName);
		this.parentProject = parentProject;
	}

   /**
    * @see WizardPage#createControl(Composite)
    */
   public void createControl(Composite parent) {
      setTitle(TPFMakeResouces.getString("AddControlFileEntry.maketpfoption.page.title")); //$NON-NLS-1$
      setMessage(TPFMakeResouces.getString("AddControlFileEntry.maketpfoption.page.prompt")); //$NON-NLS-1$

      Composite composite = CommonControls.createComposite(parent);      
      label = CommonControls.createLabel(composite,
      		            TPFMakeResouces.getString("AddControlFileEntry.maketpfoption.known.cntl.files.label")); //$NON-NLS-1$ 
      optionSetCombo = CommonControls.createCombo(composite, true);

      // With no current target system the combo stays empty, and getSelectedMakeTPFOptionSet then
      // returns an empty string.
      TargetSystemObject tsObj = parentProject != null ? parentProject.getCurrentTargetSystem() : null;
      if (tsObj != null){
	      Vector<String> maketpfOptionSetNames = tsObj.getMakeTPFOptionsBBNames();
	      String[] items = new String[0];
	      // A zero-length array makes toArray allocate one of the exact size, so an empty list
	      // gives an empty array.
	      items = maketpfOptionSetNames.toArray(items);
	      if (items != null && items.length > 0){
	         optionSetCombo.setItems(items);
	         // select the active one for the parent project
	         MakeTPFOptionsBuildingBlockObject bbObj = parentProject.getCurrentMakeTPFOptions();
	         if (bbObj != null){
	        	 // If the active set's name is not in the list, indexOf gives -1. SWT ignores
	        	 // select(-1), so nothing is selected.
	        	 optionSetCombo.select(maketpfOptionSetNames.indexOf(bbObj.getName()));
	         }
	         else{
		         // With no active option set for the project, the first entry is selected.
		         optionSetCombo.select(0);    	 
	         }
	      }
      }
      
      setControl(composite);
   }
   
   /**	
	 * @return the name of the selected option set
	 */
	 public String getSelectedMakeTPFOptionSet(){
		 String optionSetName = ""; //$NON-NLS-1$
		 // A selection index of -1 means nothing is selected, in which case the empty string is
		 // returned.
		 if (optionSetCombo.getSelectionIndex() >= 0){
		 optionSetName = optionSetCombo.getItem(optionSetCombo.getSelectionIndex());
	  }
   	
	 	return optionSetName;
	 }
   
	 /**   
	   * Update the label text, then call the super's setVisible() property
	   * @see WizardPage#setVisible(boolean)
	   */
	public void setVisible(boolean visible) {   	  
	      if (visible){
	    	  // The label is refreshed before the page is shown, so its text matches the earlier
	    	  // page's choice on first display.
	    	  updateLabel();
	      }
	      super.setVisible(visible);
	}

	private void updateLabel(){
		String text = getLabel();	
		label.setText(text);
        label.setRedraw(true);
    	label.update();
    	// The label was sized for its initial text, so it is packed again to fit the new one.
    	label.pack();
	}
	protected String getLabel(){
		// text may change (based on previous page)
	   AddTPFMakeControlFileEntryWizard wizard = (AddTPFMakeControlFileEntryWizard) this.getWizard();
      ExternalOrProjectCntlFileSelectionWizardPage page = wizard.getInputSelectionPage();
      String text = ""; //$NON-NLS-1$
      if (page.scanForKnownControlFiles()){
      	text = TPFMakeResouces.getString("AddControlFileEntry.maketpfoption.known.cntl.files.label"); //$NON-NLS-1$
      }
      else{
   	   text = TPFMakeResouces.getString("AddControlFileEntry.maketpfoption.included.cntl.files.label"); //$NON-NLS-1$
      }
      return text;
	}
}
