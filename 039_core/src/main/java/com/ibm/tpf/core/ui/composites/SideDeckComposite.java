package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.buildscripts.BuildScriptContentObject;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;

/**
 * This GUI composite is used graphically in the Build Script editor.  This class is used
 * to represent the graphics for defining a side-deck (or Nol Sob) and their associated inputs.
 * <p>
 * For more detailed information on how to do the various things with this class, see the
 * abstract super class.
 */
public class SideDeckComposite extends AbstractBuildScriptComposite implements Listener, IEnabledComposite
{
	/**
	 * Stores the container's listener and the container for later use.
	 */
	private Listener containerListener;
	private IBuildTargetContainer container;
	private Composite composite;
	private List concatList;
	private List inputList;
	private InputComposite SDInputs;
	private TextListComposite SDConcatenation;
	private Vector list;
	
	private String ID;
	
	// TRACE control variables
    public static String TRACEPREFIX = null;
    private Thread thread = null;  

	// persistence of the last used filter group
    private boolean persistLastFilterGroup;
    private String filterGroupPropertySection;
    private String filterGroupPropertyTag;
    
    	// constructors
	/**
	 * Constructor. Sets the container which this composite will be
	 * placed on.
	 * 
	 * @param container IBuildTargetContainer the container this composite will be placed on
	 * @param listener Listener of the container
	 * @param qualifier String used as the ID of this composite
	 */
	public SideDeckComposite(IBuildTargetContainer container, Listener listener, String qualifier)
	{
		// This static field is overwritten by every new instance.
		TRACEPREFIX = new String(": "+this.getClass().getName()+": ");
        thread = Thread.currentThread();
        if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(),"entered SideDeckComposite(Listener container)", 300, thread);
        
		containerListener = listener;
		this.container = container;
		list = new Vector();
		
		// qualifier must not be null, because the String copy constructor dereferences it.
		ID = new String(qualifier);
		
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(),"exiting SideDeckComposite(Listener container)", 300, thread); 
	}
	// class methods
	/**
	 * Create this composites GUI objects.
	 * 
	 * @param parent the parent composite to render this composite on.
	 *         
	 * @return Control (this should be a composite)
	 */
	public Control createControl(Composite parent)
	{
		composite = CommonControls.createComposite(parent);
		
		Group sideDeckInput = CommonControls.createGroup(composite, com.ibm.tpf.core.TPFCoreAccessor.getString("SideDeckComposite.Definition_Side-Deck_Inputs_7"), 1);
		
		// This composite is passed as the child's listener. handleEvent ignores all events.
		SDInputs = new InputComposite(container, this, "SDIN");
		inputList = (List) SDInputs.createControl(sideDeckInput);
		// The combined list holds the input entries first, then the concatenation entries, in
		// creation order.
		list.addAll(SDInputs.getList());

		// The flag is read only here, so setPersistLastFilterGroup must be called before
		// createControl to have any effect.
		if (persistLastFilterGroup)
			SDInputs.setPersistLastFilterGroup(filterGroupPropertySection, filterGroupPropertyTag);
		SDInputs.addFilterGroup(new FilterGroup(TPFCoreAccessor.getString("SideDeckComposite.Definition_Side-Deck_File_Type_Group"),"*.x"));
		
		Group sideDeckConcat = CommonControls.createGroup(composite, com.ibm.tpf.core.TPFCoreAccessor.getString("SideDeckComposite.Definition_Side-Deck_Concatenation_9"), 1);

		SDConcatenation = new TextListComposite(this, "SDCONCAT");
		concatList = (List) SDConcatenation.createControl(sideDeckConcat);
		list.addAll(SDConcatenation.getList());
		
		// -1 is SWT.DEFAULT, so the composite is sized to its preferred size.
		Point compositeSize = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false); 
		composite.setSize(compositeSize);
		
		return composite;
	}
	public void saveToLastValues()
	{
		SDInputs.saveToLastValues();
		SDConcatenation.saveToLastValues();
	}
	public void restoreFromLastValues()
	{
		SDInputs.restoreFromLastValues();
		SDConcatenation.restoreFromLastValues();
	}
	/**
	 * A true result also saves both children's current values. A second call with no edits in
	 * between therefore returns false.
	 */
	public boolean isChanged()
	{
		// order is important here!
		if (SDInputs.isChanged())
		{
			saveToLastValues();
			return true;
		}
		if (SDConcatenation.isChanged())
		{
			saveToLastValues();
			return true;
		}
		return false;
	}
	public SystemMessage verifyPageContents()
	{
		// No validation is done, so the page is always reported valid.
		return null;
	}
	public void validateEnableState()
	{
		SDInputs.validateEnableState();
		SDConcatenation.validateEnableState();
	}
	public String getID()
	{
		return ID;
	}
	public Vector getList()
	{
		return list;
	}
	public void handleEvent(Event event)
	{
	}
	public void setEnabled(boolean bool)
	{
		Util.setEnabledHelper(composite, bool);
		SDConcatenation.setEnabled(bool);
		SDInputs.setEnabled(bool);
		// On enabling, the children re-run their own enable rules. These can disable controls
		// again that the helper just enabled.
		if (bool==true)
		validateEnableState();
	}
	/**
	 * Get the side deck (or Nol Sob) Inputs. 
	 * 
	 * @return  Vector representing the Side Deck Inputs specified.
	 */
	public Vector getDSDInput() {
		// inputList is set only by createControl. Call this only after createControl.
		return  getItemsAsVector(inputList);
	}

	/**
	 * Set the side deck (or Nol Sob) Inputs. 
	 */
	public void setDSDInput(Vector values) {
		setListContent(inputList, values);
	}
	
	/**
	 * Get the side deck (or Nol Sob) Concatenation. 
	 * 
	 * @return Vector representing the Side Deck Concatenation members.
	 */
	public Vector getDSDConcat() {
		return getItemsAsVector(concatList);
	}

	/**
	 * Set the side deck (or Nol Sob) Concatenation. 
	 */
	public void setDSDConcat(Vector values) {
		setListContent(concatList, values);
	}
	
	/**
	 * Load the information into the GUI from the file.  Remember to saveToLastValues afterwards.
	 */
	public void loadFromFile(BuildScriptContentObject bldScriptContentObj) {
		setDSDInput(bldScriptContentObj.getDSDInput());
		// The concatenation comes from getDSD, not from a dedicated concatenation getter.
		setDSDConcat(bldScriptContentObj.getDSD());
	}	

	// enables persistence of the last used filter group of the inputs
	public void setPersistLastFilterGroup(String filterGroupPropertySection, String filterGroupPropertyTag)
	{
		persistLastFilterGroup = true;
		this.filterGroupPropertySection = filterGroupPropertySection;
		this.filterGroupPropertyTag = filterGroupPropertyTag;
	}
}
