package com.ibm.tpf.memoryviews.internal.renderings;

import com.ibm.debug.memorymap.MemoryMapPlugin;
import com.ibm.debug.pdt.core.PDTDebugUtils;
import com.ibm.tpf.memoryviews.internal.core.ITPFOptionProvider;
import com.ibm.tpf.memoryviews.internal.dbginfo.TPFDebugInfoUtil;
import com.ibm.tpf.memoryviews.internal.proxy.ITPFMemoryViewEventListener;
import com.ibm.tpf.memoryviews.internal.proxy.TPFMemoryViewEvent;
import com.ibm.tpf.memoryviews.internal.ui.ITPFRefreshable;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.progress.UIJob;

/**
 * Flat table provider whose rows come from a host command run in the debug target. Each row is one
 * map of column title to value, parsed from one line of the host reply.
 */
public abstract class TPFDebugInfoAbstractContentProvider implements ITreeContentProvider, ITPFOptionProvider, ITPFMemoryViewEventListener {
    
    private ITPFRefreshable _rendering;
    
    /**
     * The type of rendering.
     */
    private int _renderingType;
    
    /**
     * The TPF command which is sent to host.
     */
    private String _hostCommand = "TPFDETACView FROM-DATALVL"; //$NON-NLS-1$
    
    /**
     * User selected debug thread which displays on <code>Debug</code> view.
     */
    private IThread _debugThread;
    
    /**
     * List of children to be displayed in the table.
     * Every item is parsed to hash-map from host.
     */
    private Vector<Map<String, String>> _childrenList = new Vector<Map<String,String>>();
    
    /**
     * Cache the current debug context.
     */
    private IDebugElement _context;
    
    private final String _indicator_START_ID = "STARTINDEX-"; //$NON-NLS-1$
    private final String _indicator_NEXT_ID  = "NEXT_INDEX="; //$NON-NLS-1$

    /**
     * Constructor.
     * @param rendering  Where the children belong to.
     * @param type       The type of rendering.
     */
    public TPFDebugInfoAbstractContentProvider(ITPFRefreshable rendering, int type) {
        _rendering = rendering;
        _renderingType = type;
        // This calls the abstract setHostCommand(int) before any subclass field initializers or
        // constructor body have run, so overrides must not depend on subclass state.
        init(_renderingType);
    }

    @Override
    public Object[] getChildren(Object parentElement) {
        // The parent is ignored: every caller gets a snapshot array of the whole row list, because
        // the table has no hierarchy.
        return _childrenList.toArray();
    }
    
    /**
     * Set the host command which will be executed to extract useful information.
     *
     * @param renderingType  The type of rendering.
     */
    protected abstract void setHostCommand(int renderingType);
    
    /*
     * Set the host command which will be executed to extract useful information.
     * 
     * @param hostCommand  The host command.
     */
    protected void setHostCommand(String hostCommand) {
        _hostCommand = hostCommand;
    }
    
    public Object getParent(Object parentElement) {
        return null; 
    }
    
    public boolean hasChildren(Object parentElement) {
        return false;
    }
    
    public Object[] getElements(Object parentElement) {
        return getChildren(parentElement);
    }
    
    public void dispose() { }
    
    public void inputChanged(Viewer viewer, Object type_old, Object type_new) {
        // Only an Integer input switches the rendering type and reloads; any other input leaves
        // the rows as they are.
        if (type_new instanceof Integer) {
            _renderingType = ((Integer) type_new).intValue();
            init(_renderingType);
        }
    }
      
    /**
     * Handle the <code>DebugContextEvent</code>, it will be called
     * under two circumstances:
     * user slected a new debug thread or context;
     * the last activated debug thread is terminated. 
     *
     * @param event
     */
    protected void debugContextChanged(DebugContextEvent event) {
        // Anything other than an activation, such as a plain state change, is ignored.
        if (0 >= (event.getFlags() & DebugContextEvent.ACTIVATED)) {
            return;
        }

        ISelection selection = event.getContext();
        if (selection.isEmpty() || !(selection instanceof IStructuredSelection)) {
            return ;
        }

        Object source = ((IStructuredSelection)selection).getFirstElement();
        //which means no executable file is on debugging
        if (!(source instanceof IDebugElement) || source == _context) {
            return ;
        }

        //check if user select another debug thread
        if (!setCurrentDebugThread((IDebugElement)source)) {
            return;
        }

        //check if they belong to same debug session
        if (!isSameDebugTarget((IDebugElement)source)) {
            return;
        }
        
        if (!init((IDebugElement)source)) {
            return;
        }

        // The context is cached only after a successful load, so a failed load is retried on the
        // next activation.
        _context = (IDebugElement)source;

        //trigger refresh job
        refreshRendering();
    }

    /**
     * Check if from same debug target
     *
     * @param context
     * @return  true for same, otherwise false.
     */
    protected boolean isSameDebugTarget(IDebugElement context) {
        if (_context != null && _context.getDebugTarget() != null
            && _context.getDebugTarget() == context.getDebugTarget()) {
            return true;
        }
        
        return false;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.tpf.memoryviews.internal.proxy.ITPFMemoryViewEventListener#handleTPFMemoryViewEvent(com.ibm.tpf.memoryviews.internal.proxy.TPFMemoryViewEvent)
     */
    public void handleTPFMemoryViewEvent(TPFMemoryViewEvent event) {
        //if active debug thread is terminated directly,
        //we can not get events though debugEvents, but need
        //to refresh the binding contexts, because no debug thread
        //selected.
       
        DebugEvent[] events = event.getLastDebugEventSet();        
        // A refresh from a suspend event takes precedence, and the context event in the same set
        // is then dropped.
        if (events.length > 0 && doHandleDebugEvents(events)) {
            return ;
        }

        //be caught debug context event
        DebugContextEvent contextEvent = event.getLastActivatedDebugContextEvent();
        if (contextEvent != null) {
            debugContextChanged(contextEvent);
        }
    }

    /*
     * Refreshes the list on the first suspend event of the active debug target.
     * Returns true if the rendering was refreshed.
     */
    protected boolean doHandleDebugEvents(DebugEvent[] events) {
        // Returning true here also stops the context event from being handled.
        if (_rendering == null)
             return true;
        
        boolean isRefreshed = false;
        for (int i=0;i<events.length;i++) {
            int kind = events[i].getKind();
            //when a debug thread suspended, we will refresh
            //display file content.
            if (kind != DebugEvent.SUSPEND
                || !(events[i].getSource() instanceof IDebugElement)) {
                continue ;
            }
        
            //only care about the active debug thread.
            IDebugElement context = (IDebugElement)events[i].getSource();
            if (_debugThread != null && _debugThread.getDebugTarget() != context.getDebugTarget()) {
                // This is break, not continue: the first suspend from another target ends the
                // scan.
                break;
            }
            
            //track the current debug context, make it easier to 
            //refresh the whole tree list.
            setCurrentDebugThread(context);
            // The rendering is refreshed whatever the result. If the thread could not be set, this
            // reloads for the previously tracked thread, or fails on null.
            if (init(_debugThread)) {
                _context = context;
            }

            //trigger refresh job
            refreshRendering();
            
            isRefreshed = true;
            break;
        }

        return isRefreshed;
    }

    /**
     * Sets the host command for the rendering type and inits the
     * whole list of children elements for the current debug context.
     *
     */
    protected void init(int renderingType) {        
        //init host command
        setHostCommand(renderingType);
        
        IDebugElement context = TPFMemoryViewsUtil.getCurrentDebugContext();
        
        // _context changes only when the load succeeded.
        if (context != null && init(context)) {
            _context = context;
        }
    }
    
    /**
     * Inits the list items.
     *
     * @param context
     */
    private boolean init(IDebugElement context) {
        if (null == context) {
            return false;
        }

        IDebugTarget debugTarget = context.getDebugTarget();
        if (!PDTDebugUtils.supportsConsoleInputType(debugTarget, 2)) {
            return false;
        }
        
        //if debug thread is terminated. 
        if (debugTarget.isTerminated()) {
            return false;
        }

        //1. send tpf command to host and get the result back,
        //   if no comments back from host, exit.
        String[] hostMessage = TPFMemoryViewsUtil.getHiddenCommandLog(debugTarget, _hostCommand);
        // With no reply, the current rows are kept unchanged.
        if (hostMessage == null || hostMessage.length < 1) {
            return false;
        }

        //2. if current thread is null, which means some other debug
        //   thread is selected active, and let it be
        if (_debugThread == null) {
            setCurrentDebugThread(debugTarget);
        }
                
        //3. if no error message, clear the list, and re-create it.
        String hostMessageAll = hostMessage[0];
        if (!isHostMessageValid(hostMessageAll) ) {
        	return false;
        }
        _childrenList.clear();

        String num_last = ""; //$NON-NLS-1$
        // This loop fetches further pages while the reply carries a next index other than 0. For
        // example, a line "NEXT_INDEX=25" leads to re-running the command with " STARTINDEX-25"
        // appended, and the new reply is appended to the text to parse.
        while (hostMessage[0].indexOf(_indicator_NEXT_ID) > 0 && hostMessage[0].indexOf(_indicator_NEXT_ID+"0") == -1) { //$NON-NLS-1$
            int indexBegin = hostMessage[0].indexOf(_indicator_NEXT_ID);
            int indexEnd = hostMessage[0].indexOf("\n", indexBegin); //$NON-NLS-1$
            // This stops when no text follows the marker on that line, or when the line has no
            // newline (indexEnd is -1).
            if (indexBegin + _indicator_NEXT_ID.length() >= indexEnd) {
                break;
            }
            String num = hostMessage[0].substring(indexBegin + _indicator_NEXT_ID.length(), indexEnd);
            // If the host returns the same next index twice, it is not advancing, so the loop
            // stops rather than repeating forever.
            if (num_last.equals(num)) {
                MemoryMapPlugin.logException(new Exception("Failed to get item " + num + "\n Host message is " + hostMessage[0])); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                break;
            }

            hostMessage = TPFMemoryViewsUtil.getHiddenCommandLog(debugTarget, 
                    _hostCommand + " " + _indicator_START_ID + num); //$NON-NLS-1$
            if (hostMessage == null || hostMessage.length < 1) { 
                break;
            }
            // Only the newest page is checked for a further index, but all pages are parsed
            // together.
            hostMessageAll += hostMessage[0];
            num_last = num;
        }   //while NEXT_INDEX != 0
        parseItemsFromMsg(hostMessageAll, _childrenList);

        return true;   
    }
    
    /**
     * Parse the host message to a Vector of Map. Every element
     * of the vector is a Map which includes a title and subsequent
     * value.
     * 
     * @param hostMessage  the message comes from host.
     * @param childrenList  the vector to which parsed infomation is stored to. 
     */
    private void parseItemsFromMsg(String hostMessage, Vector<Map<String, String>> childrenList) {
        StringTokenizer lines = new StringTokenizer(hostMessage, "\n"); //$NON-NLS-1$
        // The first line of the combined reply is taken as a header.
        lines.nextToken();//skip the first line
        while (lines.hasMoreTokens()) {
            String variableString = lines.nextToken();
            // Paging marker lines are not items.
            if (variableString.indexOf(_indicator_NEXT_ID) > 0) {
                continue;
            }
            Map<String, String> item = TPFMemoryViewsUtil.parseVariableLine(variableString);
            // Lines that yield no fields are dropped.
            if (item.isEmpty()) continue;

            childrenList.add(item);
        }
    }
    
    private void refreshRendering() {
        // The rendering refresh touches widgets, so it runs in a UI job. As a system job it stays
        // out of the progress UI.
        UIJob refresh = new UIJob("refresh") { //$NON-NLS-1$
            public IStatus runInUIThread(IProgressMonitor monitor) {

                _rendering.refresh();
               
                return Status.OK_STATUS;
            }
        };
        refresh.setSystem(true);
        refresh.schedule();
    }
    
    /**
     * The type argument is ignored; columns always follow the current rendering type.
     */
    public String[] getAllOptions(int type) {
        return TPFMemoryViewsUtil.getAllAttributes(
                _childrenList, TPFDebugInfoUtil.getInstance().getColumnTitles(_renderingType));
    }
    
    /**
     * Set the active debug context. 
     *
     * @param dbgElement
     */
    private boolean setCurrentDebugThread(IDebugElement dbgElement) {
    	// Returns true only when a stack frame was found on a thread other than the tracked one. A
    	// DebugException clears the tracked thread.
    	IStackFrame stackFrame;
        try {
        	stackFrame = TPFMemoryViewsUtil.getStackFrame(dbgElement);
        	
            if (stackFrame == null || isSameThread(stackFrame)) {
            	return false;
            }

            _debugThread = stackFrame.getThread();
        } catch (DebugException e) {
            _debugThread = null;
            e.printStackTrace();
            return false;
        }
        
        return true;
    }
    
    /**
     * check if two debug thread is the same. 
     *
     * @param stackFrame
     * @return
     */
    protected boolean isSameThread(IStackFrame stackFrame) {
    	// A frame without a thread never counts as the same thread.
    	if (stackFrame == null || stackFrame.getThread() == null) return false;
    	
    	if (stackFrame.getThread().equals(_debugThread)) {
    		return true;
    	}
    	
    	return false;
    }
    
    /**
     * check if host message is valid. 
     *
     * @param hostMessage  the message returned from host.
     * @return  true for valid, otherwise false.
     */
    
    protected boolean isHostMessageValid(String hostMessage) {
    	// By default every reply is accepted; subclasses override this to reject error replies.
    	return true;
    }
}
