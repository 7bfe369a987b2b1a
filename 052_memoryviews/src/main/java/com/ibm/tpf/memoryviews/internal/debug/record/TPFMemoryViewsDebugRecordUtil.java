/*
 * Records trace entries from the TPF memory views into an XML document kept for each debug target.
 * Callers register one provider per target in a static map that every caller shares. Each write
 * method first asks that provider whether recording is on for a content ID. It then either lets a
 * container object format the view data into a category name and lines, or assembles the lines
 * itself. createDBGRecord turns the name and lines into a tpfMemoryView element with time
 * attributes and hands it to the provider, with a flag saying whether a user action caused it.
 */
package com.ibm.tpf.memoryviews.internal.debug.record;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.instructioin.TPFInstructionDBGRecordInfo;
import com.ibm.tpf.memoryviews.internal.sw00sr.LRECObject;
import com.ibm.tpf.memoryviews.internal.sw00sr.SW00SRLRECListDebugRecordInfo;
import com.ibm.tpf.memoryviews.internal.sw00sr.SW00SRLRECListLabelProvider;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.debug.internal.ui.DebugUIMessages;
import org.eclipse.debug.internal.ui.views.memory.renderings.RenderingsUtil;
import org.eclipse.debug.ui.memory.IMemoryRenderingContainer;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TPFMemoryViewsDebugRecordUtil {

    /**
     * Separator between a view name and a sub-name, used in getTraceViewName and in the
     * register-change message, e.g. "Memory" + ": " + "Pane 1".
     */
    public static String delimiter = ": ";
    /**
     * Read from the "plugin" resource bundle when the class is initialized, so a missing bundle or
     * key makes class loading fail with a MissingResourceException.
     */
    public static String NameSW00SR = ResourceBundle.getBundle("plugin").getString("view.name.sw00sr"); 

	/**
	 * One provider per debug target; every static method here looks providers up by target in this
	 * map.
	 */
	private static HashMap<IDebugTarget, TPFMemoryViewsDebugRecordProvider> _prividerMap =
            new HashMap<IDebugTarget, TPFMemoryViewsDebugRecordProvider>();
	
	
	/**
	 * Registering again for a target that already has a provider replaces the earlier one.
	 */
	public static void addDebugRecordProvider(IDebugTarget debugTarget, TPFMemoryViewsDebugRecordProvider provider){
	    _prividerMap.put(debugTarget, provider);
	}
	
	/**
	 * Only the first key found whose provider equals the argument is removed; if the same provider
	 * was registered for several targets, the other entries stay. Returning right after remove
	 * stops the loop from going on over a key set that has just changed, which would throw
	 * ConcurrentModificationException.
	 */
	public static void removeDebugRecordProvider(TPFMemoryViewsDebugRecordProvider provider){
        if (_prividerMap.containsValue(provider)){
            Set<IDebugTarget> keys = _prividerMap.keySet();
            for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
                IDebugTarget key = (IDebugTarget) iterator.next();
                if (_prividerMap.get(key).equals(provider)){
                    _prividerMap.remove(key);
                    return;
                }
            }
        }
	}
	
	/**
	 * Returns null when no provider is registered for the target; createDBGRecord then logs and
	 * writes nothing.
	 */
	private static Document getDocument(IDebugTarget target){
	    TPFMemoryViewsDebugRecordProvider provider = _prividerMap.get(target);
	    if (provider != null){
	        return provider.getDocumment();
	    }
	    return null;
	}
	
	/**
	 * The debug target comes from the rendering's memory block rather than from the caller. A
	 * TPFMemDBGRecordException while building the container is printed, and no record is written.
	 */
	public static void writeRenderingMemoryItems(Object memoryElements, AbstractMemoryMapRendering memoryRendering){
		if (!isDebugRecordEnabled(memoryRendering.getMemoryBlock().getDebugTarget()))
			return;
		
		ITPFMemDBGRecordContainer recordInfo = null;
		try {
			// The container formats the memory elements; its category name becomes the record's
			// CDATA title and its content becomes one info child per non-blank line.
			recordInfo = new TPFMemDBGRecordMemInfoContainer(memoryElements, memoryRendering);
			createDBGRecord(recordInfo.getCategoryName(), recordInfo.getContent(), false,
				memoryRendering.getMemoryBlock().getDebugTarget());
		} catch (TPFMemDBGRecordException e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Same as writeRenderingMemoryItems, but the caller supplies the target and extra message
	 * lines that the container includes.
	 */
	public static void writeRenderingMemoryItemsWithMessages(Object memoryElements, AbstractMemoryMapRendering memoryRendering, String[] messageList, 
	    IDebugTarget debugTarget){
		  if (!isDebugRecordEnabled(debugTarget))
		    return;
		  ITPFMemDBGRecordContainer recordInfo = null;
		  try {
		    recordInfo = new TPFMemDBGRecordMemInfoWithMessageContainer(memoryElements, memoryRendering, messageList);
		    createDBGRecord(recordInfo.getCategoryName(), recordInfo.getContent(), false, debugTarget);
		  } catch (TPFMemDBGRecordException e) {
		    e.printStackTrace();
		  }   
	}
	
	/**
	 * Each map in messageList is one row of attributes; the titles and rows go to the
	 * attribute-map container, which formats them into lines.
	 */
	public static void writeRenderingAttributeListItems(String viewName, Vector<Map<String, String>> messageList, 
	    String[] titles, IDebugTarget debugTarget){
	      if (!isDebugRecordEnabled(debugTarget))
	        return;
	        
	      ITPFMemDBGRecordContainer recordInfo = null;
	      try {
	        recordInfo = new TPFMemDBGRecordAttributeMapContainer(viewName, messageList, titles);
	        createDBGRecord(recordInfo.getCategoryName(), recordInfo.getContent(), false, debugTarget);
	      } catch (TPFMemDBGRecordException e) {
	        e.printStackTrace();
	      }   
	}
	
	/**
	 * LREC rows are turned into text by the SW00SR label provider inside the container before
	 * recording.
	 */
	public static void writeRenderingLRECList(ArrayList<LRECObject> itemList, SW00SRLRECListLabelProvider labelProvider, String[] titles, 
	    String viewName, IDebugTarget debugTarget){
	      if (!isDebugRecordEnabled(debugTarget))
	        return;
	      
	      ITPFMemDBGRecordContainer recordInfo = null;
          try {
            recordInfo = new SW00SRLRECListDebugRecordInfo(itemList, labelProvider, titles, viewName);
            createDBGRecord(recordInfo.getCategoryName(), recordInfo.getContent(), false, 
                    debugTarget);
          } catch (TPFMemDBGRecordException e) {
            e.printStackTrace();
          }
	}
	
    /**
     * The container reads culumnNum columns from the label provider for each register item.
     */
    public static void writeRegisters(ArrayList<Object> itemList, ITableLabelProvider labelProvider, int culumnNum, 
        IDebugTarget debugTarget){
          if (!isDebugRecordEnabled(debugTarget))
            return;
          
          ITPFMemDBGRecordContainer recordInfo = null;
          try {
            recordInfo = new TPFMemDBGRecordRegisterContainer(itemList, labelProvider, culumnNum);
            createDBGRecord(recordInfo.getCategoryName(), recordInfo.getContent(), false, debugTarget);
          } catch (TPFMemDBGRecordException e) {
            e.printStackTrace();
          }
    }
	
	public static void writeRenderingInstuction(Vector<Map<String, String>> itemList, String[] titles, 
	    String viewName, String[] additionalMessages, 
	    IDebugTarget debugTarget){
          if (!isDebugRecordEnabled(debugTarget))
            return;
          
          ITPFMemDBGRecordContainer recordInfo = null;
          try {
            recordInfo = new TPFInstructionDBGRecordInfo(viewName, itemList, titles, 
                additionalMessages);
            createDBGRecord(recordInfo.getCategoryName(), recordInfo.getContent(), false, 
                debugTarget);
          } catch (TPFMemDBGRecordException e) {
            e.printStackTrace();
          }   
	}
	
    /**
     * Overload that also passes a table label provider to the instruction container for formatting
     * the cells.
     */
    public static void writeRenderingInstuction(Vector<Map<String, String>> itemList, 
            String[] titles, 
            String viewName, String[] additionalMessages, 
            ITableLabelProvider lp,
            IDebugTarget debugTarget){
              if (!isDebugRecordEnabled(debugTarget))
                return;
              
              ITPFMemDBGRecordContainer recordInfo = null;
              try {
                recordInfo = new TPFInstructionDBGRecordInfo(viewName, itemList, titles, 
                    additionalMessages, lp);
                createDBGRecord(recordInfo.getCategoryName(), recordInfo.getContent(), false, 
                    debugTarget);
              } catch (TPFMemDBGRecordException e) {
                e.printStackTrace();
              }   
    }
	
    /**
     * Recorded with the user-action flag off; writeMessageUserAction differs only in setting it to
     * true.
     */
    public static void writeMessageGeneral(String viewName, String[] messages, IDebugTarget debugTarget){
        if (!isDebugRecordEnabled(debugTarget))
            return;
        
        createDBGRecord(viewName, messages, false, debugTarget);
    }
	
    public static void writeMessageUserAction(String viewName, String[] messages, IDebugTarget debugTarget){   
        if (!isDebugRecordEnabled(debugTarget))
            return;
        
        createDBGRecord(viewName, messages, true, debugTarget);	
    }
    
	/**
	 * Gated by its own internalCommand content ID, so hidden commands can be recorded while memory
	 * records are off, or the other way round. Example: command "X" with hostMessage {"A\nB"}
	 * gives the lines X, the host_message text, A, B. Only the first element of hostMessage is
	 * used.
	 */
	public static void writeHiddenCommand(String commandString, String[] hostMessage, IDebugTarget debugTarget){
        if (!isDebugRecordEnabled("com.ibm.tpf.memoryviews.debug.record.internalCommand",debugTarget)) //$NON-NLS-1$
            return;

	    String[] traceMsg = null;
        if (hostMessage != null && hostMessage.length != 0) {
            String[] leadingMsg = { commandString,
                    MemoryViewsResource.host_message };
            // String.split drops trailing empty strings, and any blank line left inside is skipped
            // later by createDBGRecord.
            String[] message = hostMessage[0].split("\n"); //$NON-NLS-1$

            traceMsg = combineMessage(leadingMsg, message);
        } else
            traceMsg = new String[] { MemoryViewsResource.message_host_error };

	    createDBGRecord(MemoryViewsResource.host_command_name, traceMsg, false, debugTarget);
	}
	
	public static void writeActionMemoryChange(String viewName,
			long addr, String value, byte[] newByteValues, MemoryByte[] oldBytes, 
			IDebugTarget debugTarget){
		
	    if (!isDebugRecordEnabled(debugTarget))
			return;
	    
	      
		// Stays empty when oldBytes is null, so the third placeholder of the change message is
		// filled with an empty string.
		String oldValue = ""; //$NON-NLS-1$
		if (oldBytes != null){
			oldValue = TPFMemoryViewsUtil
			.convertMemoryBytesToHexString(oldBytes);
		}
		
		String actionName = (MemoryViewsResource.user_command_name + " " + //$NON-NLS-1$
		        MemoryViewsResource.editTableCellActionName);
		
		
		// New bytes are shown as upper-case hex, while the address below is lower-case hex with no
		// prefix, e.g. addr 4096 gives "1000".
		String hexValue = RenderingsUtil
			.convertByteArrayToHexString(newByteValues).toUpperCase();
		
		String[] message = {
			    viewName,
			    MemoryViewsResource.tip_address_text + Long.toHexString(addr),
			    NLS.bind(MemoryViewsResource.message_change_value_to, new String[] {value,hexValue ,oldValue})             			
		};
		
		createDBGRecord(actionName, message, true, debugTarget);
	}
	
	public static void writeActionGoToAddress(IMemoryRenderingContainer viewPane, long addr, IDebugTarget debugTarget){
		if (!isDebugRecordEnabled(debugTarget))
			return;
		
		String actionName = (MemoryViewsResource.user_command_name + " " + //$NON-NLS-1$
			    DebugUIMessages.GoToAddressAction_title);
		// The view name comes from getTraceViewName, so it carries the pane or rendering label
		// when the site shows more than one container.
		String[] message = new String[] {
		    getTraceViewName(viewPane),
			MemoryViewsResource.tip_address_text + Long.toHexString(addr)		
		};
		createDBGRecord(actionName, message, true, debugTarget);
	}
	
    public static void writeActionRegisterChange(String registerName, String oldvalue, String value, IDebugTarget debugTarget){
        if (!isDebugRecordEnabled(debugTarget))
            return;
        
        String actionName = (MemoryViewsResource.user_command_name + " " + //$NON-NLS-1$
                MemoryViewsResource.editTableCellActionName);
        
        // The first line names the ECB summary registers section, joined by the delimiter; the
        // second binds register name, old value and new value into the change message.
        String [] message = new String[]{
            MemoryViewsResource.ECB_Summary + delimiter + MemoryViewsResource.ECB_Summary_Registers,
            NLS.bind(MemoryViewsResource.message_change_register,new String[]{registerName,oldvalue,value})
        };
        
        createDBGRecord(actionName, message, true, debugTarget);

    }
	
	/**
	 * msg1 comes first, followed by msg2, e.g. lengths 2 and 3 give a 5-element array. A null
	 * argument throws NullPointerException.
	 */
	public static String[] combineMessage(String[] msg1, String[] msg2){
		String[] returnValue = new String[msg1.length + msg2.length];
		System.arraycopy(msg1, 0, returnValue, 0, msg1.length);
		System.arraycopy(msg2, 0, returnValue, msg1.length, msg2.length);
		
		return returnValue;
	}
	
	/**
	 * Starts from the site's registered name and appends ": " plus a label only when the site has
	 * more than one container or the pane is the SW00SR details pane. Example: site "Memory", two
	 * containers, pane label "Pane 1" gives "Memory: Pane 1". For the details pane, the active
	 * rendering's label is always used instead of the pane label. If no label is found, the bare
	 * site name is returned.
	 */
	public static String getTraceViewName(IMemoryRenderingContainer viewPane){
	    String viewID = viewPane.getId();
		IMemoryRenderingContainer[] containers = viewPane.getMemoryRenderingSite().getMemoryRenderingContainers();
		String viewName = viewPane.getMemoryRenderingSite().getSite().getRegisteredName();
		if ((containers != null && containers.length > 1) 
		        || "com.ibm.tpf.memoryviews.viewpane.SW00SR.details".equals(viewID)){//If single view, the view name should be view name //$NON-NLS-1$
			String name = viewPane.getLabel();
            if (name == null || name.trim().length() == 0 || "com.ibm.tpf.memoryviews.viewpane.SW00SR.details".equals(viewID)){ //$NON-NLS-1$
                if (viewPane.getActiveRendering() != null){
                    name = viewPane.getActiveRendering().getLabel();
                } else {
                    name = ""; //$NON-NLS-1$
                }
            }
            if (name != null && name.length() > 0){
                viewName += delimiter + name;
            }
		}
        return viewName;
	}
	/**
	 * Writes nothing unless a document exists for the target. Lines that are null or blank are
	 * skipped, so an all-blank message yields an element with only the title and times.
	 */
	private static void createDBGRecord(String viewName, String[] messages, boolean isUserAction, IDebugTarget debugTarget){
		Document document = getDocument(debugTarget);
		if (document == null){
            DebugPlugin.logDebugMessage("faled to get the document to write the debug record"); //$NON-NLS-1$
			return;
		}
		Element memoryViewElement = document.createElement("tpfMemoryView"); //$NON-NLS-1$
		
	      Date date = new Date();
	      // The time is stored twice: once formatted with the default locale's DateFormat for
	      // reading, and once as epoch milliseconds for sorting or comparing.
	      memoryViewElement.setAttribute("tpfMemoryViewTime", DateFormat.getInstance().format(date));
	      memoryViewElement.setAttribute("tpfMemoryViewTimeStamp", Long.toString(date.getTime()));
		
		memoryViewElement.appendChild(document.createCDATASection(viewName));
		
		if (messages != null && messages.length > 0){
			for (String line : messages) {
				if (line == null || line.trim().length() == 0)
					continue;
				
				Element childGroupElement = document.createElement("tpfMemoryViewInfo"); //$NON-NLS-1$
				childGroupElement.appendChild(document.createCDATASection(line));
				memoryViewElement.appendChild(childGroupElement);
			}
		}
		// The provider is looked up again here, so a provider removed after getDocument returned
		// means the element is built but never written.
		TPFMemoryViewsDebugRecordProvider provider = getRecordProvider( debugTarget);
		if (provider == null)
		    return;
		provider.writeDebugRecorder(memoryViewElement, isUserAction);
	}
	
	/**
	 * Uses the memory content ID, which gates every write method except writeHiddenCommand.
	 */
	private static boolean isDebugRecordEnabled(IDebugTarget debugTarget){
		return isDebugRecordEnabled("com.ibm.tpf.memoryviews.debug.record.memory", debugTarget); //$NON-NLS-1$
	}
	
	/**
	 * A target with no registered provider counts as disabled, so every write call for it returns
	 * early.
	 */
	private static boolean isDebugRecordEnabled(String contentID, IDebugTarget debugTarget){
	  TPFMemoryViewsDebugRecordProvider provider = getRecordProvider(debugTarget);
	  if (provider == null)
	      return false;
	  
		return provider.isRecorderOn(contentID);		
	}
	
	/**
	 * A debug message is logged on each lookup that fails, so unregistered targets log once per
	 * write call from isDebugRecordEnabled.
	 */
	private static TPFMemoryViewsDebugRecordProvider getRecordProvider(IDebugTarget debugTarget){
        TPFMemoryViewsDebugRecordProvider provider = _prividerMap.get(debugTarget);
        if (provider == null){
            DebugPlugin.logDebugMessage("faled to get the record provider to write the debug record"); //$NON-NLS-1$
            return null;
        }
        return provider;	    
	}
}
