package com.ibm.tpf.core.make.ui.wizards;

import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.model.TPFContainer;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Wizard page that asks the user to choose a make TPF option set to associate with a 
 * known or included load file.
 * 
 */
public class SelectMakeTPFOptionSetForLoadFilePage extends SelectMakeTPFOptionSetPage {
	/**
	* Constructor
	* @param pageName
	* @param title
	* @param titleImage
	*/
   public SelectMakeTPFOptionSetForLoadFilePage(String pageName, String title, ImageDescriptor titleImage) {
      super(pageName, title, titleImage);      
   }
   
   
   /**
	 * Constructor
	 * @param pageName
	 * @param parentProject - project that is being worked with
	 */ 	 
	public SelectMakeTPFOptionSetForLoadFilePage(String pageName, TPFContainer parentProject) {
		super(pageName, parentProject);
	}
   /**
    * The label depends on whether known or included load files were chosen
    * @return a String generated from the resource file
    */
   protected String getLabel() {
	   // text may change (based on previous page)
	   AddTPFMakeLoadFileEntryWizard wizard = (AddTPFMakeLoadFileEntryWizard) this.getWizard();
       // The input page's scan choice decides between the known and included load-file labels.
       ExternalOrProjectLoadFileSelectionWizardPage page = wizard.getInputSelectionPage();
       String text = ""; //$NON-NLS-1$
       if (page.isScanForKnownLoadFiles()){
       	text = TPFMakeResouces.getString("AddLoadFileEntry.maketpfoption.known.load.list.files.label"); //$NON-NLS-1$
       }
       else{
    	   text = TPFMakeResouces.getString("AddLoadFileEntry.maketpfoption.included.load.list.files.label"); //$NON-NLS-1$
       }
       return text;
   }
   
}
