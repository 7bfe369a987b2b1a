/*
 * Builds a wizard that creates a file collection descriptor. Outside edit mode it first shows a
 * location page for the target project, folder and `.tdbi.xml` file name, then a data page. On
 * finish, a content generator is built from the data page and the chosen name and locations are
 * passed to the base wizard, whose own `performFinish` completes the job. In edit mode no location
 * page is created.
 */
package com.ibm.tpf.dfdl.core.ui.wizards;

import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.generators.TDDTDataEventsTDBIGenerator;

public class NewFileCollectionDescriptorWizard extends TDDTFileWizard {

  //Wizard pages
  private TDDTLocationWizardPage locationPage = null;
  private NewFileCollectionDescriptorWizardPage tdbiPage = null;

  /**
   * Constructor
   */
  public NewFileCollectionDescriptorWizard() {
    super();
    templateMode = false;
  }

  /* (non-Javadoc)
   * @see TDDTFileWizard#addPages()
   */
  @Override
  public void addPages() {
    if (!editMode) {
      locationPage = new TDDTLocationWizardPage(
          TDDTWizardsResources.getString("TDDTDataEventsTDBIWizard.location.title"), //$NON-NLS-1$
          ".tdbi.xml"); //$NON-NLS-1$

      locationPage.setTPFProjectFromSelection(getSelectedItem());
      locationPage.setDescription(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1317").getLevelOneText());
      
      addPage(locationPage);
      
    }
    
    // The data page gets a reference to the location page, which is still null in edit mode.
    tdbiPage = new NewFileCollectionDescriptorWizardPage(
        TDDTWizardsResources.getString("TDDTDataEventsTDBIWizard.page.tdbiData"), locationPage); //$NON-NLS-1$
    
    tdbiPage.setDescription(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1318").getLevelOneText());
    
    addPage(tdbiPage);
  }

  /* (non-Javadoc)
   * @see TDDTFileWizard#getWizardTitle()
   */
  @Override
  public String getWizardTitle() {
    return TDDTWizardsResources
        .getString("TDDTDataEventsSpecificationWizard.title.new"); //$NON-NLS-1$
  }

  /* (non-Javadoc)
   * @see TDDTFileWizard#performFinish()
   */
  @Override
  public boolean performFinish() {
    // The generator is built from the data page and installed before `super.performFinish()` runs.
    TDDTDataEventsTDBIGenerator generator = new TDDTDataEventsTDBIGenerator(tdbiPage);
    setFileContentGenerator(generator);

    // `locationPage` is null in edit mode, so this guard keeps it from being dereferenced.
    if (!editMode) {
      super.setFileName(locationPage.getFileName());
      super.setFileLocation(locationPage.getLocation());
      super.setFileRelativeLocation(locationPage.getRelativeLocation());
    }

    return super.performFinish();
  }

  /* (non-Javadoc)
   * @see TDDTFileWizard#performCancel()
   */
  @Override
  public boolean performCancel() {
    return super.performCancel();
  }

}
