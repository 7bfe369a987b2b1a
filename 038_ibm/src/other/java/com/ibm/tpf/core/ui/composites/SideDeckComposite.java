/*
 * Builds a scrollable panel with two groups, one for side-deck inputs and one for side-deck
 * concatenation, each filled by a child composite. Save, restore, change-check and enable calls
 * are passed on to both children, and every Listener event is forwarded unchanged to the listener
 * given at construction. The two SWT lists and the child composites exist only after
 * createControl, so that call must come before every other method except the constructor and
 * getID.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.buildscripts.BuildScriptContentObject;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;

public class SideDeckComposite extends AbstractBuildScriptComposite implements Listener, IEnabledComposite
{
	private Listener containerListener;
	private IBuildTargetContainer container;
	private Composite composite;
	private List concatList;
	private List inputList;
	private InputComposite SDInputs;
	private TextListComposite SDConcatenation;
	private Vector list;
	private String ID;
	/**
	 * Static, so it is shared by all instances and overwritten by each constructor call.
	 */
	public static String TRACEPREFIX = null;
	private Thread thread = null;
	
	public SideDeckComposite(IBuildTargetContainer container, Listener listener, String qualifier )
	{
		TRACEPREFIX = new String(": " + getClass().getName() + ": "); //$NON-NLS-1$ //$NON-NLS-2$
		thread = Thread.currentThread();

		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(getClass().getName(), "entered SideDeckComposite(Listener container)", 300, thread);
		}
		
		containerListener = listener;
		this.container = container;
		
		list = new Vector();
		ID = new String("com.ibm.tpf.core.Sidedeck");  //$NON-NLS-1$
		// The qualifier is appended directly, so "X" gives "com.ibm.tpf.core.SidedeckX", and a
		// null qualifier appends the text "null".
		ID = ID + qualifier;
		
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(getClass().getName(), "exiting SideDeckComposite(Listener container)", 300, thread);
		}
	}
	
	/*
	 * create the composite responsible for side deck inputs and side deck concatenation
	 */
	public Control createControl(Composite parent)
	{
		// the content is wrapped in a scrolled composite with both scroll bars
		ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		composite = new Composite(scrollComp, SWT.NONE);

		scrollComp.setContent(composite);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Group sideDeckInput = CommonControls.createGroup(composite,TPFCoreAccessor.getString("SideDeckComposite.Definition_Side-Deck_Inputs_7"),1);//$NON-NLS-1$
		SDInputs = new InputComposite(container,this,"SDIN");  //$NON-NLS-1$
		inputList = (List)SDInputs.createControl(sideDeckInput);
		// Controls from both children are appended to the shared vector, so a second createControl
		// call would add them again.
		list.addAll(SDInputs.getList());
		
		Group sideDeckConcat = CommonControls.createGroup(composite,TPFCoreAccessor.getString("SideDeckComposite.Definition_Side-Deck_Concatenation_9"),1);//$NON-NLS-1$
		SDConcatenation = new TextListComposite(this,"SDCONCAT"); //$NON-NLS-1$
		concatList = (List)SDConcatenation.createControl(sideDeckConcat);
		list.addAll(SDConcatenation.getList());

		// The content's preferred size is set explicitly so the scrolled composite has an extent
		// to scroll; left unsized, the content would show at zero size.
		Point compositeSize = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT,
				false);
		composite.setSize(compositeSize);
		
		return scrollComp;
	}

	/*
	 * save the control's current values
	 */
	public void saveToLastValues()
	{
		SDInputs.saveToLastValues();
		SDConcatenation.saveToLastValues();
	}
	
	/*
	 * restore the control's values to what was last saved
	 */
	public void restoreFromLastValues()
	{
		SDInputs.restoreFromLastValues();
		SDConcatenation.restoreFromLastValues();
	}
	
	/*
	 * determine if the control's values have changed since the last save/restore
	 */
	public boolean isChanged()
	{
		// Checking has a side effect: on any change both children save their current values, so a
		// second call returns false until the next edit. When the inputs have changed, the
		// concatenation check is skipped, but both children are still saved.
		if (SDInputs.isChanged())
		{
			saveToLastValues();
			return true;
		}
		else if (SDConcatenation.isChanged())
		{
			saveToLastValues();
			return true;
		}
		else
			return false;
	}

	/*
	 * verify the control's values
	 */
	public SystemMessage verifyPageContents()
	{
		// No checks are done here; null is returned for any content.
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
	
	public void handleEvent(Event event){
		containerListener.handleEvent(event);
	}

	public void setEnabled(boolean enabled) {
		//The entire composite will not be disabled if select the tab and uncheck build side deck
		//That's why we needed the below code to set all the children widgets.
		Control[] list = composite.getChildren();
		for (int i = 0; i < list.length; i++) {
			if (list[i] instanceof Composite) {
				setEnabledHelper((Composite) list[i], enabled);
			}
			// Each child is disabled after its own descendants, because setting a composite's
			// state alone does not change its children's state, as the existing comment notes.
			list[i].setEnabled(enabled);				
		}
		// Only when enabling do the children reapply their own enable rules, so controls that
		// their state marks off can be turned off again.
		if (enabled)
			validateEnableState();
	}
	
	/**
	 * Recurses depth-first through nested composites, setting each control after all its
	 * descendants.
	 */
	private void setEnabledHelper(Composite control, boolean enabled) {
		Control[] list = control.getChildren();
		for (int i = 0; i < list.length; i++) {
			if (list[i] instanceof Composite) {
				setEnabledHelper((Composite) list[i], enabled);
			}
			list[i].setEnabled(enabled);			
		}
	}
	
	public Vector getDSDInput()
	{
		return getItemsAsVector(inputList);
	}
	
	public void setDSDInput(Vector values)
	{
		setListContent(inputList,values);
	}
	
	public Vector getDSDConcat()
	{
		return getItemsAsVector(concatList);
	}
	
	public void setDSDConcat(Vector values)
	{
		setListContent(concatList,values);
	}

	/**
	 * update fields using values contained in bldScriptContentObj
	 */
	public void loadFromFile(BuildScriptContentObject bldScriptContentObj)
	{
		// The build script's DSD input fills the input list, and its DSD value fills the
		// concatenation list.
		setDSDInput(bldScriptContentObj.getDSDInput());
		setDSDConcat(bldScriptContentObj.getDSD());
	}

}
