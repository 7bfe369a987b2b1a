/*
 * Shows a makefile's settings as a tabbed property page and writes them back when the user presses
 * OK. createContents builds a scrolling tab folder with a program tab, six source-segment tabs, an
 * external-reference tab and an advanced tab, then fills every tab from the loaded makefile. Tabs
 * report changes through handleEvent, which enables or disables source tabs, copies option
 * overrides to related tabs and revalidates the page. performOk hands all nine tabs to a generator
 * that writes the file under a busy cursor. Page validity rests on the program tab alone.
 */
package com.ibm.tpf.core.make.ui.properties;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.make.Resources;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.make.TPFMakefileContentObject;
import com.ibm.tpf.core.make.TPFMakefileGenerator;
import com.ibm.tpf.core.make.TPFMakefileLoader;
import com.ibm.tpf.core.make.ui.composites.TPFMakefileExternalReferenceTab;
import com.ibm.tpf.core.make.ui.composites.TPFMakefileOtherTab;
import com.ibm.tpf.core.make.ui.composites.TPFMakefileProgramTab;
import com.ibm.tpf.core.make.ui.composites.TPFMakefileSourceSegmentTab;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * The page implements the container, message-handler and listener interfaces so that it can pass
 * itself to every tab it creates.
 */
public class TPFMakefilePropertiesPage extends PropertyPage implements IWorkbenchPropertyPage, IBuildTargetContainer, IMessageChangeHandler, Listener {

	/**
	 * Set in createContents from the page element and null before then; it supplies the makefile
	 * path, the generator's arguments and the parent container.
	 */
	private TPFFile selectedResource;
	/**
	 * Path of the makefile being edited; it is read by the loader and returned as the build target
	 * path.
	 */
	private ConnectionPath makefile;
	private TabFolder tabFolder;
	private TPFMakefileProgramTab programTab;
	/**
	 * The six source-segment tabs differ by the integer given to their constructor: 0 for C, 1 for
	 * CPP, 2 for ASM, 3 for SQC, 4 for SQA and 5 for SBT.
	 */
	private TPFMakefileSourceSegmentTab CsourceSegmentTab;
	private TPFMakefileSourceSegmentTab CPPsourceSegmentTab;
	private TPFMakefileSourceSegmentTab ASMsourceSegmentTab;
	private TPFMakefileExternalReferenceTab externalRefTab;
	private TPFMakefileOtherTab otherTab;
	private Composite mainComposite;
	private TPFMakefileSourceSegmentTab SQCsourceSegmentTab;
	private TPFMakefileSourceSegmentTab SQAsourceSegmentTab;
	private TPFMakefileSourceSegmentTab SBTsourceSegmentTab;

	@Override
	protected Control createContents(Composite parent) {
		
		// The cast assumes the page was opened on a TPFFile; any other element throws
		// ClassCastException here.
		selectedResource = ((TPFFile)getElement());		
		makefile = selectedResource.getFileDescriptionAsConnectionPath();

		ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
		// A single-column composite is the scrolled content, and every tab is built inside it.
		mainComposite = CommonControls.createComposite(scrollComp, 1);
		scrollComp.setContent(mainComposite);
		
		// Tabs are built before the dialog font is applied and the size is computed, so the
		// measured size includes them.
		createTPFMakeComposite();

		Dialog.applyDialogFont(mainComposite);

		// The content's preferred size is set explicitly because the scrolled composite does not
		// size its content itself; scrollbars appear when this size exceeds the visible area.
		Point compositeSize = mainComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		mainComposite.setSize(compositeSize);

		CommonControls.activateScrollListeners(scrollComp, mainComposite);

		return scrollComp;
	}
	
	private void createTPFMakeComposite() {
		
		// The tab folder fills the page width and is indented by 10.
		this.tabFolder = new TabFolder(this.mainComposite, SWT.NONE);
		GridData g = new GridData (GridData.FILL_HORIZONTAL);
		this.tabFolder.setLayoutData(g);
		CommonControls.indent(this.tabFolder, 10);

		TabItem tab;
		Composite composite;

		tab = new TabItem(this.tabFolder, SWT.NONE);
		tab.setText(TPFMakeResouces.getString("Program.Tab")); //$NON-NLS-1$
		// The page is passed in all three constructor slots, so each tab reports its changes back
		// to handleEvent here.
		this.programTab = new TPFMakefileProgramTab(this, this, this);
		composite = (Composite) this.programTab.createControl(this.tabFolder);
		PlatformUI.getWorkbench().getHelpSystem()
		.setHelp(composite, Resources.getHelpResourceString("programtype")); //$NON-NLS-1$
		tab.setControl(composite);
		
		tab = new TabItem(this.tabFolder, SWT.NONE);
		tab.setText(TPFMakeResouces.getString("Source.Tab.ASM")); //$NON-NLS-1$
		// The ASM tab is created second, so it sits right after the program tab even though its
		// type code is 2.
		this.ASMsourceSegmentTab = new TPFMakefileSourceSegmentTab(this, this, this, 2);
		Composite ASMsrcSegmentComposite = (Composite) this.ASMsourceSegmentTab.createControl(this.tabFolder);
		PlatformUI.getWorkbench().getHelpSystem()
		.setHelp(ASMsrcSegmentComposite, Resources.getHelpResourceString("asmsource")); //$NON-NLS-1$
		tab.setControl(ASMsrcSegmentComposite);

		tab = new TabItem(this.tabFolder, SWT.NONE);
		tab.setText(TPFMakeResouces.getString("Source.Tab.C")); //$NON-NLS-1$
		this.CsourceSegmentTab = new TPFMakefileSourceSegmentTab(this, this, this, 0);
		Composite CsrcSegmentComposite = (Composite) this.CsourceSegmentTab.createControl(this.tabFolder);
		PlatformUI.getWorkbench().getHelpSystem()
		.setHelp(CsrcSegmentComposite, Resources.getHelpResourceString("csource")); //$NON-NLS-1$
		tab.setControl(CsrcSegmentComposite);
		
		tab = new TabItem(this.tabFolder, SWT.NONE);
		tab.setText(TPFMakeResouces.getString("Source.Tab.CPP")); //$NON-NLS-1$
		this.CPPsourceSegmentTab = new TPFMakefileSourceSegmentTab(this, this, this, 1);
		Composite CPPsrcSegmentComposite = (Composite) this.CPPsourceSegmentTab.createControl(this.tabFolder);
		PlatformUI.getWorkbench().getHelpSystem()
		.setHelp(CPPsrcSegmentComposite, Resources.getHelpResourceString("cppsource")); //$NON-NLS-1$
		tab.setControl(CPPsrcSegmentComposite);
		
		tab = new TabItem(this.tabFolder, SWT.NONE);
		tab.setText(TPFMakeResouces.getString("Source.Tab.SQC")); //$NON-NLS-1$
		this.SQCsourceSegmentTab = new TPFMakefileSourceSegmentTab(this, this, this, 3);
		Composite SQCsrcSegmentComposite = (Composite) this.SQCsourceSegmentTab.createControl(this.tabFolder);
		PlatformUI.getWorkbench().getHelpSystem()
		.setHelp(SQCsrcSegmentComposite, Resources.getHelpResourceString("sqcsource")); //$NON-NLS-1$
		tab.setControl(SQCsrcSegmentComposite);
		
		tab = new TabItem(this.tabFolder, SWT.NONE);
		tab.setText(TPFMakeResouces.getString("Source.Tab.SQA")); //$NON-NLS-1$
		this.SQAsourceSegmentTab = new TPFMakefileSourceSegmentTab(this, this, this, 4);
		Composite SQAsrcSegmentComposite = (Composite) this.SQAsourceSegmentTab.createControl(this.tabFolder);
		PlatformUI.getWorkbench().getHelpSystem()
		.setHelp(SQAsrcSegmentComposite, Resources.getHelpResourceString("sqasource")); //$NON-NLS-1$
		tab.setControl(SQAsrcSegmentComposite);
		
		tab = new TabItem(this.tabFolder, SWT.NONE);
		tab.setText(TPFMakeResouces.getString("Source.Tab.SBT")); //$NON-NLS-1$
		this.SBTsourceSegmentTab = new TPFMakefileSourceSegmentTab(this, this, this, 5);
		Composite SBTsrcSegmentComposite = (Composite) this.SBTsourceSegmentTab.createControl(this.tabFolder);
		PlatformUI.getWorkbench().getHelpSystem()
		.setHelp(SBTsrcSegmentComposite, Resources.getHelpResourceString("sbtsource")); //$NON-NLS-1$
		tab.setControl(SBTsrcSegmentComposite);

		tab = new TabItem(this.tabFolder, SWT.NONE);
		tab.setText(TPFMakeResouces.getString("External.References.Tab")); //$NON-NLS-1$
		this.externalRefTab =  new TPFMakefileExternalReferenceTab(this, this, this);
		Composite externalRefComposite = (Composite) this.externalRefTab.createControl(this.tabFolder);
		PlatformUI.getWorkbench().getHelpSystem()
		.setHelp(externalRefComposite, Resources.getHelpResourceString("externalref")); //$NON-NLS-1$
		tab.setControl(externalRefComposite);

		tab = new TabItem(this.tabFolder, SWT.NONE);
		tab.setText(TPFMakeResouces.getString("Advanced.Tab")); //$NON-NLS-1$
		this.otherTab =  new TPFMakefileOtherTab(this, this, this);
		Composite otherComposite = (Composite) this.otherTab.createControl(this.tabFolder);
		PlatformUI.getWorkbench().getHelpSystem()
		.setHelp(otherComposite, Resources.getHelpResourceString("advanced")); //$NON-NLS-1$
		tab.setControl(otherComposite);
		//Finally, load data from Makefile
		loadContentFromMakefile();	
		
	}
	
	/**
	 * Must run only after every tab field is assigned, because it calls loadFromFile on each of
	 * them; createTPFMakeComposite therefore calls it last.
	 */
	private void loadContentFromMakefile() {
		TPFMakefileContentObject makefileContentObject = TPFMakefileLoader.load(makefile);		
		// When the loader returns null, each tab keeps the values its createControl set up.
		if (makefileContentObject != null) {
			programTab.loadFromFile(makefileContentObject);			
			this.CsourceSegmentTab.loadFromFile(makefileContentObject);			
			this.CPPsourceSegmentTab.loadFromFile(makefileContentObject);
			this.ASMsourceSegmentTab.loadFromFile(makefileContentObject);
			this.externalRefTab.loadFromFile(makefileContentObject);
			this.otherTab.loadFromFile(makefileContentObject);
			this.SQCsourceSegmentTab.loadFromFile(makefileContentObject);
			this.SQAsourceSegmentTab.loadFromFile(makefileContentObject);
			this.SBTsourceSegmentTab.loadFromFile(makefileContentObject);
		}
		
	}

	/**
	 * @see com.ibm.tpf.core.ui.composites.IBuildTargetContainer#getBuildTargetPath()
	 */
	@Override
	public ConnectionPath getBuildTargetPath() {
		// Null until createContents has run.
		return makefile;
	}
	
	/**
	 * @see com.ibm.tpf.core.ui.composites.IBuildTargetContainer#isPreferenceOrProjectComposite()
	 */
	public boolean isPreferenceOrProjectComposite() {
		// Tells the tabs they sit in a file's property page rather than in a preference or project
		// page.
		return false;
	}
	
	/**
	 * @see com.ibm.tpf.core.ui.composites.IBuildTargetContainer#loadProjectFile(ConnectionPath)
	 * It does not apply here.
	 */
	public void loadProjectFile(ConnectionPath projectFile) {
	}
	
	// IMessageChangeHandler
	public void handleMessageChange(BrowseAreaChangeEvent event_details) {
		// n/a
	}
	
	// called from Tab Controls
	/*
	 * Handle a selection event in one of the panels
	 */
	@Override
	public void handleEvent(Event event) {
		
		// The tabs choose the event type codes. For example, a type 3 event enables the ASM tab
		// and disables the other five source tabs.
		switch (event.type) {
		
		// all source segment tabs enabled
		case 0:
			// Code 0 turns every source-segment tab back on.
			ASMsourceSegmentTab.setEnabled(true);
			CsourceSegmentTab.setEnabled(true);
			CPPsourceSegmentTab.setEnabled(true);
			SQCsourceSegmentTab.setEnabled(true);
			SQAsourceSegmentTab.setEnabled(true);
			SBTsourceSegmentTab.setEnabled(true);
			break;
		
		// only the assembler source segment tab enabled
		case 2:
		// Codes 2, 3 and 4 are handled alike, leaving the ASM tab as the only enabled source tab.
		case 3:
		case 4:
			ASMsourceSegmentTab.setEnabled(true);
			CsourceSegmentTab.setEnabled(false);
			CPPsourceSegmentTab.setEnabled(false);
			SQCsourceSegmentTab.setEnabled(false);
			SQAsourceSegmentTab.setEnabled(false);
			SBTsourceSegmentTab.setEnabled(false);
			break;
		
		// compile option overrides changed
		case 10:
			// Code 10 forwards the event detail and data to the C and SQC tabs only, not to the
			// CPP tab. The data must be a Vector or the cast throws.
			CsourceSegmentTab.synchOverrideForAllOptions(event.detail, (Vector)event.data);
			SQCsourceSegmentTab.synchOverrideForAllOptions(event.detail, (Vector)event.data);
			break;	
		
		// assemble option overrides changed
		case 20:
			// Code 20 forwards the same detail and data to the ASM, SQA and SBT tabs.
			ASMsourceSegmentTab.synchOverrideForAllOptions(event.detail, (Vector)event.data);
			SQAsourceSegmentTab.synchOverrideForAllOptions(event.detail, (Vector)event.data);
			SBTsourceSegmentTab.synchOverrideForAllOptions(event.detail, (Vector)event.data);
			break;

		// Any other code changes no tab, but the page is still revalidated below.
		default:
			break;
		}
		//revalidate the page after every change, not just the active tab
		setValid(verifyPageContents() == null);
				
	}
	
	// perform Ok
	@Override
	public boolean performOk() {
		// The tabs are passed in a fixed order, the program tab first and then ASM, C, CPP, SQC,
		// SQA, SBT, external references and advanced.
		TPFMakefileGenerator generator = new TPFMakefileGenerator(
			programTab,
			ASMsourceSegmentTab,
			CsourceSegmentTab,
			CPPsourceSegmentTab,
			SQCsourceSegmentTab,
			SQAsourceSegmentTab,
			SBTsourceSegmentTab,
			externalRefTab,
			otherTab
		);
		
		if (generator != null) {
			// The result goes into a one-element array because the anonymous Runnable can only
			// capture effectively final locals, so it writes into the array instead of assigning a
			// local.
			final boolean[] retValueArray = new boolean[1]; // just an easy way to get a return value from the innards of BusyIndicator
			retValueArray[0] = false;
			// showWhile runs the Runnable on the calling thread and shows a busy cursor until
			// generate finishes, so the array holds the result by the next line.
			BusyIndicator.showWhile(getApplyButton().getDisplay(),
				new Runnable() {
					@Override
					public void run() {
						// The selected file is given as both generator arguments.
						retValueArray[0] = generator.generate(selectedResource,selectedResource); 
					}
				}
			);
			// If generate returns false, performOk returns false, so the OK request is refused and
			// the dialog stays open.
			return retValueArray[0];	
		}
		else
			return super.performOk();
	}
	
	// verify contents immediately after a content change event
	
	private SystemMessage verifyPageContents() {

		//Only the program tab is validated
		SystemMessage msg = this.programTab.verifyPageContents();
		// Validation also updates the page message, showing the level-one text of the error or
		// clearing it when the program tab is valid.
		if (msg != null){
			setMessage(msg.getLevelOneText());
		}
		else {
			setMessage(null);
		}
		return msg;
	
	}
	/**
	* Tests if the page contents are valid.
	* verifyPageContents() is the determinant
	*/
	@Override
	public boolean isValid() {
		// Each call runs validation again, so it also refreshes the page message as a side effect.
		if (verifyPageContents() == null) {
			return true;
		} else {
			return false;
		}
	}	
	
	@Override
	public TPFContainer getTPFContainer() {
		// Returns the container that holds the selected makefile.
		return selectedResource.getParentTPFContainer();
	}
}
