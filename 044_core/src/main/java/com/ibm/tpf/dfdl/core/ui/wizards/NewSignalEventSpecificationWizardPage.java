/*
 * Wizard page for the details of a signal event specification, built on
 * CommonEventSpecificationWizardPage, whose shared controls fill a two-column composite inside a
 * vertically scrolling area. In edit mode, populateFields reads the file at the hosting wizard's
 * connection path. It parses the file with a validating, namespace-aware parser and copies the
 * evesspec elements and root attributes into the inherited setters. Completeness rests on
 * isPageCompleteCommonChecks. updateEnabledState, the Add button listener and the end of loading
 * all pass its result to setPageComplete. Read and parse failures go to failLoad instead of
 * filling fields.
 */
package com.ibm.tpf.dfdl.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.dfdl.core.common.ITDDTConstants;
import com.ibm.tpf.dfdl.core.common.Resources;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Details page of the New Signal Event Specification wizard, used for defining the
 * details of the event specification.
 * 
 */
public class NewSignalEventSpecificationWizardPage extends CommonEventSpecificationWizardPage implements
        ITDDTConstants
{
	/**
	 * Creates the details page of the wizard.
	 */
	public NewSignalEventSpecificationWizardPage(String pageName, boolean isEditMode)
	{
		super(pageName, isEditMode, 1);
		this.editMode = isEditMode;
		// The default message comes from the wizard resource bundle rather than from a plugin
		// message.
		defaultMsg = TDDTWizardsResources.getString("NewTDDTBusinessEventsSpecificationWizard.page.default.msg");
	}

	/**
	 * Creates the page, including the controls.
	 */
	public void createControl(Composite parent)
	{
		// get a Scrolled Composite
		final ScrolledComposite scrolledComp = new ScrolledComposite(parent, SWT.V_SCROLL);
		scrolledComp.setExpandHorizontal(true);
		scrolledComp.setExpandVertical(true);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(scrolledComp);

		final Composite comp = new Composite(scrolledComp, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(comp);

		// set up for two columns
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(comp);

		// we set the composite as the control for the scrolled composite
		scrolledComp.setContent(comp);
		
		// This listener takes care of shrinking detail widgets to their smallest possible size (provided by preferred
		// size widget initially)
		// and this will put in the scrolling
		scrolledComp.addControlListener(new ControlAdapter()
		{
			// Each resize recomputes the minimum size at the current client width, so content
			// wraps to the visible width and only height can overflow. For example, a
			// 400-pixel-wide area asks comp for its height at width 400 and scrolls if that is
			// taller than the area.
			public void controlResized(ControlEvent e)
			{
				Rectangle r = scrolledComp.getClientArea();
				scrolledComp.setMinSize(comp.computeSize(r.width, SWT.DEFAULT));
			}
		});

		// The shared controls come from the parent class and must exist before updateEnabledState
		// and populateFields use them.
		addCommonContent(comp);

		setControl(scrolledComp);

		// Set the help context id for this page.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(scrolledComp, com.ibm.tpf.dfdl.core.common.Resources.getHelpResourceString("wizardEvSpecCommonPage")); //$NON-NLS-1$
		
		// Sets the initial completion state; in edit mode populateFields recomputes it after
		// filling the fields.
		updateEnabledState();  //refresh the page state
		
		// check whether we're in edit mode
		if (editMode)
		{
			populateFields();
		}
	}

	private void populateFields()
	{
		// Loads only under the internal NewSignalEventSpecificationWizard, which supplies the
		// file's connection path; other wizards leave the fields at their defaults.
		if (getWizard() instanceof com.ibm.tpf.dfdl.core.internal.ui.wizards.NewSignalEventSpecificationWizard)
		{
			ConnectionPath connectionPath = ((com.ibm.tpf.dfdl.core.internal.ui.wizards.NewSignalEventSpecificationWizard) getWizard())
					.getConnectionPath();

			DocumentBuilderFactory factory;
			DocumentBuilder builder;
			try
			{
				factory = DocumentBuilderFactory.newInstance();
				// Namespace awareness is required for the getElementsByTagNameNS lookups, and
				// external entities are disabled so the parser does not resolve them.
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
				// The text is converted to bytes with the platform default charset.
				ByteArrayInputStream inputStream = new ByteArrayInputStream(fileContent.getBytes());
				Document xmlDocument = builder.parse(inputStream);
				// The root element carries the expiry, priority and persistent attributes read
				// below.
				Element root = xmlDocument.getDocumentElement();

				// getElementsByTagNameNS searches the whole document in order, so each
				// single-valued field takes its first match, trimmed. Optional fields are set only
				// when a match exists.
				NodeList xmlNodeList = xmlDocument.getElementsByTagNameNS(
						"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", "esName");
				setEventSpecificationName(xmlNodeList.item(0).getTextContent().trim());
				
				xmlNodeList = xmlDocument.getElementsByTagNameNS(
						"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", "esDescription");
				if (xmlNodeList.getLength() > 0)
				{
					setEventSpecificationDesc(xmlNodeList.item(0).getTextContent().trim());
				}
				
				Node rootAttrib = root.getAttributes().getNamedItem("expiry");
				if (rootAttrib != null)
				{
					setEventSpecificationExpiry(rootAttrib.getTextContent().trim());
				}
				rootAttrib = root.getAttributes().getNamedItem("priority");
				if (rootAttrib != null)
				{
					setEventSpecificationPriority(rootAttrib.getTextContent().trim());
				}
				
				// An absent attribute becomes the empty string, so the comparison below needs no
				// null check.
				rootAttrib = root.getAttributes().getNamedItem("persistent");
				String persistent = (rootAttrib != null) ? rootAttrib.getTextContent().trim() : "";
				// Matching ignores case: "yes" or "YES" gives 1, "no" gives 2, and anything else,
				// including an absent attribute or "maybe", gives 3.
				if (persistent.equalsIgnoreCase("YES"))
				{
					setEvenSpecificationPersistence(1);
				}
				else if (persistent.equalsIgnoreCase("NO"))
				{
					setEvenSpecificationPersistence(2);
				}
				else 
				{
					// This is a default value.  Default for persistance based on event type.
					setEvenSpecificationPersistence(3);
				}
				
				xmlNodeList = xmlDocument.getElementsByTagNameNS(
						"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", "esApplicationEnrichmentProgram");
				if (xmlNodeList.getLength() > 0)
				{
					setEventSpecApplicationEnrichmentProg(xmlNodeList.item(0).getTextContent().trim());
				}
				
				xmlNodeList = xmlDocument.getElementsByTagNameNS(
						"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", "esDispatchEnrichmentProgram");
				if (xmlNodeList.getLength() > 0)
				{
					setEventSpecDispatchEnrichmentProg(xmlNodeList.item(0).getTextContent().trim());
				}
				
				// esErrorQueue and the esErrorPersistent attribute
				xmlNodeList = xmlDocument.getElementsByTagNameNS(
						"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", "esErrorQueue");
				// Error persistence and expiry are read only when an esErrorQueue element exists;
				// otherwise their setters are not called at all.
				if (xmlNodeList.getLength() > 0)
				{
					setEventSpecificationErrorQueueName(xmlNodeList.item(0).getTextContent().trim());
					// esErrorPersistent maps to 1, 2 or 3 the same way as the root persistent
					// attribute.
					Node persistAttrib = xmlNodeList.item(0).getAttributes().getNamedItem("esErrorPersistent");
					persistent = (persistAttrib != null) ? persistAttrib.getTextContent().trim() : "";
					if (persistent.equalsIgnoreCase("YES"))
					{
						setEventSpecificationErrorPersistence(1);
					}
					else if (persistent.equalsIgnoreCase("NO"))
					{
						setEventSpecificationErrorPersistence(2);
					}
					else 
					{
						// This is a default value.  Default for persistance based on event type.
						setEventSpecificationErrorPersistence(3);
					}
					
					// set esErrorExpiry if present in the XML file
					Node expiryAttrib = xmlNodeList.item(0).getAttributes().getNamedItem("esErrorExpiry");
					// Without an esErrorExpiry attribute the expiry setter is skipped; when the
					// attribute is present, its value is passed untrimmed, unlike the other
					// fields.
					if(expiryAttrib != null)
					{
						String expiry = expiryAttrib.getTextContent();
						if(expiry != null)
						{
							setEventSpecificationErrorExpiry(xmlNodeList.item(0).getAttributes().getNamedItem("esErrorExpiry").getTextContent());
						}
						else
						{
							setEventSpecificationErrorExpiry(null);
						}
					}
				}
				
				// esEventErrorProgram
				xmlNodeList = xmlDocument.getElementsByTagNameNS(
						"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", "esEventErrorProgram");
				if (xmlNodeList.getLength() > 0)
				{
					setEventSpecificationErrorProg(xmlNodeList.item(0).getTextContent().trim());
				}
				
				// esDispatchQueueName
				xmlNodeList = xmlDocument.getElementsByTagNameNS(
						"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", "esDispatchQueueName");
				if (xmlNodeList.getLength() > 0)
				{
					setEventSpecificationDispatchQueueName(xmlNodeList.item(0).getTextContent().trim());
				}
				
				// esDispatchAdapterList, only the first 64 adapters are kept
				xmlNodeList = xmlDocument.getElementsByTagNameNS(
						"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", "esDispatchAdapter");
				// Every match is visited, but only indexes 0 to 63 are added. For example, 70
				// esDispatchAdapter elements give 64 entries, and none gives an empty list that is
				// still set.
				Vector<String> daListVect = new Vector<String>();
				for(int i=0;i<xmlNodeList.getLength();i++)
				{
					if(i<64)
					{
						daListVect.add(xmlNodeList.item(i).getTextContent().trim());
					}
				}
				setEventSpecificationDispatchAdapterList(daListVect);
				
				// esEventMessageFormat
				xmlNodeList = xmlDocument.getElementsByTagNameNS(
						"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", "esEventMessageFormat");
				if (xmlNodeList.getLength() > 0)
				{
					setEventMessageFormat(xmlNodeList.item(0).getTextContent().trim());
				}
				
				// Reached only after every field is set, so completion reflects the loaded values.
				setPageComplete(isPageComplete());
			}
			catch (ParserConfigurationException e)
			{
				e.printStackTrace();
				// All three exceptions come from parser setup, reading or parsing, which finish
				// before any setter runs, so no field is left partly loaded.
				failLoad(e);
			}
			catch (SAXException e)
			{
				e.printStackTrace();
				failLoad(e);
			}
			catch (IOException e)
			{
				e.printStackTrace();
				failLoad(e);
			}
		}

	}

	/**
	 * Shows this page's help context directly, then runs the inherited help handling.
	 */
	public void performHelp()
	{
		PlatformUI.getWorkbench().getHelpSystem().displayHelp(com.ibm.tpf.dfdl.core.common.Resources.getHelpResourceString("wizardEvSpecCommonPage")); //$NON-NLS-1$
		super.performHelp();
	}
	
	
	/**
	 * Pressing Add on the dispatch adapter list reruns updateEnabledState, so a new adapter
	 * updates completion at once.
	 */
	public void addSelectionListenerToAddButton()
	{
		//when item is added update the state of widgets
		eventSpecDispatchAdaptersList.getAddButton().addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent event)
			{
				updateEnabledState();
			}

			public void widgetDefaultSelected(SelectionEvent event)
			{
				//do nothing
			}
		});
	}
		
	protected void updateEnabledState()
	{
		setPageComplete(isPageComplete());
	}
	
	  /**
	   * The common checks run first; only when they pass is the error message cleared here,
	   * otherwise the method returns false without touching it.
	   */
	  public boolean isPageComplete()
	    {
		if(!isPageCompleteCommonChecks())
		{
		    return false;
		}
		
		setErrorMessage(null);
			
		return true;
	    }

}// end NewSignalEventSpecificationWizardPage
