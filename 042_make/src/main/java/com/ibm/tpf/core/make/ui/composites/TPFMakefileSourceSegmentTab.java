/*
 * Presents the source segments of one source type in the makefile editor by wrapping a
 * TPFMakeSourceComposite and delegating most work to it. createControl builds that composite, and
 * the segment and override-for-all accessors, setEnabled and hasSourceSegments read or replace its
 * lists, so they rely on createControl having run first. loadFromFile picks the lists that match
 * sourceType from a makefile content object and pushes them into the composite. handleEvent passes
 * events this tab does not handle on to the container's listener. synchOverrideForAllOptions lets
 * another tab push a shared override-for-all list into this one.
 */
package com.ibm.tpf.core.make.ui.composites;

import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.buildscripts.BuildScriptContentObject;
import com.ibm.tpf.core.make.AbstractTPFMakeContentObject;
import com.ibm.tpf.core.make.TPFMakeSourceSegment;
import com.ibm.tpf.core.make.TPFMakefileContentObject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.core.ui.composites.ISubstitutableComposite;

import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

//Class which handles adding/editing/deleting source segments and source 
// segment dependencies from the makefile wizard/properties view
public class TPFMakefileSourceSegmentTab
             extends AbstractTPFMakeComposite
          implements Listener, 
                     IEnabledComposite,
                     ISubstitutableComposite	
{
    private Listener containerListener;
    private IBuildTargetContainer container;
    private TPFMakeSourceComposite srcComp;
    /**
     * Static, so it is shared by every instance and rewritten by each constructor call.
     */
    public static String TRACEPREFIX = null;
    /**
     * Captured at construction and passed to every trace call, so traces name the constructing
     * thread.
     */
    private Thread thread = null;
    /**
     * Selects the content-object lists in loadFromFile: 0 through 5 are handled there, and any
     * other value loads nothing.
     */
    private int sourceType;
    /**
     * Starts true, so a first setEnabled(true) is a no-op and the composite's state is left alone.
     */
    private boolean isEnabled = true;
        
    public TPFMakefileSourceSegmentTab(
    		IBuildTargetContainer container,
    		Listener containerListener, 
            IMessageChangeHandler messageChangeHandler,
            int sourceType) 
    {
        TRACEPREFIX = new String(": " + getClass().getName() + ": ");
        thread = Thread.currentThread();
        if (TPFCorePlugin.DEBUG)
        {
        	TPFCorePlugin.writeTrace(getClass().getName(), " entered TPFMakefileProgramTab(Listener container)", 300, thread);
        }
        this.containerListener = containerListener;
        this.container = container;
        this.sourceType = sourceType;
        // The list field is inherited; it starts empty here and is filled from the composite in
        // createSRCGroup.
        list = new Vector<Item>();

        if (TPFCorePlugin.DEBUG)
        {
        	TPFCorePlugin.writeTrace(getClass().getName(), " exiting TPFMakefileProgramTab(Listener container)", 300, thread);
        }
    }
    
    public Control createControl(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        createSRCGroup(composite);
        return composite;        
    }

    private void createSRCGroup(Composite parent)
    {
        // The composite is built with this tab, the container and the same sourceType.
        srcComp = new TPFMakeSourceComposite(container, this, sourceType);
        srcComp.createControl(parent);
        // Copies the composite's items once its controls exist; each further createControl call
        // appends them again.
        list.addAll(srcComp.getList());
    }
    
    public void handleEvent(Event event)
    {
        boolean eventHandled = true;

        // Both handleSelection and handleModify return false, so Selection, Modify, Move and
        // Deiconify all reach containerListener, while any other event type is dropped here.
        switch (event.type)
        {
            case SWT.Selection :
              eventHandled = handleSelection(event);
              break;
            case SWT.Modify :
              eventHandled = handleModify(event);
              break;
            case SWT.Move :
            case SWT.Deiconify :
              eventHandled = false;
              break;
            default :
              break;
        }

        if (!eventHandled)
        {
        	containerListener.handleEvent(event);
        }
    }
    
    private boolean handleModify(Event event)
    {
        return false;        
    }
    
    private boolean handleSelection(Event event)
    {
        return false;        
    }
    
    public void saveToLastValues()
    {
    }

    public void restoreFromLastValues()
    {
    }

    public boolean isChanged()
    {
        return false;
    }

    public SystemMessage verifyPageContents()
    {
        SystemMessage msg = null;
    
        return msg;
    }

    public void validateEnableState()
    {
    }
    
    public String getID()
    {
        return ID;
    }    
    
    public Vector<Item> getList()
    {
        return list;
    }

    /**
     * Forwards only on a real change, keeping isEnabled in step with what was last sent to the
     * composite.
     */
    public void setEnabled(boolean enabled) 
    {
        if (isEnabled != enabled)
        {
            srcComp.setEnabled(enabled);
            isEnabled = enabled;
        }
    }

    public void substituteVariables(StructuredSelection resource)
    {
    }

    public void loadFromFile(BuildScriptContentObject bldScriptContentObj)
    {       
    }
        
    /**
     * Returns null until createControl has built the composite.
     */
    public Vector<TPFMakeSourceSegment> getSourceSegmentList()
    {
        Vector<TPFMakeSourceSegment> sourceSegList = null;
        if (srcComp != null)
        {
            sourceSegList = srcComp.getSourceSegmentList();
        }
        return sourceSegList;
    }
    
    public void setSourceSegmentList(Vector<TPFMakeSourceSegment> list)
    {
    	// A null list is ignored, leaving the composite's current segments in place.
    	if (list != null)
    	{
            srcComp.setSourceSegmentList(list);
    	}
    }
    
    public Vector<String> getOverrideForAllList()
    {
        return srcComp.getOverrideForAllList();
    }
    
    public void setOverrideForAllList(Vector<String> list)
    {
    	if (list != null)
    	{
            srcComp.setOverrideForAllList(list);
    	}
    }
    
    public boolean hasSourceSegments()
    {
        return srcComp.hasSourceSegments();
    }
    
    public void loadFromFile(AbstractTPFMakeContentObject tpfmakeContentObj) 
    {
        // The instanceof test already rejects null, and content objects of any other type are
        // ignored.
        if (tpfmakeContentObj != null && 
        	tpfmakeContentObj instanceof TPFMakefileContentObject)
        {
        	TPFMakefileContentObject makefileContentObj = 
        		(TPFMakefileContentObject) tpfmakeContentObj;
        	        	
        	if (makefileContentObj != null)
        	{
        		Vector<TPFMakeSourceSegment> sourceSegmentList = null;
        		Vector<String> overrideAllList = null;
        		
	        	// Types 3 (SQC) share the C override-all list, while 4 (SQA) and 5 (SBT) share the
	        	// ASM list. For example, sourceType 4 loads getSQASourceSegments with
	        	// getASMSourceSegmentOverrideAll.
	        	switch (sourceType)
        		{
				case 0:
					sourceSegmentList = makefileContentObj.getCSourceSegments();
					overrideAllList = makefileContentObj.getCSourceSegmentOverrideAll();
					break;
				case 1:
					sourceSegmentList = makefileContentObj.getCPPSourceSegments();
        			overrideAllList = makefileContentObj.getCPPSourceSegmentOverrideAll();
		        	break;
				case 2:
					sourceSegmentList = makefileContentObj.getASMSourceSegments();
					overrideAllList = makefileContentObj.getASMSourceSegmentOverrideAll();
		        	break;
				case 3:
					sourceSegmentList = makefileContentObj.getSQCSourceSegments();
					overrideAllList = makefileContentObj.getCSourceSegmentOverrideAll();
					break;
				case 4:
					sourceSegmentList = makefileContentObj.getSQASourceSegments();
					overrideAllList = makefileContentObj.getASMSourceSegmentOverrideAll();
					break;
				case 5:
					sourceSegmentList = makefileContentObj.getSBTSourceSegments();
					overrideAllList = makefileContentObj.getASMSourceSegmentOverrideAll();
					break;
        		}	        	
	        	// When sourceType is outside 0 through 5 both lists stay null, so these setters
	        	// leave the composite unchanged.
	        	setSourceSegmentList(sourceSegmentList);
	        	setOverrideForAllList(overrideAllList);
        	}
        }
    }

    /**
     * Called with the source type whose tab changed its list. Skipping that same type avoids
     * resetting the initiating tab, while every other tab receives newOptionList. Unlike
     * setOverrideForAllList, a null list is passed straight to the composite.
     */
    public void synchOverrideForAllOptions(
    		int initiatingSourceType,
    		Vector<String> newOptionList) 
    {
    	if (initiatingSourceType != sourceType)
    	{
    		// note that this is the same code executed to load from file the OVERRIDE ALL
    		// list for the respective source type.
    		srcComp.setOverrideForAllList(newOptionList);
    	}
    }
}
