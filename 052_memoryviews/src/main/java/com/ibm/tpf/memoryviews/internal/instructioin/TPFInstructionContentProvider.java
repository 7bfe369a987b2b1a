/*
 * Feeds an instruction-detail table by sending hidden host commands through the debug target and
 * parsing the reply into one shared TPFInstructionDetailObject. Construction and qualifying debug
 * events run init, which first asks the host for its protocol version and then requests details.
 * That request carries a suffix saying whether the current editor shows disassembly, plus a
 * version marker for version 2. Register, suspend and memory-block changes always reload, while
 * stack-frame and context changes reload only when isRefreshNeeded reports a thread or view-type
 * change. The remembered thread and editor status persist between calls and change as side effects
 * of those checks, and each reload is followed by a UI job that refreshes the rendering.
 */
package com.ibm.tpf.memoryviews.internal.instructioin;

import com.ibm.debug.pdt.core.PDTDebugUtils;
import com.ibm.debug.pdt.internal.core.IDebugLocationProvider;
import com.ibm.debug.pdt.internal.core.model.View;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemoryViewsDebugRecordUtil;
import com.ibm.tpf.memoryviews.internal.proxy.ITPFMemoryViewEventListener;
import com.ibm.tpf.memoryviews.internal.proxy.TPFMemoryViewEvent;
import com.ibm.tpf.memoryviews.internal.ui.ITPFRefreshable;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import java.util.ArrayList;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IRegister;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.debug.ui.memory.AbstractMemoryRendering;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.progress.UIJob;

/**
 * This class represents a TPF Instruction Content Provider.
 *  
 *
 */ 
public class TPFInstructionContentProvider implements ITreeContentProvider, ITPFMemoryViewEventListener
{
	/**
	 * Prefix of every hidden host command sent here; the sub-command or option text is appended
	 * after it.
	 */
	private final String _hostCommand = "TPFINSTructdetail" ;  //$NON-NLS-1$
	/**
	 * Message id that the first reply line must contain for a condition-code change to count as
	 * accepted.
	 */
	private final String _msgDBUG8191I = "DBUG8191I" ;  //$NON-NLS-1$
	private ITPFRefreshable _rendering =null;
	private IThread _debugThread = null;
	private AbstractMemoryRendering _memoryRendering = null;
	/**
	 * Appended to the detail command so the host knows whether the current editor shows
	 * disassembly; isRefreshNeeded switches it between the two marker values, or empties it when
	 * no view is found.
	 */
	private String _editorStatus = " ISNOTDISassemble";
	private String _version2 = " VER2";
	/**
	 * Message id that the first reply line must contain for an addressing-mode change to count as
	 * accepted.
	 */
	private final String _msgDBUG8278I = "DBUG8278I" ;  //$NON-NLS-1$
	/**
	 * Stays 0 until a VERSION reply is parsed; init accepts only 1 or 2.
	 */
	private int _versionNum = 0;
	 
	/**
	 * The TPFInstructionDetailObject object.
	 */
	private TPFInstructionDetailObject _instructionDetail = new TPFInstructionDetailObject();
	
	
	/**
	 * This is the constructor.
	 * @param rendering
	 */
	public TPFInstructionContentProvider(ITPFRefreshable  rendering)
	{
		_rendering = rendering;
		// Only a rendering that is also an AbstractMemoryRendering supplies the memory block used
		// as a fallback context and by the debug-record writer; otherwise _memoryRendering stays
		// null.
		if((_rendering instanceof AbstractMemoryRendering))
			_memoryRendering = (AbstractMemoryRendering)_rendering;
		// Loads details at once so the first display has data; a false result is ignored and the
		// detail object stays empty.
		init();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
	 */
	public Object[] getChildren(Object parentElement)
	{
		// The tree methods report no children and no parent, so the viewer shows a flat list.
		return null;
	}
	/**
	 * This function is used to write a DebugRecord of the current instruction detail.
	 */
	private void writeDebugRecord()
	{
    			
    	TPFInstructionDetailObject instruction = getInstructionDetail();
    	
		String statement = instruction.getStatement();
		// Nothing is recorded when no instruction statement was parsed.
		if(null==statement || statement.trim().length()==0)
			return;
		
 		ArrayList<String> list = new ArrayList<String>();

		String delimiter = " : " ; //$NON-NLS-1$
		
		list.add(MemoryViewsResource.label_Instruction_listing+ delimiter + instruction.getListing()  );
  		
		list.add(MemoryViewsResource.label_Instruction_instruction + delimiter + statement );
		
		list.add(MemoryViewsResource.labe_Instruction_branch + delimiter + instruction.getBranch()  );
		
		list.add(MemoryViewsResource.labe_Instruction_cc + delimiter +  instruction.getConditionCode());
		
 		// Operands are written as table rows keyed by the three column names, together with the
 		// four label lines; this needs _memoryRendering to be non-null.
 		TPFMemoryViewsDebugRecordUtil.writeRenderingInstuction(_instructionDetail.getOperandList(),new String[]{"val", "addr", "content"}, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				TPFMemoryViewsDebugRecordUtil.getTraceViewName(_memoryRendering.getMemoryRenderingContainer()),
				list.toArray(new String[0]), 
				_memoryRendering.getMemoryBlock().getDebugTarget());


	}
	

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
	 */
	public Object getParent(Object element)
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
	 */
	public boolean hasChildren(Object element)
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
	 */
	public Object[] getElements(Object parent)
	{

		// Input is expected as a Vector of rows; any other input, including null, gives an empty
		// table.
		if(parent instanceof Vector<?>)
			return ((Vector<?>)parent).toArray();
		return new Object[0];
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	public void dispose()
	{

	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{

	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.memoryviews.internal.proxy.ITPFMemoryViewEventListener#handleTPFMemoryViewEvent(com.ibm.tpf.memoryviews.internal.proxy.TPFMemoryViewEvent)
	 */
	public void handleTPFMemoryViewEvent(TPFMemoryViewEvent  event)
	{
		DebugEvent[] events = event.getLastDebugEventSet();
		
		// When a debug event causes a reload, the context event from the same notification is
		// skipped, so there is no second reload.
		if(events.length > 0 && doHandleDebugEvents(events))
			return ;
        
		DebugContextEvent contextEvent = event.getLastActivatedDebugContextEvent();
		
		if(contextEvent != null)
			debugContextChanged(contextEvent);
	}
	
	private boolean doHandleDebugEvents(DebugEvent[] events)
	{
		boolean isRefreshed = false;
		
		for(int i=0; i<events.length; i++)
		{
			int kind = events[i].getKind();
			
			// Only the first qualifying event is acted on, because the loop breaks after one
			// reload. Register changes, suspends and changes to this rendering's memory block
			// reload without further checks.
			if((kind == DebugEvent.CHANGE && events[i].getSource() instanceof IRegister)||
					(kind == DebugEvent.SUSPEND && events[i].getSource() instanceof IDebugElement)||
					(_memoryRendering != null && 
					 kind == DebugEvent.CHANGE &&
					 events[i].getSource() == _memoryRendering.getMemoryBlock()))
			{
				init();
				refreshViewer();
				isRefreshed = true;
				break;
			}
			
			// isThreadChanged also records the frame's thread as current, so this test updates
			// state even when the event is passed over. Only a frame change on the same thread as
			// before is handled here.
			if(kind == DebugEvent.CHANGE && events[i].getSource() instanceof IStackFrame && 
					!isThreadChanged((IStackFrame)events[i].getSource()))
			{
				 handleDebugResourceChange((IStackFrame)events[i].getSource());
				 isRefreshed = true;
				 break;
			}
		}
		
		return isRefreshed;
	}
	
	private void debugContextChanged(DebugContextEvent event)
	{
		int flag = event.getFlags();
		
		// Only a flag value of exactly ACTIVATED is handled; combined flags return early.
		if(flag != DebugContextEvent.ACTIVATED)
		return ;
		
		if((event.getFlags() & DebugContextEvent.ACTIVATED) <= 0)
			return ;
		
		ISelection selection = event.getContext();
		
		// The first selected element must be a debug element; anything else is ignored.
		if(selection.isEmpty() || !(selection instanceof IStructuredSelection))
			return ;
		
		Object source = ((IStructuredSelection)selection).getFirstElement();
		
		if(!(source instanceof IDebugElement))
			return;
		
		handleDebugResourceChange((IDebugElement)source);
		
	}
	
	/**
	 * This is the real place for initialization.
	 * @return boolean
	 */
	protected boolean init()
	{
        // Prefers the debug context selected in the UI and falls back to the memory block's debug
        // target; with neither, returns false and leaves the detail object unchanged.
        IDebugElement context = TPFMemoryViewsUtil.getCurrentDebugContext();
		
		if(context == null)
		{
			if (_memoryRendering== null ||
					_memoryRendering.getMemoryBlock()==null){
					return false;
					}
				
					if (_memoryRendering.getMemoryBlock().getDebugTarget() == null) return false;
			context = _memoryRendering.getMemoryBlock().getDebugTarget();
		}
		
		// Called only for its side effects: it sets _editorStatus, and may set _debugThread,
		// before the command is built.
		isRefreshNeeded(context);
		return init(context);
	}
	/**
	 * This function is used to get AbstractMemoryRendering.
	 * @return AbstractMemoryRendering The container AbstractMemoryRendering.
	 */
	protected AbstractMemoryRendering getMemoryRendering()
	{
		return _memoryRendering;
	}
	/**
	 * This function is used to get TPFInstructionDetailObject.
	 * @return TPFInstructionDetailObject The container .
	 */
	protected TPFInstructionDetailObject getInstructionDetail()
	{
		return _instructionDetail;
	}
	
	 
	/**
	 * This function is used to change ConditionCode value.
	 * @param cc new ConditionCode value
	 * @return boolean
	 */
	protected boolean changeConditionCode(int cc)
	{
		// Requires _debugThread to have been set by an earlier init, since the command goes to
		// that thread's target. For example, cc 2 sends "TPFINSTructdetail CCval-2". Success is
		// judged from the first reply line only.
		String[] hostMsg = TPFMemoryViewsUtil.getHiddenCommandLog(_debugThread.getDebugTarget() , (_hostCommand+" CCval-" + cc));
    	if(hostMsg == null || hostMsg.length < 1 )
    		return false;
    	
    	if(hostMsg[0].indexOf(_msgDBUG8191I) > -1)
			return true;
    	return false;
		
	}
	/**
	 * This function is used to change AddressingMode value.
	 * @param am new AddressingMode value
	 * @return boolean
	 */
	protected boolean changeAddressingMode(int am)
	{
		// Same pattern as changeConditionCode but with the AMval- option and DBUG8278I; am 31
		// sends "TPFINSTructdetail AMval-31".
		String[] hostMsg = TPFMemoryViewsUtil.getHiddenCommandLog(_debugThread.getDebugTarget() , (_hostCommand+" AMval-" + am));
    	if(hostMsg == null || hostMsg.length < 1 )
    		return false;
    	
    	if(hostMsg[0].indexOf(_msgDBUG8278I) > -1)
			return true;
    	return false;		
	}
	/**
	 * This function is used to initialize TPFInstructionDetailObject with IDebugElement .
	 * @param context IDebugElement object.
	 * @return boolean
	 */
	private boolean init(IDebugElement context)
	{
		IDebugTarget debugTarget = context.getDebugTarget();
	
		// Targets that lack console input type 2 cannot take these hidden commands, so nothing is
		// loaded.
		if(!PDTDebugUtils.supportsConsoleInputType(debugTarget, 2))
			return false;

		String commandStr = _hostCommand+" VERSION";
	    String[] hostMessage = TPFMemoryViewsUtil.getHiddenCommandLog(context,commandStr);
		
	    if(hostMessage == null || hostMessage.length <=0 )
	    	return false;
	    
	    // The reply echoes the command, and the version is read from the two characters after one
	    // separator. For example, the 25-character command echoed at index 0 gives characters 26
	    // and 27. A reply without the echo, or a short or non-numeric reply, returns false.
	    int indexVal = hostMessage[0].indexOf(commandStr);
	    int start  = indexVal + commandStr.length();
	    if (indexVal < 0 || hostMessage[0].length() < start + 3)
	    	return false;
	    try {
	   	_versionNum =  Integer.valueOf( hostMessage[0].substring(start + 1,start + 3).trim());
	    } catch (NumberFormatException e) {
	    	return false;
	    }
	   	// Example: version 2 with a disassembly editor sends "TPFINSTructdetail ISDISassemble
	   	// VER2"; with an empty _editorStatus, version 1 sends the bare prefix. Any other version
	   	// number stops loading.
	   	if (_versionNum == 1)
	   		commandStr = _hostCommand + _editorStatus ;
	   	else if (_versionNum == 2)
	   		commandStr = _hostCommand + _editorStatus + _version2 ;
	   	else
	   		return false;
	   //	Hidden Command to get Instruction detail information.
	    hostMessage = TPFMemoryViewsUtil.getHiddenCommandLog(debugTarget, commandStr);
		if(hostMessage == null || hostMessage.length < 1 )
    		return false;
		
		// Sets the thread used by the change methods when no earlier check has recorded one.
		if(_debugThread == null)
			isThreadChanged(debugTarget);
		
		// Only the first reply line is parsed; the detail object is cleared and refilled from it.
		_instructionDetail.init(hostMessage[0]);
		
		return true;
	}
	
	public int getVersionNum(){
			return _versionNum;
	}
	
	
	private boolean isThreadChanged(IDebugElement context)
	{
		// Any failure to resolve a thread counts as a change and clears the remembered thread, so
		// callers reload.
		boolean isRefreshed = true;

		try
		{
			IStackFrame stackFrame = TPFMemoryViewsUtil.getStackFrame(context);
			
			if(stackFrame == null || stackFrame.getThread() == null)
			{
				_debugThread = null;
				return isRefreshed;
			}
			
			IThread thread = stackFrame.getThread();
			// Compares with the thread seen on the previous call, then remembers this one; the
			// first thread seen after a null counts as changed.
			isRefreshed = !thread.equals(_debugThread);
			_debugThread = thread;
			return isRefreshed;
		}
		catch(DebugException e)
		{
			e.printStackTrace();
			DebugUIPlugin.log(e);
		}
		
		_debugThread = null;
		return isRefreshed;
	}
	
	private void refreshViewer()
	{
		// Scheduled as a UIJob so the rendering refresh runs on the UI thread whichever thread
		// delivered the event; setSystem keeps the job out of progress displays.
		UIJob refreshView = new UIJob("refresh"){

			public IStatus runInUIThread(IProgressMonitor monitor ){
				_rendering.refresh();
				return Status.OK_STATUS;
			}
		};
	
		refreshView.setSystem(true);
		refreshView.schedule();
	}
	
	private boolean isRefreshNeeded(IDebugElement context)
	{
		IDebugLocationProvider locationProvider = null;
		
		// Uses the context itself when it can report a source view, otherwise its stack frame.
		if(context instanceof IDebugLocationProvider)
			locationProvider = (IDebugLocationProvider)context;
		
		else
		{
			IStackFrame stackFrame = null;
			
			try
			{
				stackFrame = TPFMemoryViewsUtil.getStackFrame(context);
			}
			catch(DebugException e)
			{
				e.printStackTrace();
				DebugUIPlugin.log(e);
				_editorStatus = "";
				return true;
			}
			
			if(stackFrame instanceof IDebugLocationProvider)
				locationProvider = (IDebugLocationProvider)stackFrame;
		}
		
		// Without a view, the editor marker is dropped from the next command and a reload is
		// requested.
		if(locationProvider == null || locationProvider.getViewFile() == null || locationProvider.getViewFile().getView() == null)
		{
			_editorStatus = "";
			return true;
			
		}
		
		boolean isChanged = isThreadChanged(context);
		View view = locationProvider.getViewFile().getView();
		// When the view type matches the stored marker, the reload depends only on whether the
		// thread changed. A switch between disassembly and source updates the marker and always
		// asks for a reload; for example, marker " ISNOTDISassemble" with a disassembly view
		// becomes " ISDISassemble" and returns true.
		if(view.isDisassemblyView() && _editorStatus == " ISDISassemble") {
			return isChanged;
		} else if(!view.isDisassemblyView() && _editorStatus == " ISNOTDISassemble") {
			return isChanged;
		} else {
			if (view.isDisassemblyView())
				_editorStatus = " ISDISassemble" ;
		else 
			_editorStatus = " ISNOTDISassemble";
		}
		return true;
	}
	
	private void handleDebugResourceChange(IDebugElement source)
	{
		
		// Skips the host round trip when neither the thread nor the view type changed.
		if(!isRefreshNeeded(source))
			return ;
			
		this.init(source);
		refreshViewer();
	}
}
