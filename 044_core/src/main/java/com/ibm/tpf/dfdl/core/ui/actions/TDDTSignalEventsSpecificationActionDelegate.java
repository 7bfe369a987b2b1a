/*
 * Opens the wizard for a signal event specification for the current selection. In edit mode it
 * first fills the wizard's details page from the XML file being edited. run initializes the wizard
 * with the stored selection and sets the window title by mode. It then builds a dialog whose Next
 * button also sets the browse path from the selected project. In edit mode,
 * setDetailsPageTextFields parses the file with the parser from getDocumentBuilder and copies
 * elements and root attributes into the page, and the dialog opens only if that returns true.
 * selectionChanged replaces the selection that later runs use.
 */
package com.ibm.tpf.dfdl.core.ui.actions;

import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.ui.wizards.NewSignalEventSpecificationWizard;
import com.ibm.tpf.dfdl.core.ui.wizards.NewSignalEventSpecificationWizardPage;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardDialog;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardsResources;
import com.ibm.tpf.dfdl.core.util.TDDTDialogUtil;
import com.ibm.tpf.dfdl.core.util.TDDTUtil;

import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IViewPart;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Action delegate for certain actions in the Signal Events.
 * 
 *    
 */
public class TDDTSignalEventsSpecificationActionDelegate extends TDDTActionDelegate
{
  /**
   * Assigned only in edit mode, after the dialog is created, and then filled by
   * setDetailsPageTextFields.
   */
  private NewSignalEventSpecificationWizardPage detailsPage = null;
  /**
   * A new wizard is made on each run; the anonymous dialog and setDetailsPageTextFields both read
   * this field.
   */
  private NewSignalEventSpecificationWizard wizard = null;
  /**
   * Handed to the wizard's init and used for the browse path when Next is pressed;
   * selectionChanged overwrites it.
   */
  private IStructuredSelection selection = null;
  /**
   * Root element of the last parsed file, from which the expiry, priority and persistent
   * attributes are read.
   */
  protected Element xmlRootElement;	

  /**
   * constructor for TDDTSignalEventsSpecificationActionDelegate
   * sets the selection attribute
   * 
   * @param sel selection
   */
  public TDDTSignalEventsSpecificationActionDelegate(IStructuredSelection sel)
  {
    selection = sel;
  }

  /**
   * initialization
   * 
   * @param view view part
   */
  public void init(IViewPart view) {}

  /**
   * run the action
   */
  public void run(IAction action)
  {
    // create the wizard
           
    wizard = new NewSignalEventSpecificationWizard();
    // init must come first, because getInitOK and editMode report what it found for this
    // selection.
    wizard.init(TPFDFDLCorePlugin.getDefault().getWorkbench(), selection); 
    // stop if the wizard could not be initialized
    if (!wizard.getInitOK())
	  
	  return;
    // The title is picked by mode before the dialog is built, so the dialog shows the right one.
    if(wizard.editMode){
      wizard.setWindowTitle(TDDTWizardsResources.getString("TDDTSignalEventsSpecificationWizard.title.edit"));
    }else{
      wizard.setWindowTitle( TDDTWizardsResources.getString("TDDTSignalEventsSpecificationWizard.title.new"));
    }
    
    // The anonymous subclass reads the selection field when Next is pressed, so it uses the
    // selection current at that moment.
    TDDTWizardDialog dlg = new TDDTWizardDialog(wizard.getShell(), wizard)
    {
      public void nextPressed()
      {
        super.nextPressed();
        wizard.setStartingBrowsePath(TDDTUtil.getTDDTProjectFromTreeSelection(selection));
      }
    };
    // create builds the pages; getCurrentPage returns the details page only after this call.
    dlg.create();
	 
    if(wizard.editMode){
	    // The cast relies on the first page shown in edit mode being the details page.
	    detailsPage = (NewSignalEventSpecificationWizardPage)dlg.getCurrentPage();
    }
    
    if(wizard.editMode){
	 if(detailsPage != null){
	   // In edit mode the dialog opens only when filling the page succeeded; a null page or a
	   // failed parse leaves it closed.
	   if(setDetailsPageTextFields())
	     dlg.open();
	  }
    }else{
      dlg.open();
    }
  }

  /**
   * Selection changed handler
   * Set selection
   *  
   * @param action action
   * @param selection selection
   */
  public void selectionChanged(IAction action, ISelection selection)
  {
    this.selection = (IStructuredSelection)selection;
  }

  /**
   * Sets attribute fields of the DetailsPage widget
   * 
   * @return boolean operation result
   */
  private boolean setDetailsPageTextFields(){
    // If there is no file or it has no contents, the method returns true without touching the
    // page, so the dialog opens with the page's defaults.
    IFile ifile = wizard.getFile();
    DocumentBuilder db = getDocumentBuilder();
    try {
	if (ifile != null && hasContents(ifile))
	{
	  // Parses the workspace file through its location on the local file system.
	  Document xmlFileDoc = db.parse(ifile.getRawLocation().toFile());
	  xmlRootElement = xmlFileDoc.getDocumentElement();
			 
	  NodeList xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", 
								   "esName");
          // Takes the text of the first esName element in the event specification namespace.
          detailsPage.setEventSpecificationName(xmlNodeList.item(0).getTextContent().trim());
			
	  xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evesspec",
							     "esDescription");
	  if( xmlNodeList.getLength() > 0){
	    detailsPage.setEventSpecificationDesc(xmlNodeList.item(0).getTextContent().trim());
	  }
			
	  // Expiry, priority and persistent come from root attributes; if one is absent getNamedItem
	  // returns null, the call throws, and the catch below handles it.
	  detailsPage.setEventSpecificationExpiry
	    (xmlRootElement.getAttributes().getNamedItem
	     ("expiry").getTextContent().trim());
			
	  detailsPage.setEventSpecificationPriority(xmlRootElement.getAttributes().getNamedItem(("priority")).getTextContent().trim());
			
	  String persistent = xmlRootElement.getAttributes().getNamedItem(("persistent")).getTextContent().trim();
	  // Maps persistence case-insensitively: "yes" gives 1, "NO" gives 2, and any other value
	  // gives 3.
	  if(persistent.equalsIgnoreCase("YES")){
	    detailsPage.setEvenSpecificationPersistence(1);
	  }else if(persistent.equalsIgnoreCase("NO")){
	    detailsPage.setEvenSpecificationPersistence(2);
	  }else{
	    detailsPage.setEvenSpecificationPersistence(3);
	  }
	  xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", 
							  "esApplicationEnrichmentProgram");
	  if( xmlNodeList.getLength() > 0){
	    detailsPage.setEventSpecApplicationEnrichmentProg(xmlNodeList.item(0).getTextContent().trim());
	  }
	  xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", 
							  "esDispatchEnrichmentProgram");
	  if( xmlNodeList.getLength() > 0){
	    detailsPage.setEventSpecDispatchEnrichmentProg(xmlNodeList.item(0).getTextContent().trim());
	  }
			
	  //add for ErrorQueueName,ErrorPersistence,ErrorExpiry,ErrorProgram
	  xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", 
							  "esErrorQueue");
	  if( xmlNodeList.getLength() > 0){
	    detailsPage.setEventSpecificationErrorQueueName(xmlNodeList.item(0).getTextContent().trim());
	    // The error queue's persistence uses the same mapping, read from its required
	    // esErrorPersistent attribute.
	    persistent = xmlNodeList.item(0).getAttributes().getNamedItem("esErrorPersistent").getTextContent().trim();
	    if(persistent.equalsIgnoreCase("YES")){
	      detailsPage.setEventSpecificationErrorPersistence(1);
	    }else if(persistent.equalsIgnoreCase("NO")){
	      detailsPage.setEventSpecificationErrorPersistence(2);
	    }else{
	      detailsPage.setEventSpecificationErrorPersistence(3);
	    }
	    // Unlike esErrorPersistent, esErrorExpiry may be absent, and then the page's error expiry
	    // is left as it was.
	    Node expiryAttrib = xmlNodeList.item(0).getAttributes().getNamedItem("esErrorExpiry");
	    if(expiryAttrib != null){
	      String expiry = expiryAttrib.getTextContent();
	      if(expiry != null){
		detailsPage.setEventSpecificationErrorExpiry(xmlNodeList.item(0).getAttributes().getNamedItem("esErrorExpiry").getTextContent());   
	      }else
		detailsPage.setEventSpecificationErrorExpiry(null);
	    }			
	  }
	  xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", 
							  "esEventErrorProgram");
	  if( xmlNodeList.getLength() > 0){
	    detailsPage.setEventSpecificationErrorProg(xmlNodeList.item(0).getTextContent().trim());
	  }
			    
	  xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", 
							  "esDispatchQueueName");
	  if(xmlNodeList.getLength() > 0){
	    detailsPage.setEventSpecificationDispatchQueueName(xmlNodeList.item(0).getTextContent().trim());
	  }
			
	  xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", 
							  "esDispatchAdapter");
	  Vector<String> daListVect = new Vector<String>();
	  // Keeps at most the first 64 adapters: with 70 elements, indices 0 to 63 are kept and the
	  // loop breaks at 64.
	  for(int i=0; i<xmlNodeList.getLength(); i++){
	    if(i < 64){
	      daListVect.add(xmlNodeList.item(i).getTextContent().trim());
	    }else{
	      break;
	    }
	  }
	  // The list is set even when empty, so the page always gets an adapter list.
	  detailsPage.setEventSpecificationDispatchAdapterList(daListVect);
	  
          xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evesspec",
                                                          "esEventMessageFormat");
          if(xmlNodeList.getLength() > 0)
          detailsPage.setEventMessageFormat(xmlNodeList.item(0).getTextContent().trim());
          
	  // Recomputes completeness now that the fields hold the file's values.
	  detailsPage.setPageComplete(detailsPage.isPageComplete());
	} // end if file != null
	else
        {
          return true;
        }
	return true;
    } catch (Exception e) {
	TPFDFDLCorePlugin.writeTrace(this.getClass().getName(), "xml syntax error",
				     300);
	TDDTDialogUtil.displayErrorMessage("TPFTDDT1112", e);                      
	return false;
    }
  }
  protected DocumentBuilder getDocumentBuilder()
  {
    DocumentBuilder db = null;
    try
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // The parser ignores element whitespace and validates.
      dbf.setIgnoringElementContentWhitespace(true);
      dbf.setValidating(true);
      // Namespace awareness is needed for the getElementsByTagNameNS lookups by namespace and
      // local name.
      dbf.setNamespaceAware(true);
      // keep external entities from being resolved
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      db = dbf.newDocumentBuilder();
      db.setErrorHandler(null);
    }
    catch (Exception e)
    {
      // On failure null is returned, so the later parse call throws and the caller's catch reports
      // it.
      TPFDFDLCorePlugin.writeTrace(this.getClass().getName(), "Could not get a DocumentBuilder.", 
				   10, Thread.currentThread());
    }

    return db;
  }
}
