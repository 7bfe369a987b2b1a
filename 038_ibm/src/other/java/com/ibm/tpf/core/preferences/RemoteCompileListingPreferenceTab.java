/*
 * Builds a scrollable tab of compile listing checkboxes plus a listing filename field with a
 * browse button, and reports whether any of them changed since the last snapshot. createControl
 * must run before the other methods, since it creates every widget; it also records the filename
 * field (with a flag array) and the checkbox array in list, which callers read through getList.
 * saveToLastValues takes a snapshot, and isChanged compares the widgets with it, marks the
 * filename item's flag when the text differs, and takes a new snapshot on any change. The checkbox
 * listeners and validateEnableState tie the filename field and browse button to the LIST and
 * SOURCE checkboxes, and substituteVariables rewrites the filename through the substitution
 * engine.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.core.ui.composites.ISubstitutableComposite;
import com.ibm.tpf.core.util.BrowseUtil;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * This class fills the compile listing preferences tab
 */
public class RemoteCompileListingPreferenceTab 
	implements Listener, IEnabledComposite, ISubstitutableComposite
{

	private Listener container; 
	/**
	 * Engine used only by substituteVariables to expand variables in the filename text.
	 */
	private SubstitutionEngine subEngine = TPFCorePlugin.getEngine();

	private Composite entryTable;

	// listing group
	private Button AGGREGATECheckbox;
	private Button ATTRIBUTECheckbox;	  
	private Button FULLCheckbox;
	private Button OFFSETCheckbox;
	private Button SHOWINCCheckbox;
	private Button XREFCheckbox;
	private Button EXPMACCheckbox;
	Button LISTCheckbox;
	Button SOURCECheckbox;
	Text listFilenameText;
    /**
     * Two-slot array held by the filename's ItemWithArray: slot 0 starts as Boolean false and
     * isChanged sets it to true when the filename text differs from the snapshot; slot 1 starts
     * null.
     */
    private Object[] array_listFilenameText;
	Button listFilenameBrowseButton;

	// values as they last where saved
	private boolean last_AGGREGATECheckbox;
	private boolean last_ATTRIBUTECheckbox;
	private boolean last_FULLCheckbox;
	private boolean last_OFFSETCheckbox;
	private boolean last_SHOWINCCheckbox;
	private boolean last_XREFCheckbox;
	private boolean last_EXPMACCheckbox;
	private boolean last_LISTCheckbox;
	private boolean last_SOURCECheckbox;
	/**
	 * Stays null until saveToLastValues or substituteVariables runs, and isChanged calls equals on
	 * it, so one of those must run before isChanged.
	 */
	private String last_listFilenameText;

	/**
	 * Filled by createControl in a fixed order: the filename ItemWithArray first, then the Item
	 * holding the checkbox array; getList hands out this same Vector, not a copy.
	 */
	private Vector list;
	private String ID;

	/**
	 * Static, so every new instance overwrites the value that all instances share.
	 */
	public static String TRACEPREFIX = null;
	/**
	 * Thread that constructed the tab; it is passed to every trace call so trace lines can be
	 * matched to it.
	 */
	private Thread thread = null;

    /**
	 *  @param container Container listener of this page.
	 */
     public RemoteCompileListingPreferenceTab(Listener container) {
     	TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");

        thread = Thread.currentThread();
        if (TPFCorePlugin.DEBUG){
            TPFCorePlugin.writeTrace(this.getClass().getName(), " entered RemoteCompileListingPreferenceTab(SelectionListener container)", 300, thread);
        }
		 this.container = container;
		 list = new Vector();
	  
		 // Fixed page identifier returned by getID.
		 ID = new String("com.ibm.tpf.core.compileListing");
        if (TPFCorePlugin.DEBUG){
            TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting RemoteCompileListingPreferenceTab(SelectionListener container)", 300, thread);
        }
    }

	/**
	 * Creates the group and the child widgets
	 * and initializes them.
	**/
	 public Control createControl(Composite parent) {
         if (TPFCorePlugin.DEBUG){
             TPFCorePlugin.writeTrace(this.getClass().getName(), " entered createControl(Composite parent)", 300, thread);
         }
		// The tab's controls go into entryTable, which becomes the scroller's content; its size is
		// set at the end of createControl once all children exist.
		ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
        entryTable = new Composite(scrollComp, SWT.NONE);
				
        scrollComp.setContent(entryTable);			
        
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		entryTable.setLayout(layout);	
        entryTable.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		WorkbenchHelp.setHelp(entryTable,Resources.getHelpResourceString("remotecompile_listing"));
		  
		// Group with one column; it holds the checkbox composite and then the filename row below
		// it.
		Group ListingGroup = CommonControls.createGroup(entryTable, TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.Listing_2"), 1);
		  
		// create a composite to hold the controls
		// within the group
		Composite listingComposite = new Composite(ListingGroup, SWT.NONE);
		
		GridLayout listingCompositeGridLayout = new GridLayout();
		listingComposite.setLayout(listingCompositeGridLayout);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;  	// for resize both verticle and horisontally
		gridData.grabExcessVerticalSpace = true;	// for resize both verticle and horisontally
		// Indent sets the checkboxes in from the group border; the filename row gets no such
		// indent.
		gridData.horizontalIndent = 10;  // group the controls inside the group
		gridData.verticalAlignment = SWT.BEGINNING;
		listingComposite.setLayoutData(gridData);
		  
		// initialize the controls
		// row 1
		AGGREGATECheckbox = CommonControls.createCheckbox(listingComposite, TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.AGGREGATE_3"));
		// Each checkbox carries a plain string tag as its data; the filename field's data is
		// instead the ItemWithArray set in addWithArrayToList.
		AGGREGATECheckbox.setData("Compile_Button_AGGREGATE");
         
		  // row 2
		ATTRIBUTECheckbox = CommonControls.createCheckbox(listingComposite, TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.ATTRIBUTE_4"));
		ATTRIBUTECheckbox.setData("Compile_Button_ATTRIBUTE");
         
		  // row 3
		FULLCheckbox = CommonControls.createCheckbox(listingComposite, TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.FULL_5"));
		FULLCheckbox.setData("Compile_Button_FULL");
         
		 // row 4
		OFFSETCheckbox = CommonControls.createCheckbox(listingComposite, TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.OFFSETCheckbox_6"));
		OFFSETCheckbox.setData("Compile_Button_OFFSETCheckbox");
         
		 // row 5
		SHOWINCCheckbox = CommonControls.createCheckbox(listingComposite, TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.SHOWINC_7"));
		SHOWINCCheckbox.setData("Compile_Button_SHOWINC");
         
		  // row 6
		XREFCheckbox = CommonControls.createCheckbox(listingComposite, TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.XREF_8"));
		XREFCheckbox.setData("Compile_Button_XREF");
         
		   // row 7
		EXPMACCheckbox = CommonControls.createCheckbox(listingComposite, TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.EXPMAC_9"));
		EXPMACCheckbox.setData("Compile_Button_EXPMAC");
         
		// row 8
		LISTCheckbox = CommonControls.createCheckbox(listingComposite, TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.LIST_10"));
		// LIST and SOURCE use the same rule: the filename field and browse button are enabled if
		// either box is checked, so LIST off and SOURCE on still enables them.
		LISTCheckbox.addSelectionListener(new SelectionAdapter()
		  {
			 public void widgetSelected(SelectionEvent event)
			   {
				  listFilenameText.setEnabled(LISTCheckbox.getSelection() || SOURCECheckbox.getSelection());
				  listFilenameBrowseButton.setEnabled(LISTCheckbox.getSelection() || SOURCECheckbox.getSelection());
			   }// widgetSelected
		  });// listener 
		  
		LISTCheckbox.setData("Compile_Button_LIST");
		  
		  // row 9
		SOURCECheckbox = CommonControls.createCheckbox(listingComposite, TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.SOURCE_11"));
		SOURCECheckbox.addSelectionListener(new SelectionAdapter()
		  {
			 public void widgetSelected(SelectionEvent event)
			   {
				  listFilenameText.setEnabled(LISTCheckbox.getSelection() || SOURCECheckbox.getSelection());
				  listFilenameBrowseButton.setEnabled(LISTCheckbox.getSelection() || SOURCECheckbox.getSelection());
			   }// widgetSelected
		  });// listener 
		  
		SOURCECheckbox.setData("Compile_Button_SOURCE");

		// row 10
		Composite listFilenameComposite = new Composite(ListingGroup, SWT.NONE);
	  	GridLayout listFilenameGridLayout = new GridLayout();
	  	// Six equal-width columns hold the label, the text field and the browse button on one row.
	  	listFilenameGridLayout.numColumns = 6;
	  	listFilenameGridLayout.makeColumnsEqualWidth=true;
	  	listFilenameComposite.setLayout(listFilenameGridLayout);
	  	listFilenameComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	  	CommonControls.createLabel(listFilenameComposite, TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.Filename__12"));

	  	// listFilenameText must exist before any LIST or SOURCE click, since both listeners
	  	// dereference it.
	  	listFilenameText = CommonControls.createTextField(listFilenameComposite, 4);
        // The flag starts false; only isChanged ever sets it to true, and nothing shown resets it.
        array_listFilenameText = new Object[] {new Boolean(false), null};
        // This replaces the field's widget data with the ItemWithArray; isChanged casts getData
        // back to ItemWithArray, so the order matters.
        addWithArrayToList("Compile_Text_List_Filename", listFilenameText, array_listFilenameText);
        listFilenameBrowseButton = createBrowseButton(listFilenameComposite);

		// Listing buttons in display order; whoever reads list receives them in this order under
		// one name.
		Button[] lstButtons = {AGGREGATECheckbox,
							   ATTRIBUTECheckbox,
							   FULLCheckbox,
							   OFFSETCheckbox,
                               SHOWINCCheckbox,
							   XREFCheckbox,
							   EXPMACCheckbox,
							   LISTCheckbox,
							   SOURCECheckbox
							  };
		addToList("Compile_Buttons_Listing", lstButtons);

		// A ScrolledComposite does not size its content by itself, so without this the preferred
		// size would never be applied and the controls could stay invisible.
		Point compositeSize = entryTable.computeSize(SWT.DEFAULT,SWT.DEFAULT,false);
		entryTable.setSize(compositeSize);
        if (TPFCorePlugin.DEBUG){
            TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting createControl(Composite parent)", 300, thread);
        }
		// The scroller is returned, while setEnabled walks the children of entryTable inside it.
		return scrollComp;
	}

	/**
	 * The label is read with a key from the general tab's resource strings.
	 */
	private Button createBrowseButton(Composite parent){
		Button browseButton = new Button(parent, SWT.PUSH);
		browseButton.setText(TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.Browse..._6"));
		// The tab itself is registered for MouseUp, so the browse action runs through handleEvent
		// when the mouse button is released.
		browseButton.addListener(SWT.MouseUp,this);
		return browseButton;
	}

	/**
	 * Stores the item both on the widget's data and in list, so it can be reached from the widget
	 * and from the list.
	 */
	private void addWithArrayToList(String name, Object widget, Object[] array){
		ItemWithArray item = new ItemWithArray(name, widget, array);
	 	((Widget)widget).setData(item);
	 	list.add(item);
	}
	/**
	 * Adds a plain Item to list only; unlike addWithArrayToList it does not attach the item to any
	 * widget.
	 */
	private void addToList(String string,Object txt)
	  {
		 if (TPFCorePlugin.DEBUG){
		     TPFCorePlugin.writeTrace(this.getClass().getName(), " entered addToList(String string, Object txt)", 300, thread);
		 }
		 Item item = new Item(string, txt);
		 list.add(item);
		 if (TPFCorePlugin.DEBUG){
		     TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting addToList(String string, Object txt)", 300, thread);
		 }
	  }

	/**
	 * save the last values for comparison to see if values have changed
	 */
    public void saveToLastValues(){
		if (TPFCorePlugin.DEBUG){
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered saveToLastValues ()", 300, thread);
		}
		// Reads the current selection of all nine checkboxes and the filename text; isChanged
		// calls this again after every detected change.
		last_AGGREGATECheckbox		= AGGREGATECheckbox.getSelection();
		last_ATTRIBUTECheckbox		= ATTRIBUTECheckbox.getSelection();
		last_FULLCheckbox	 		= FULLCheckbox.getSelection();
		last_OFFSETCheckbox	 		= OFFSETCheckbox.getSelection();
		last_SHOWINCCheckbox 		= SHOWINCCheckbox.getSelection();
		last_XREFCheckbox	 		= XREFCheckbox.getSelection();
		last_EXPMACCheckbox			= EXPMACCheckbox.getSelection();
		last_LISTCheckbox			= LISTCheckbox.getSelection();
		last_SOURCECheckbox			= SOURCECheckbox.getSelection();
		last_listFilenameText		= listFilenameText.getText();
		if (TPFCorePlugin.DEBUG){
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting saveToLastValues ()", 300, thread);
		}
	}

	/**
	 * checks whether any value differs from the last saved values;
	 * if so, the last values are saved again
	 */
    public boolean isChanged(){
		// The filename is checked first, then the checkboxes in a fixed order, returning at the
		// first difference after taking a new snapshot. For example, toggling only XREF makes the
		// first five checkbox checks equal and the XREF check differ, so it returns true; a second
		// call with no further edits returns false.
		boolean changed = false;
		Boolean trueFlag = new Boolean(true);

		if (!last_listFilenameText.equals(listFilenameText.getText())){
			// The flag is set on the array held by the item, which is the same array stored in
			// array_listFilenameText.
			Object[] array = ((ItemWithArray)listFilenameText.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}

		  // if changes have been made, then no need to go any further.
		if (changed){
			saveToLastValues();
			return true;
		}

		if (TPFCorePlugin.DEBUG){
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered isChanged()", 300, thread);
		}

		if (last_AGGREGATECheckbox != 	AGGREGATECheckbox.getSelection()){
			saveToLastValues();
			return true;
		}

		if (last_ATTRIBUTECheckbox != 	ATTRIBUTECheckbox.getSelection()){
			saveToLastValues();
			return true;
		}

		if (last_FULLCheckbox != 	FULLCheckbox.getSelection()){
			saveToLastValues();
			return true;
		}

		if (last_OFFSETCheckbox != 	OFFSETCheckbox.getSelection()){
			saveToLastValues();
			return true;
		}

		if (last_SHOWINCCheckbox != 	SHOWINCCheckbox.getSelection()){
			saveToLastValues();
			return true;
		}

		if (last_XREFCheckbox != 	XREFCheckbox.getSelection()){
			saveToLastValues();
			return true;
		}

		if (last_EXPMACCheckbox != 	EXPMACCheckbox.getSelection()){
			saveToLastValues();
			return true;
		}

		if (last_LISTCheckbox != 	LISTCheckbox.getSelection()){
			saveToLastValues();
			return true;
		}

		if (last_SOURCECheckbox != 	SOURCECheckbox.getSelection()){
			saveToLastValues();
			return true;
		}

		if (TPFCorePlugin.DEBUG){
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting isChanged()", 300, thread);
		}
		// No value differs from the snapshot, so the snapshot is left untouched.
		return false;
	}

    /**
	 * Validates the contents of the page.
	 * @return a system message object that indicates the status
	 * of the page contents, or null if there is nothing to report.
	 */
    public SystemMessage verifyPageContents()
	 {
        if (TPFCorePlugin.DEBUG){
            TPFCorePlugin.writeTrace(this.getClass().getName(), " entered verifyPageContents()", 300, thread);
        }
		// No field is checked here, so the result is always null.
		SystemMessage msg = null;
		if (TPFCorePlugin.DEBUG){
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting verifyPageContents()", 300, thread);
		}
		return msg;
	}

      public void handleEvent(Event event) {
       // Only MouseUp is handled; any other event type is ignored.
       switch (event.type) {
           case SWT.MouseUp:
        	   handleMouseUp(event);
               break;
        }
    }

	/**
	* handle events from this page
	*/
    private void handleMouseUp(Event event){
		Widget widget = event.widget;

		String browsedValue = "";
		// Only the browse button is acted on; MouseUp from any other widget does nothing.
		if (widget == listFilenameBrowseButton){
			FilterGroup list_file_group = new FilterGroup(TPFCoreAccessor.getString("Listing.Files"), TPFCoreAccessor.getString("Listing.Files.Extension"));
			browsedValue = BrowseUtil.browseForRemoteFileOrFolder(listFilenameBrowseButton.getShell(), 2, false, new FilterGroup[]{list_file_group});
			// An empty browse result leaves the current filename text unchanged.
			if (browsedValue.length() > 0){
				listFilenameText.setText(browsedValue);
			}
		}
	}

	/**
	 * Return the ID of the page. 
	 */
    public String getID()
	{
		return ID;
	}

	/**
	 * Returns the live Vector, so changes made by callers are seen by this tab as well.
	 */
	public Vector getList()
	{
		return list;
	}
	/**
	 * Adds an empty label spanning columnSpan grid columns to take up space in a GridLayout.
	 */
	protected void createSpacer(Composite composite, int columnSpan) {
		if (TPFCorePlugin.DEBUG){
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered createSpacer(Composite composite, int columnSpan)", 300, thread);
		}
		Label label = new Label(composite, SWT.NONE);
		GridData gd = new GridData();
		gd.horizontalSpan = columnSpan;
		label.setLayoutData(gd);
		if (TPFCorePlugin.DEBUG){
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting createSpacer(Composite composite, int columnSpan)", 300, thread);
		}
	}

	public Button getAGGREGATECheckbox(){
		return this.AGGREGATECheckbox;
	}
	public Button getATTRIBUTECheckbox(){
		return this.ATTRIBUTECheckbox;
	}	  
	public Button getEXPMACCheckbox(){
		return this.EXPMACCheckbox;	 
	}	
	public Button getFULLCheckbox(){
		return this.FULLCheckbox;	 
	}	
	public Button getLISTCheckbox(){
		return this.LISTCheckbox;	 
	}	
	public Text getListFilenameText(){
		return this.listFilenameText;	 
	}	
	public Button getOFFSETCheckbox(){
		return this.OFFSETCheckbox;	 
	}	
	public Button getSHOWINCCheckbox(){
		return this.SHOWINCCheckbox;	 
	}	
	public Button getSOURCECheckbox(){
		return this.SOURCECheckbox;	 
	}	
	public Button getXREFCheckbox(){
		return this.XREFCheckbox;	 
	}

	/**
	 * Applies the same LIST-or-SOURCE rule as the two checkbox listeners, for cases where the
	 * boxes were set without a click.
	 */
	public void validateEnableState()
   {
	  if (TPFCorePlugin.DEBUG){
		  TPFCorePlugin.writeTrace(this.getClass().getName(), " entered validateEnableState()", 300, thread);
	  }
	  listFilenameText.setEnabled(LISTCheckbox.getSelection() || SOURCECheckbox.getSelection());
	  listFilenameBrowseButton.setEnabled(LISTCheckbox.getSelection() || SOURCECheckbox.getSelection());
	  if (TPFCorePlugin.DEBUG){
		  TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting validateEnableState()", 300, thread);
	  }
   }

	/**
	 * Sets every control under entryTable to the given state, recursing through nested composites
	 * before setting each child itself. This blanket pass also enables the filename field and
	 * browse button, so when enabling, validateEnableState reapplies the LIST-or-SOURCE rule; with
	 * both boxes unchecked they end up disabled again.
	 */
	public void setEnabled(boolean set)
	{
		// This local array hides the list field within the method.
		Control[] list = entryTable.getChildren();
		for (int i=0; i<list.length; i++)
	   {
		  if (list[i] instanceof Composite)
		    {
			 setEnabledHelper((Composite)list[i], set);
		    }// instanceof
		  list[i].setEnabled(set);
	   }// for
		// call to ensure certain fields inter-relationship is retained
		if (set)
		{
			validateEnableState();
		}
	}

	/**
	 * Depth-first: a composite's children are set before the composite itself, at every level.
	 */
	private void setEnabledHelper(Composite control, boolean set)
	{
		Control[] list = control.getChildren();
		for (int i=0; i<list.length; i++)
		{
		 if (list[i] instanceof Composite)
		 {
			 setEnabledHelper((Composite)list[i], set);
		 }// instanceof
			list[i].setEnabled(set);
		}// for
	}

    /**
     * The substituted text is stored both in the field and in last_listFilenameText, so isChanged
     * does not count the substitution as a user change.
     */
    public void substituteVariables(StructuredSelection resource)
	{
		String result = subEngine.parse(listFilenameText.getText(),resource, null);
		listFilenameText.setText(result);
		last_listFilenameText = result;
		
	}
}
