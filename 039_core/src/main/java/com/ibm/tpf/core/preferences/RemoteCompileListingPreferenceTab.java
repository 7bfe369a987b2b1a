/*
 * Builds a preference tab of nine compile-listing checkboxes plus a listing filename field with a
 * remote browse button, and records these widgets in a named list that callers read through
 * getList and store under getID. The filename field and its browse button are enabled only while
 * LIST or SOURCE is checked; both checkbox listeners and validateEnableState apply that same rule.
 * saveToLastValues snapshots the widget state and isChanged compares the widgets against that
 * snapshot, raising a flag for a filename edit and taking a new snapshot whenever it reports a
 * change. createControl must run before any method that reads widgets, and the stored filename
 * must be set by saveToLastValues or substituteVariables before isChanged is called.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.core.ui.composites.ISubstitutableComposite;
import com.ibm.tpf.core.util.BrowseUtil;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Implements Listener so the browse button can send its Selection events back to handleEvent on
 * this same instance.
 */
public class RemoteCompileListingPreferenceTab implements Listener, IEnabledComposite, ISubstitutableComposite 
{
    private Listener container;
    /**
     * Engine that substituteVariables uses to expand variables in the listing filename.
     */
    private SubstitutionEngine subEngine = TPFCorePlugin.getEngine();

    protected Composite entryTable;
    
    // listing controls
    protected Button AGGREGATECheckbox;
    protected Button ATTRIBUTECheckbox;
    protected Button FULLCheckbox;
    protected Button OFFSETCheckbox;
    protected Button SHOWINCCheckbox;
    protected Button XREFCheckbox;
    protected Button EXPMACCheckbox;
    protected Button LISTCheckbox;
    protected Button SOURCECheckbox;
    protected Text listFilenameText;
    /**
     * Two-element array registered with the filename field; isChanged sets element 0 to true when
     * the text differs from the snapshot, and element 1 is never set in this class.
     */
    protected Object[] array_listFilenameText;
    protected Button listFilenameBrowseButton;

    // last saved state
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
     * Stays null until saveToLastValues or substituteVariables assigns it, and isChanged calls
     * equals on it.
     */
    private String last_listFilenameText;
    
    /**
     * Registration order after createControl is the filename ItemWithArray first, then one Item
     * holding all nine checkboxes as an array.
     */
    private Vector list;
    /**
     * Persistence key returned by getID; the protected constructor can replace it with a non-null
     * compiler-specific id.
     */
    private String ID;

    /**
     * Static, so every new instance overwrites the single shared value with its own class name.
     */
    public static String TRACEPREFIX = null;
    /**
     * Thread that built the tab; it is passed to every trace call this class makes.
     */
    protected Thread thread = null;

    /**
     * Records the container listener, starts an empty widget list and sets the default listing ID;
     * no widgets exist until createControl runs.
     */
    public RemoteCompileListingPreferenceTab(Listener container)
    {
        TRACEPREFIX = new String(": " + getClass().getName() + ": ");
        thread = Thread.currentThread();
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(getClass().getName(), " entered RemoteCompileListingPreferenceTab(SelectionListener container)",
                            300, thread);
        }
       
        this.container = container;
        list = new Vector();
        ID = new String("com.ibm.tpf.target.systems.buildandlinkoptions.compileListings");
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(getClass().getName(), " exiting RemoteCompileListingPreferenceTab(SelectionListener container)",
                            300, thread);
        }

    }

    /**
     * For a compiler's listing tab that is persisted under its own ID. A null id keeps the
     * default listing ID.
     */
    protected RemoteCompileListingPreferenceTab(Listener container, String id)
    {
        this(container);
        if (id != null)
        {
            ID = id;
        }
    }
 
    /**
     * Creates every widget and fills the list, so the getters, snapshot, change and enable methods
     * all depend on it having run. Returns the outer composite for the caller to place.
     */
    public Control createControl(Composite parent)
    {
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(getClass().getName(), " entered createControl(Composite parent)",
                            300, thread);
        }
        // create composite for this page
        entryTable = CommonControls.createComposite(parent);
        
        // listing group
        Group ListingGroup = CommonControls.createGroup(entryTable, TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.Listing_2"), 1); //$NON-NLS-1$
        // Four columns, so the nine checkboxes fill rows of 4, 4 and 1.
        Composite listingComposite = CommonControls.createComposite(ListingGroup, 4);
        
        AGGREGATECheckbox = CommonControls.createCheckbox(listingComposite, TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.AGGREGATE_3")); //$NON-NLS-1$
        // Each checkbox carries a plain string key as its data; only the filename text gets an
        // ItemWithArray as data.
        AGGREGATECheckbox.setData("Compile_Button_AGGREGATE");
        ATTRIBUTECheckbox = CommonControls.createCheckbox(listingComposite, TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.ATTRIBUTE_4")); //$NON-NLS-1$
        ATTRIBUTECheckbox.setData("Compile_Button_ATTRIBUTE");
        
        FULLCheckbox = CommonControls.createCheckbox(listingComposite, TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.FULL_5")); //$NON-NLS-1$
        FULLCheckbox.setData("Compile_Button_FULL");
        OFFSETCheckbox = CommonControls.createCheckbox(listingComposite, TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.OFFSETCheckbox_6")); //$NON-NLS-1$
        OFFSETCheckbox.setData("Compile_Button_OFFSETCheckbox");
        
        SHOWINCCheckbox = CommonControls.createCheckbox(listingComposite, TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.SHOWINC_7")); //$NON-NLS-1$
        SHOWINCCheckbox.setData("Compile_Button_SHOWINC");
        XREFCheckbox = CommonControls.createCheckbox(listingComposite, TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.XREF_8")); //$NON-NLS-1$
        XREFCheckbox.setData("Compile_Button_XREF");
        
        EXPMACCheckbox = CommonControls.createCheckbox(listingComposite, TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.EXPMAC_9")); //$NON-NLS-1$
        EXPMACCheckbox.setData("Compile_Button_EXPMAC");
        
        LISTCheckbox = CommonControls.createCheckbox(listingComposite, TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.LIST_10")); //$NON-NLS-1$
        LISTCheckbox.addSelectionListener(new SelectionAdapter()
        {
             public void widgetSelected(SelectionEvent e)
             {
                 // Same rule as validateEnableState: with LIST and SOURCE both unchecked, the
                 // filename field and its button turn off; checking either one turns them back on.
                 listFilenameText.setEnabled(LISTCheckbox.getSelection() || SOURCECheckbox.getSelection());
                 listFilenameBrowseButton.setEnabled(LISTCheckbox.getSelection() || SOURCECheckbox.getSelection());
             }
        });
        LISTCheckbox.setData("Compile_Button_LIST");
        SOURCECheckbox = CommonControls.createCheckbox(listingComposite, TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.SOURCE_11")); //$NON-NLS-1$
        SOURCECheckbox.addSelectionListener(new SelectionAdapter()
        {
             public void widgetSelected(SelectionEvent e)
             {
                 listFilenameText.setEnabled(LISTCheckbox.getSelection() || SOURCECheckbox.getSelection());
                 listFilenameBrowseButton.setEnabled(LISTCheckbox.getSelection() || SOURCECheckbox.getSelection());
             }
        });
        SOURCECheckbox.setData("Compile_Button_SOURCE");
        // Second four-column row: label, filename text spanning two columns, and browse button.
        Composite listFilenameComposite = CommonControls.createComposite(ListingGroup, 4, false, true);
        CommonControls.createLabel(listFilenameComposite, TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.Filename__12")); //$NON-NLS-1$
        listFilenameText = CommonControls.createTextField(listFilenameComposite, 2);
        Object[] flags = new Object[2];
        // Starts as false so a new tab reports no filename edit until isChanged finds one.
        flags[0] = new Boolean(false);
        this.array_listFilenameText = flags;
        // Must run before isChanged, which casts the text field's data to ItemWithArray to reach
        // this flag array.
        addWithArrayToList("Compile_Text_List_Filename", listFilenameText, array_listFilenameText); //$NON-NLS-1$
        // browse button for list filename
        listFilenameBrowseButton = createBrowseButton(listFilenameComposite);
   
        
        // Order of this array is the order the checkboxes take in the single persisted Item.
        Button[] lstButtons = { AGGREGATECheckbox, ATTRIBUTECheckbox, FULLCheckbox, OFFSETCheckbox, SHOWINCCheckbox, XREFCheckbox, EXPMACCheckbox, LISTCheckbox, SOURCECheckbox  };
        addToList("Compile_Buttons_Listing", lstButtons); //$NON-NLS-1$
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(getClass().getName(), " exiting createControl(Composite parent)",
                            300, thread);
        }
        return entryTable;
    }

    /**
     * Adds this tab as the Selection listener, so a press goes through handleEvent to
     * handleSelection, which checks the widget against listFilenameBrowseButton.
     */
    protected Button createBrowseButton(Composite parent)
    {
        Button browseButton = new Button(parent, SWT.PUSH);
        browseButton.setText(TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.Browse..._6")); //$NON-NLS-1$
        browseButton.addListener(SWT.Selection, this);
        return browseButton;
    }

    /**
     * Also replaces the widget's data with the new item, so the widget must be an SWT Widget or
     * the cast fails.
     */
    protected void addWithArrayToList(String name, Object widget, Object[] array)
    {
        ItemWithArray item = new ItemWithArray(name, widget, array);
        ((Widget)widget).setData(item);
        list.add(item);
    }
    
    /**
     * Stores the object as given, with no change to any widget's data, unlike addWithArrayToList.
     */
    protected void addToList(String name, Object text)
    {
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(getClass().getName(), " entered addToList(String string, Object txt)",
                            300, thread);
        }

        Item item = new Item(name, text);
        list.add(item);
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(getClass().getName(), " exiting addToList(String string, Object txt)",
                            300, thread);
        }
    }
    
    /**
     * Reads the current selection of every checkbox and the filename text; a null widget here
     * means createControl has not run.
     */
    public void saveToLastValues()
    {
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(getClass().getName(), " entered saveToLastValues ()",
                            300, thread);
        }
        last_AGGREGATECheckbox = AGGREGATECheckbox.getSelection();
        last_ATTRIBUTECheckbox = ATTRIBUTECheckbox.getSelection();
        last_FULLCheckbox = FULLCheckbox.getSelection();
        last_OFFSETCheckbox = OFFSETCheckbox.getSelection();
        last_SHOWINCCheckbox = SHOWINCCheckbox.getSelection();
        last_XREFCheckbox = XREFCheckbox.getSelection();
        last_EXPMACCheckbox = EXPMACCheckbox.getSelection();
        last_LISTCheckbox = LISTCheckbox.getSelection();
        last_SOURCECheckbox = SOURCECheckbox.getSelection();
        last_listFilenameText = listFilenameText.getText();
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(getClass().getName(), " exiting saveToLastValues ()",
                            300, thread);
        }

    }
    
    /**
     * Checks the filename first and then each checkbox in declaration order, returning at the
     * first difference. Because each true result takes a new snapshot, a second call with no edits
     * in between returns false: changing XREF makes the first call true and the next one false.
     */
    public boolean isChanged()
    {
        boolean changed = false;
        Boolean trueFlag = new Boolean(true);
        if (!last_listFilenameText.equals(listFilenameText.getText()))
        {
            // Data is the ItemWithArray set in createControl; the flag goes into the same array
            // object that was registered in the list.
            Object[] array = ((ItemWithArray)listFilenameText.getData()).getObjArray();
            // Nothing in this class resets the flag to false, so once a filename edit is seen it
            // stays marked.
            array[0] = trueFlag;
            changed = true;
        }
        if (changed)
        {
            saveToLastValues();
            return true;
        }
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(getClass().getName(), " entered isChanged()",
                            300, thread);
        }
        if (last_AGGREGATECheckbox != AGGREGATECheckbox.getSelection())
        {
            saveToLastValues();
            return true;
        }
        if (last_ATTRIBUTECheckbox != ATTRIBUTECheckbox.getSelection())
        {
            saveToLastValues();
            return true;
        }
        if (last_FULLCheckbox != FULLCheckbox.getSelection())
        {
            saveToLastValues();
            return true;
        }
        if (last_OFFSETCheckbox != OFFSETCheckbox.getSelection())
        {
            saveToLastValues();
            return true;
        }
        if (last_SHOWINCCheckbox != SHOWINCCheckbox.getSelection())
        {
            saveToLastValues();
            return true;
        }
        if (last_XREFCheckbox != XREFCheckbox.getSelection())
        {
            saveToLastValues();
            return true;
        }
        if (last_EXPMACCheckbox != EXPMACCheckbox.getSelection())
        {
            saveToLastValues();
            return true;
        }
        if (last_LISTCheckbox != LISTCheckbox.getSelection())
        {
            saveToLastValues();
            return true;
        }
        if (last_SOURCECheckbox != SOURCECheckbox.getSelection())
        {
            saveToLastValues();
            return true;
        }
       
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(getClass().getName(), " exiting isChanged()",
                            300, thread);
        }
        return false;
    }

    /**
     * No field on this tab is checked, so the result is always null.
     */
    public SystemMessage verifyPageContents()
    {
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(getClass().getName(), " entered verifyPageContents()",
                            300, thread);
        }
        SystemMessage msg = null;
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(getClass().getName(), " exiting verifyPageContents()",
                            300, thread);
        }
        return msg;
    }
  
    /**
     * Only Selection events are acted on; every other event type is ignored.
     */
    public void handleEvent(Event event)
    {
        switch (event.type)
        {
            case SWT.Selection: handleSelection(event); break;
        }
     }

    /**
     *  handle the widget selected event from the provided widget.  This determines which widget was selected and
     *  performs the appropriate function.
     *  
     *  @param event The widget selected event
     */
    protected void handleSelection(Event event)
    {
        // Only the browse button is matched below; a Selection from any other widget does nothing.
        Widget widget = event.widget;
        
        // who is the caller
        String browsedValue = ""; //$NON-NLS-1$
        if (widget == listFilenameBrowseButton)
        {
            FilterGroup list_file_group = new FilterGroup(TPFCoreAccessor.getString("Listing.Files"), TPFCoreAccessor.getString("Listing.Files.Extension")); //$NON-NLS-1$ //$NON-NLS-2$
            // Opens a remote browser that accepts an existing or a new file, filtered by the
            // listing-file filter group.
            browsedValue = BrowseUtil.browseForRemoteFileOrFolder(listFilenameBrowseButton.getShell(), BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE, false, new FilterGroup[] {list_file_group});
            // An empty result leaves the current filename unchanged.
            if (browsedValue.length() > 0)
            {
                listFilenameText.setText(browsedValue);
            }
        }
    }
    
    /**
     * Key under which the caller stores this tab's values; by default the listing ID set in the
     * constructor.
     */
    public String getID()
    {
        return ID;
    }

    /**
     *  get the list of widgets on this page
     *  
     *  @return  getList list of widgets 
     *  
     */
    public Vector getList()
    {
        return list;
    }
    
    /**
     * Adds an empty label spanning the given number of columns; it sets GridData, so the composite
     * is expected to use a GridLayout.
     */
    protected void createSpacer(Composite composite, int columnSpan)
    {
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(getClass().getName(), " entered createSpacer(Composite composite, int columnSpan)",
                            300, thread);
        }
        Label label = new Label(composite, SWT.NONE);
        GridData gd = new GridData();
        gd.horizontalSpan = columnSpan;
        label.setLayoutData(gd);
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(getClass().getName(), " exiting createSpacer(Composite composite, int columnSpan)",
                            300, thread);
        }
    }

    public Button getAGGREGATECheckbox()
    {
        return AGGREGATECheckbox;
    }

    public Button getATTRIBUTECheckbox()
    {
        return ATTRIBUTECheckbox;
    }

    public Button getEXPMACCheckbox()
    {
        return EXPMACCheckbox;
    }

    public Button getFULLCheckbox()
    {
        return FULLCheckbox;
    }

    public Button getLISTCheckbox()
    {
        return LISTCheckbox;
    }

    public Text getListFilenameText()
    {
        return listFilenameText;
    }

    public Button getOFFSETCheckbox()
    {
        return OFFSETCheckbox;
    }

    public Button getSHOWINCCheckbox()
    {
        return SHOWINCCheckbox;
    }

    public Button getSOURCECheckbox()
    {
        return SOURCECheckbox;
    }

    public Button getXREFCheckbox()
    {
        return XREFCheckbox;
    }

    /**
     * Applies the filename enable rule from the current LIST and SOURCE selections, for use after
     * the checkbox values are set without a click, since the selection listeners only fire on user
     * clicks.
     */
    public void validateEnableState() 
    {
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(getClass().getName(), " entered validateEnableState()",
                            300, thread);
        }
        listFilenameText.setEnabled(LISTCheckbox.getSelection() || SOURCECheckbox.getSelection());
        listFilenameBrowseButton.setEnabled(LISTCheckbox.getSelection() || SOURCECheckbox.getSelection());
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(getClass().getName(), " exiting validateEnableState()",
                            300, thread);
        }
    }

    /**
     * Walks every descendant of the tab and sets them all alike; on enable it then re-applies the
     * filename rule so the field stays disabled when neither LIST nor SOURCE is checked.
     */
    public void setEnabled(boolean enabled) 
    {
        Control[] children = entryTable.getChildren();
        for (int i = 0; i < children.length; i++) 
        {
            if (children[i] instanceof Composite) 
            {
                setEnabledHelper((Composite) children[i], enabled);
            }
            children[i].setEnabled(enabled);
        }
        // Skipped on disable so the whole tab, filename field included, stays off.
        if (enabled)
        {
            validateEnableState();
        }
    }
    
    /**
     * Depth first: children inside each nested composite are set before the composite itself.
     */
    private void setEnabledHelper(Composite composite, boolean enabled)
    {
        Control[] children = composite.getChildren();
        for (int i = 0; i < children.length; i++) 
        {
            if (children[i] instanceof Composite) 
            {
                setEnabledHelper((Composite) children[i], enabled);
            }
            children[i].setEnabled(enabled);
        }
    }

    /**
     * Expands variables in the filename text against the given selection and writes the result
     * back.
     */
    public void substituteVariables(StructuredSelection selection)
    {
    	String result = subEngine.parse(listFilenameText.getText(), selection, null);
    	listFilenameText.setText(result);
    	// Also storing the result as the snapshot means the substitution alone is not reported by
    	// isChanged as a filename edit.
    	last_listFilenameText = result;
    }
}
