/*
 * Builds a preference page body holding a labelled text field inside a scrolled composite, and
 * forwards every SWT event it gets to the listener given at construction. The ICommonComposite
 * methods write trace lines when TPFDFDLCorePlugin.DEBUG is set but keep no state: isChanged
 * always returns false, verifyPageContents returns null and getList returns null.
 */
package com.ibm.tpf.dfdl.core.ui.composites;

import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class TDDTPreferenceComposite implements Listener, ICommonComposite{

	private Listener container;
	private Label myLabel;
	private Text myTextField;
	private String ID;
	private Thread thread  = null;
	public static int IP_ADRESS_LIMIT = 10;

	public TDDTPreferenceComposite(Listener container)
	{
		// The constructing thread is stored once and passed to each later trace call.
		thread = Thread.currentThread();
		if (TPFDFDLCorePlugin.DEBUG){TPFDFDLCorePlugin.writeTrace(getClass().getName(), " entered TDDTPreferenceComposite(Listener container)", 300, thread);} 
		this.container = container;
		// getID returns this fixed identifier.
		ID = new String("com.ibm.tpf.core.tpftool");
		if (TPFDFDLCorePlugin.DEBUG){TPFDFDLCorePlugin.writeTrace(getClass().getName(), " exiting TDDTPreferenceComposite(Listener container)", 300, thread);} 	
	}

	public Control createControl(Composite parent) {
		// The scrolled composite owns main; setMinSize with main's preferred size makes the
		// scrollbars appear when the page is smaller than that.
		ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.V_SCROLL|SWT.H_SCROLL); 
		Composite main = CommonControls.createComposite(scrollComp, 1);
		// The group has 4 columns: the label takes 1 and the text field 3, so they share one row.
		Group tddtGroup = CommonControls.createGroup (main, "A group", 4);
		myLabel = CommonControls.createLabel(tddtGroup, "This is my label!", 1);
		myTextField = CommonControls.createTextField(tddtGroup, 3);	
		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();			
		helpSystem.setHelp(main, Resources.getHelpResourceString("tpftoolPref"));//$NON-NLS-1$ 		
		scrollComp.setContent(main);
		scrollComp.setMinSize(main.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	    scrollComp.setExpandHorizontal(true);
	    scrollComp.setExpandVertical(true);		
		CommonControls.activateScrollListeners(scrollComp, main);
		return scrollComp;
	}

	public void saveToLastValues ()
    {
		if (TPFDFDLCorePlugin.DEBUG){TPFDFDLCorePlugin.writeTrace(getClass().getName(), " entered saveToLastValues ()", 300, thread);} 
		
		if (TPFDFDLCorePlugin.DEBUG){TPFDFDLCorePlugin.writeTrace(getClass().getName(), "exiting saveToLastValues ()", 300, thread);} 
    }
	
	
    public boolean isChanged()
    {
    	if (TPFDFDLCorePlugin.DEBUG){TPFDFDLCorePlugin.writeTrace(getClass().getName(), " entered isChanged()", 300, thread);} 
    	
    	if (TPFDFDLCorePlugin.DEBUG){TPFDFDLCorePlugin.writeTrace(getClass().getName(), "exiting isChanged()", 300, thread);} 
    	return false;
    }
    
    public SystemMessage verifyPageContents()
    {
		if (TPFDFDLCorePlugin.DEBUG){TPFDFDLCorePlugin.writeTrace(getClass().getName(), " entered verifyPageContents()", 300, thread);} 
		
    	SystemMessage msg = null;
    	
		if (TPFDFDLCorePlugin.DEBUG){TPFDFDLCorePlugin.writeTrace(getClass().getName(), " exiting verifyPageContents()", 300, thread);} 
    	return msg;
    }       
    
    public String getID() {
    	
    	return ID;
    }
    
	public void handleEvent(Event event) {
	
		// Only selection events go to handleSelection, which does nothing; every event type is
		// then forwarded to container.
		switch (event.type)
		{
		case SWT.Selection:
			handleSelection(event);
			break;
		}
	
		// propagate the event to the parent listener
		container.handleEvent(event);
	}

	
	private void handleSelection(Event event)
	{
		
    }
	
	public void validateEnableState()
	{
	
	}	

			
	public Label getMyLabel() {
		return myLabel;
	}

	@Override
	public Vector getList() {
		return null;
	}

}
