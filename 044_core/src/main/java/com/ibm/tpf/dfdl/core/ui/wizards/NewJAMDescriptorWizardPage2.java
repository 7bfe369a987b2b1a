/*
 * Wizard page that shows a three-column table of applications (OpenAPI descriptor, description,
 * class name) inside a vertically scrolled composite, and counts the page complete only when the
 * table holds 1 to 100 rows. createControl builds the table through
 * JAMApplicationMultiColumnTableComposite and shares the SWT table with the validator. It also
 * sets up one error decoration and a hover balloon, then in edit mode fills rows from the existing
 * descriptor XML. isPageComplete runs from handleEvent and again after loading. It hides the
 * decoration, reports any stored load error first, and then checks the row count.
 */
package com.ibm.tpf.dfdl.core.ui.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.common.Resources;
import com.ibm.tpf.dfdl.core.internal.ui.wizards.NewJAMDescriptorWizard;
import com.ibm.tpf.dfdl.core.ui.composites.JAMApplicationMultiColumnTableComposite;
import com.ibm.tpf.dfdl.core.util.JAMApplicationValidator;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolTip;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class NewJAMDescriptorWizardPage2 extends WizardPage implements Listener,IBrowseDialogValidator,IMessageChangeHandler
{
    /**
     * Set from the constructor; when true, createControl loads the existing file's applications
     * into the table after all controls exist.
     */
    boolean editMode;

    /**
     * Level-one text of plugin message TPFTDDT1521, shown as the page message once the controls
     * are built.
     */
    String defaultMsg;
    /**
     * Holds only ApplicationListDecoration; each entry gets the error image in createDecorations
     * and is hidden at the start of every isPageComplete call.
     */
    private ArrayList<ControlDecoration> decorations = new ArrayList<ControlDecoration>();
    private ControlDecoration ApplicationListDecoration;
    private JAMApplicationMultiColumnTableComposite applicationListTable;
    private Table applicationTable;
    /**
     * Handed to the table composite and later given the composite's SWT table, so both work on the
     * same rows.
     */
    JAMApplicationValidator jamApplicationValidator = new JAMApplicationValidator();
    ToolTip applicationListTip=null;
    /**
     * Set from a read or parse failure in populateFields; while it is non-null, isPageComplete
     * shows it and returns false without checking rows, and nothing in this class resets it.
     */
    private String loadErrorMessage = null;
	
    /** An error message indicating that a required field has not been provide. */
    protected static final String REQUIRED = TDDTWizardsResources.getString("Decorator.required"); //$NON-NLS-1$
    
    public NewJAMDescriptorWizardPage2(String pageName, boolean isEditMode)
    {
	// The page name serves as both name and title, with no title image.
	super(pageName,pageName,null);
	editMode = isEditMode;
	defaultMsg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1521").getLevelOneText();
    }
    
    /**
     * Any event this page listens to recomputes completeness, which also refreshes the error
     * message and the decoration.
     */
    public void handleEvent(Event event)
    {
	setPageComplete(isPageComplete());
	
    }
    
    public void createControl(Composite parent)
    {
	ScrolledComposite scroll = new ScrolledComposite(parent, SWT.V_SCROLL);
	scroll.setLayout(GridLayoutFactory.fillDefaults().create());
	scroll.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());

	Composite mainComp = CommonControls.createComposite(scroll, 3);

	Group applicationListGroup = CommonControls.createGroup(mainComp,"", 3, 3); //$NON-NLS-1$
	String[] columnNames = { TDDTWizardsResources.getString("JAMWizard.details.application.openAPIDescriptor"),TDDTWizardsResources.getString("JAMWizard.details.application.description"),TDDTWizardsResources.getString("JAMWizard.details.application.classname")  }; //$NON-NLS-1$
	//the columnTags already have NLS applied.
	String[] columnTags = { TDDTWizardsResources.getString("JAMWizard.details.application.openAPIDescriptor"),TDDTWizardsResources.getString("JAMWizard.details.application.description"),TDDTWizardsResources.getString("JAMWizard.details.application.classname")  };
	applicationListTable = new JAMApplicationMultiColumnTableComposite(this,TDDTWizardsResources.getString("JAMWizard.details.application.list"), columnNames, columnTags,10,jamApplicationValidator); //$NON-NLS-1$
	applicationListTable.createControl(applicationListGroup);
	applicationTable = applicationListTable.getTable();
	// The validator can only receive the table after the composite's createControl has built it.
	jamApplicationValidator.setTable(applicationTable);
	//decorations
	ApplicationListDecoration = new ControlDecoration(applicationTable, SWT.LEFT | SWT.CENTER);
	// The balloon is parented to the shell, shown by mouseHover and hidden by mouseExit;
	// mouseEnter does nothing, so the tip appears only once the pointer rests on the table.
	applicationListTip = new ToolTip (parent.getShell(), SWT.BALLOON);
	applicationListTip.setMessage(TDDTWizardsResources.getString("JAMDescriptorWizard.tip.application.list"));
	
	//Add Mouse Listener to display tooltip when mouse hovers over the application table
	applicationTable.addMouseTrackListener(new MouseTrackListener() {
			@Override
			public void mouseEnter(MouseEvent e) {
			
			}

			@Override
			public void mouseExit(MouseEvent e) {
			  applicationListTip.setVisible (false);
			}

			@Override
			public void mouseHover(MouseEvent e) {
			  applicationListTip.setVisible(true);
			}
		});
	
	
	
	setMessage(defaultMsg);
	
	// set up the scrolled composite
	scroll.setContent(mainComp);
	scroll.setExpandHorizontal(true);
	scroll.setExpandVertical(true);
	// The minimum size is computed once from the content's preferred size, so the vertical scroll
	// bar appears whenever the page is shorter than that.
	scroll.setMinSize(mainComp.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	setControl(scroll);
	
	// Must come after ApplicationListDecoration is created, since that field is added to the list
	// here. It must also come before populateFields, whose isPageComplete call hides and shows the
	// decoration.
	createDecorations();
	
	  // Set the help context id for this page.
      PlatformUI.getWorkbench().getHelpSystem().setHelp(mainComp, com.ibm.tpf.dfdl.core.common.Resources.getHelpResourceString("wizardJAMAppDetailsPage"));//$NON-NLS-1$
                                             
	// check whether we're in edit mode
	if (editMode)
	{
	    populateFields();
	}
    }
    
    public void performHelp()
    {
	PlatformUI.getWorkbench().getHelpSystem().displayHelp(com.ibm.tpf.dfdl.core.common.Resources.getHelpResourceString("wizardJAMAppDetailsPage")); //$NON-NLS-1$
	super.performHelp();
    }
    
    
    @Override
    public void handleMessageChange(BrowseAreaChangeEvent event_details)
    {
    }
    /**
     * Both validate overloads return null for any path, and handleMessageChange ignores its event,
     * so the browse interfaces add no checks of their own here.
     */
    @Override
    public SystemMessagePackage validate(ConnectionPath selectedPath)
    {
	return null;
    }
    @Override
    public SystemMessagePackage validate(ConnectionPath[] selectedPaths)
    {
	return null;
    }
    
    
    private void hideDecorations()
    {
	// hide all decorations
	for (ControlDecoration decoration : decorations)
	{
	    decoration.hide();
	}
    }
    
    
    public boolean isPageComplete()
    {

	SystemMessage msg = null;
	// The message and decorations are reset on every call, so an earlier row-count error
	// disappears once the count is valid again.
	setErrorMessage(null);

	hideDecorations();
	
	if (loadErrorMessage != null)
	{
	    setErrorMessage(loadErrorMessage);
	    return false;
	}
	msg = validateControls();
	
	if (msg != null)
	{
	    setErrorMessage(msg.getLevelOneText());
	    
	    return false;
	}
	
	return true;
    }
    
    private SystemMessage validateControls()
    {
	
	int applicationListSize = getApplicationListSize();
	
	// Accepted counts are 1 to 100 inclusive. For example, 0 or 101 rows show the table's
	// decoration and return message TPFTDDT1530, while 1 or 100 rows return null.
	if(applicationListSize >=1 && applicationListSize <= 100)
	{
	    return null;
	}
	else
	{
	    ApplicationListDecoration.show();
	    return TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1530");
	}
      
    }
    
    private void createDecorations()
    {
	// setup the decorations
	decorations.add(ApplicationListDecoration);
	
	// Uses the workbench's shared error-task image; each decoration starts hidden until
	// validateControls shows it.
	Image image = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_ERROR_TSK);
	for (ControlDecoration decoration : decorations)
	{
	    decoration.setImage(image);
	    decoration.hide();
	}

    }
    
    private void populateFields()
    {
	// Loads only when the hosting wizard is NewJAMDescriptorWizard, whose connection path names
	// the file being edited; under any other wizard the table stays empty.
	if (getWizard() instanceof NewJAMDescriptorWizard)
	{
	    ConnectionPath connectionPath = ((NewJAMDescriptorWizard) getWizard()).getConnectionPath();

	    DocumentBuilderFactory factory;
	    DocumentBuilder builder;
	    try
	    {
		factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness is needed for getElementsByTagNameNS and getLocalName below;
		// external general and parameter entities are switched off so the parser does not resolve
		// them.
		factory.setIgnoringElementContentWhitespace(true);
		factory.setValidating(true);
		factory.setNamespaceAware(true);
		// do not resolve external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder = factory.newDocumentBuilder();
		
		// set the error handler to null so no error message is displayed when an unsupported schema is used
		builder.setErrorHandler(null);

		String fileContent = ConnectionManager.readContentsFromFile(connectionPath, true);
		// The file text is turned back into bytes with the platform default charset before
		// parsing.
		ByteArrayInputStream inputStream = new ByteArrayInputStream(fileContent.getBytes());
		Document xmlDocument = builder.parse(inputStream);

		// Only the first ApplicationList element in the JAM namespace is read; if there is none,
		// no rows are added and the page is still validated.
		NodeList xmlNodeList = xmlDocument.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/jam", "ApplicationList");
		if (xmlNodeList.getLength() > 0)
		{
		    xmlNodeList = xmlNodeList.item(0).getChildNodes();
		    for(int i=0;i < xmlNodeList.getLength();i++)
		    {
			// Each element child becomes one row, while text and comment nodes between them are
			// skipped.
			if (xmlNodeList.item(i).getNodeType() == Node.ELEMENT_NODE)
			{
			    // Slots follow the table's column order: 0 OpenAPIDescriptor, 1
			    // ApplicationDescription, 2 ClassName. A missing child leaves its slot null, a
			    // repeated child keeps the last value, and other names are ignored. For example, a
			    // child holding only ClassName " Foo " gives {null, null, "Foo"}.
			    String values[] = new String[3];
			    NodeList xmlNodeListApplication = xmlNodeList.item(i).getChildNodes();
			    for(int j=0;j < xmlNodeListApplication.getLength();j++)
			    {
				if(xmlNodeListApplication.item(j).getNodeType() == Node.ELEMENT_NODE)
				{
				   if(xmlNodeListApplication.item(j).getLocalName().equals("ApplicationDescription"))
				   {
				       values[1] =  xmlNodeListApplication.item(j).getTextContent().trim();
				   }
				   else if (xmlNodeListApplication.item(j).getLocalName().equals("OpenAPIDescriptor"))
				   {
				       values[0] =  xmlNodeListApplication.item(j).getTextContent().trim();   
				   }
				   else if (xmlNodeListApplication.item(j).getLocalName().equals("ClassName"))
				   {
				       values[2] =  xmlNodeListApplication.item(j).getTextContent().trim();   
				   }
				    
				}
			    }
			    setApplicationList(values);
			}
				
				
		    }
		    
		}
				
		// Reached only after a successful parse, so the page state reflects the rows just loaded.
		setPageComplete(isPageComplete());
	    }
	    catch (ParserConfigurationException e)
	    {
		// Parse and read failures are printed and recorded, which keeps the page incomplete with that error.
		// Because rows are added only after a successful parse, the table stays as it was.
		e.printStackTrace();
		loadErrorMessage = e.toString();
	    }
	    catch (SAXException e)
	    {
		e.printStackTrace();
		loadErrorMessage = e.toString();
	    }
	    catch (IOException e)
	    {
		e.printStackTrace();
		loadErrorMessage = e.toString();
	    }
	}
   

    }
    
    public void setApplicationList(String[] values)
    {
	// Inserting at the current item count appends the row at the end; values should hold one
	// string per column.
	TableItem newItem = new TableItem(applicationTable,SWT.NONE,applicationTable.getItemCount());
	newItem.setText(values);
    }

    public int getApplicationListSize()
    {
	return applicationTable.getItemCount();
    }

    /**
     * Index must lie between 0 and the item count minus one, or SWT's getItem rejects it; each
     * call returns a new three-element array.
     */
    public String[] getApplicationListItems(int Index)
    {
	String[] columnValues = new String[3];
	TableItem tableItem = applicationTable.getItem(Index);
	columnValues[0] = tableItem.getText(0);
	columnValues[1] = tableItem.getText(1);
	columnValues[2] = tableItem.getText(2);
	
	return columnValues;
    }
}
