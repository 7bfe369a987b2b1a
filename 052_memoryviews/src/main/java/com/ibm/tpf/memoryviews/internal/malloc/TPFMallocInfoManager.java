package com.ibm.tpf.memoryviews.internal.malloc;

import com.ibm.debug.pdt.core.PDTDebugUtils;
import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.core.ITPFOptionProvider;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.malloc.filter.TPFMallocViewHostCommandProvider;
import com.ibm.tpf.memoryviews.internal.ui.ITPFRefreshable;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.progress.UIJob;

/**
 * Holds three malloc lists (changed, in use, freed) from the host, indexed by TYPE_*, plus their
 * host-reported totals. Lists are filled in pages of _malloc_number entries.
 * setHostCommandProvider must be called before init or handleDebugContextChanged, since both
 * dereference _commandProvider.
 */
public class TPFMallocInfoManager implements ITPFOptionProvider
{
	//------------------------------------------------------------------------------
	//	Public constants
	//------------------------------------------------------------------------------
	//
	
	public static final int TYPE_CHANGED = 0;
	public static final int TYPE_INUSE = 1;
	public static final int TYPE_FREED = 2;
	
	public static final String NAME_Addr = "ADDR"; //$NON-NLS-1$
	public static final String NAME_Len  = "LEN"; //$NON-NLS-1$
	public static final String NAME_APGM = "APGM"; //$NON-NLS-1$
	public static final String NAME_RPGM  = "RPGM"; //$NON-NLS-1$
	public static final String NAME_ID = "ID";//$NON-NLS-1$
	public static final String NAME_STATE_INUSE = MemoryViewsResource.tableColumnTitle_inUse;
	public static final String NAME_STATE_CORRUPTED = MemoryViewsResource.tableColumnTitle_corrupted;
	//
	//------------------------------------------------------------------------------
	//	Private constants
	//------------------------------------------------------------------------------
	//
	private final String ID_changed = "CHANGED"; //$NON-NLS-1$
	private final String ID_inuse = "INUSE"; //$NON-NLS-1$
	private final String ID_freed = "FREE"; //$NON-NLS-1$
	private final String ID_count = "_COUNT";//$NON-NLS-1$
	//
	private final String lineFeed = "\n";//$NON-NLS-1$
	

	//
	//------------------------------------------------------------------------------
	//	Private fields
	//------------------------------------------------------------------------------
	//

	private IDebugTarget _debugTarget;

	private Object[] _mallocLists = new Object[3];
	
	private int[] _totals = new int[3];
	private int[] types = new int[]{TYPE_CHANGED,TYPE_INUSE, TYPE_FREED};
	//
	private String[] ids = new String[]{ID_changed,ID_inuse, ID_freed};

	private Vector<ITPFRefreshable> _renderings = new Vector<ITPFRefreshable>();
	
	private boolean _automaticUpdate = true;
	private boolean _getAllMallocs = true;
	private boolean _collectCorrupted = true;
	
	private int _malloc_number = 200;
	
	private TPFMallocViewHostCommandProvider _commandProvider;
	
	public TPFMallocInfoManager()
	{
		IPreferenceStore store = getPersistedCorruptedStatus();
		
		//default value true, only disable when pref value is set "false"
		String falseString = "false";//$NON-NLS-1$
		// Only an explicit "false" disables these options. getInt returns 0 for an unset key, so 0
		// keeps the default of 200.
		if(falseString.equals(store.getString("com.ibm.tpf.memoryviews.status.autoUpdate"))) //$NON-NLS-1$
			_automaticUpdate = false;
		//default value 200
		if(store.getInt("com.ibm.tpf.memoryviews.malloc.num") != 0) //$NON-NLS-1$
			_malloc_number = store.getInt("com.ibm.tpf.memoryviews.malloc.num"); //$NON-NLS-1$
		//default value true, only disable when pref value is set "false"
		if(falseString.equals(store.getString("com.ibm.tpf.memoryviews.status.getAllMallocs"))) //$NON-NLS-1$
			_getAllMallocs = false;
	}
	
	/***
	 * Initialize the manager with a debug element.
	 * @param context
	 * @return 
	 */
	public boolean init(IDebugElement context){
		return init(context, false);
	}

	/***
	 * Initialize the manager with a debug element. If force is true, it will update the mallo informatioin no matter debug target changes or not
	 * @param context
	 * @return 
	 */
	public boolean init(IDebugElement context, boolean force){

		//Case. Update automatically is turned off. The debug target does not change
		if(context.getDebugTarget().equals(_debugTarget)&&!_automaticUpdate&& !force)
			return true;
		
		_debugTarget = context.getDebugTarget();

		//check the debug target supports the TPFMalloc console input type, return if not support
		if(!PDTDebugUtils.supportsConsoleInputType(_debugTarget, 2)){
			return false;
		}
		
		boolean status = createMallocList();
		refreshRenderings();
		return status;
	}
	

	protected Vector<Map<String, String>> getMallocList(int type)
	{
		if ((type < 0)||(type >= types.length))
			return new Vector<Map<String, String>>();
		// An in-range type returns null until createMallocList has run.
		return (Vector<Map<String, String>>) _mallocLists[type];
	}
	
	/***
	 * Return all of existed attribute names
	 */
	public String[] getAllOptions(int type) {

		for(int i = 0;i<_mallocLists.length;i++){
			if (_mallocLists[i] != null
					&& (_mallocLists[i] instanceof Vector)
					&& !((Vector<Map<String, String>>) _mallocLists[i]).isEmpty()) {
				
				Map<String, String> malloc = ((Vector<Map<String, String>>) _mallocLists[i])
				.firstElement();
				Set<String> keys = malloc.keySet();

				// Keys come from the first entry of the first non-empty list. Configured visible
				// columns keep their saved order and come first, then the remaining keys except
				// ID. In-use is added only for the changed list, corrupted for all.
				String[] visibleKeys = getColumnTitles(type);
				Vector<String> sortedKeys = new Vector<String>();
				
				//put existed visual attrs firstly
				for(int j=0;j<visibleKeys.length;j++){
					if(keys.contains(visibleKeys[j])){
						sortedKeys.add(visibleKeys[j]);
					}
				}
				
				String[] allKeys = keys.toArray(new String[0]);
				for(int j=0;j<allKeys.length;j++){
					if(!allKeys[j].equals(NAME_ID)&&!sortedKeys.contains(allKeys[j]))//ID attribute is always masked
						sortedKeys.add(allKeys[j]);
				}
				
				//Add in use and is_corrupted attribute
				if(type == TYPE_CHANGED && !sortedKeys.contains(NAME_STATE_INUSE))
					sortedKeys.add(NAME_STATE_INUSE);
				if(!sortedKeys.contains(NAME_STATE_CORRUPTED))
					sortedKeys.add(NAME_STATE_CORRUPTED);
				
				return sortedKeys.toArray(new String[0]);
			}
		}
		// An empty array is returned when no list has entries yet.
		return new String[0]; // there is no entry at all, so show nothing

	}
	
	/**
	 * Returns the details for a malloced storage based on the ID attribute for that
	 * storage.
	 * 
	 * @param id
	 * @return
	 */
	protected String getMallocDetails(String id) {
		
		// A terminated target yields "". An empty ID, no reply or a DBUG8164 reply yields the
		// "select a malloc" message.
		if(_debugTarget.isTerminated())
			return "";
		
		if (id== null || id.length() == 0) {
			// The ID is not set.
			return MemoryViewsResource.MSG_Select_A_MALLOC;
		}
		
		String hostCMD="TPFMAlloc INFO "+id;//$NON-NLS-1$
		String[] hostMessage = TPFMemoryViewsUtil.getHiddenCommandLog(_debugTarget, hostCMD);
		
		if(hostMessage == null||hostMessage.length<1)
			return MemoryViewsResource.MSG_Select_A_MALLOC;
		
		if(hostMessage[0].startsWith("DBUG8164"))//$NON-NLS-1$
			return MemoryViewsResource.MSG_Select_A_MALLOC;
		
		int index = hostMessage[0].indexOf("ADDR=");//$NON-NLS-1$
		// When "ADDR=" is followed by a newline, the header line is dropped and the text is
		// returned from that newline on.
		if(index>-1&& hostMessage[0].indexOf(lineFeed,index)>0){
			return hostMessage[0].substring(hostMessage[0].indexOf(lineFeed,index));
		}

		return hostMessage[0];//$NON-NLS-1$
	}
	
	protected String[] getColumnTitles(int type){

		IPreferenceStore store = TPFMemoryViewsPlugin.getDefault().getPreferenceStore();
		// The key is suffixed with the type, e.g. "...attibutes0" for the changed list.
		String titles = store.getString("com.ibm.tpf.memoryviews.malloc.attibutes" + type); //$NON-NLS-1$
		
		if(titles == null || titles.length() == 0)
		{
			if(type == TYPE_CHANGED)//TYPE_CHANGED
				return new String[]{NAME_Addr,NAME_Len, NAME_APGM,NAME_RPGM,NAME_STATE_INUSE, NAME_STATE_CORRUPTED};
			else if(type == TYPE_INUSE)//TYPE_INUSE
				return new String[]{NAME_Addr,NAME_Len, NAME_APGM};
			else 
				return new String[]{NAME_Addr,NAME_Len, NAME_APGM,NAME_RPGM};
		}
		
		return titles.split(","); //$NON-NLS-1$
	}
	
	protected void saveColumnTitles(int type,  String[] titles){
	
		IPreferenceStore store = TPFMemoryViewsPlugin.getDefault().getPreferenceStore();
		String titleString = ""; //$NON-NLS-1$
		for(int i=0; i< titles.length;i++){
        	// This leaves a trailing comma, e.g. "ADDR,LEN,". String.split drops the trailing
        	// empty string, so getColumnTitles reads back ADDR and LEN.
        	titleString += titles[i]+",";
        }
		store.setValue("com.ibm.tpf.memoryviews.malloc.attibutes"+type, titleString); //$NON-NLS-1$
		// Called for its side effect of recomputing _collectCorrupted from the new titles.
		getPersistedCorruptedStatus();

	}
	
	public void handleDebugContextChanged(DebugContextEvent event) {


		ISelection selection = event.getContext();

		Object source;
		if (selection.isEmpty()
				|| (!(selection instanceof IStructuredSelection)))
			return;

		source = ((IStructuredSelection) selection).getFirstElement();

		if (!(source instanceof IDebugElement))
			return;

		// An unchanged target is re-read only when the command provider reports stale content.
		if (((IDebugElement) source).getDebugTarget().equals(_debugTarget)&&!_commandProvider.isContentStale())
			return;

		_commandProvider.setDebugTarget(((IDebugElement) source).getDebugTarget());
		
		if (!init((IDebugElement) source))
			return;
		_commandProvider.setContentUpdated();
		refreshRenderings();
	
	}
	
	public void setMallocNumber(int num){
		_malloc_number = num;
	}

	protected void addReferenceRendering(ITPFRefreshable rendering){
		
		if(_renderings.contains(rendering))
			return;
		
		_renderings.add(rendering);
	}
	
	protected void removeReferenceRendering(ITPFRefreshable rendering){
		_renderings.remove(rendering);
	}
	
	/***
	 * Refresh all of the malloc list
	 */
	private void refreshRenderings(){
		
		// The refresh runs on the UI thread because renderings update SWT widgets. As a system job
		// it is hidden from progress views.
		UIJob refresh = new UIJob("refresh") //$NON-NLS-1$
		{
			public IStatus runInUIThread(IProgressMonitor monitor) {
				for(int i=0; i< _renderings.size(); i++)
					_renderings.get(i).refresh();
				return Status.OK_STATUS;
			}
		};
		refresh.setSystem(true);
		refresh.schedule();
	}

	public void setAutoUpdate(boolean autoUpdate){
		_automaticUpdate = autoUpdate;
	}
	
	/***
	 * Change the getAllMallocs status, if it is true,  create the whole table
	 * @param getAll
	 */
	public void setGetAllMalloc(boolean getAll)
	{
		_getAllMallocs = getAll;
		//re-create malloc list
		if(_getAllMallocs)
		{
			createMallocList();
			refreshRenderings();
		}
	}
	
	/***
	 * Return the total number and displayed number of a malloc list with type
	 * @param type
	 * @return
	 */
	protected int[] getMallocNumbers(int type)
	{
		// Returns {total reported by host, entries currently held}.
		return new int[]{_totals[type], ((Vector)_mallocLists[type]).size()};
	}
	
	/***
	 * Create/Recreate all of malloc lists
	 * @return
	 */
	private boolean createMallocList()
	{
		if(_debugTarget.isTerminated())
			return false;
		
		_commandProvider.setDebugTarget(_debugTarget);
		String hostCMD = _commandProvider.getMallocCommand(_collectCorrupted);
		
		String[] hostMessage = TPFMemoryViewsUtil.getHiddenCommandLog(_debugTarget, hostCMD);
		
		if(hostMessage == null||hostMessage.length<1)
			return false;
		
		int index = hostMessage[0].indexOf(ID_changed);
		if(index < 0)
			return false;
		
		// The reply is cut at the first "CHANGED". The summary runs from there to the first line
		// starting with CHANGED, and the three sections follow in CHANGED, INUSE, FREE order. All
		// three markers are required, or nothing changes.
		String msg = hostMessage[0].substring(index);//$NON-NLS-1$
		int index_change = msg.indexOf(lineFeed+ID_changed);
		int index_inuse = msg.indexOf(lineFeed+ID_inuse);
		int index_freed = msg.indexOf(lineFeed+ID_freed);
		if(index_change < 0 ||index_inuse < 0 ||index_freed < 0)
			return false;
		
		//Get the total numbers of each type of malloc list
		String msgSummary = msg.substring(0, index_change);
		processSummary(msgSummary);
		
		// Each section begins with its title line, which parseMallocFromMsg skips.
		String[] messages = new String[]{
			
				msg.substring(index_change, index_inuse),
				msg.substring(index_inuse, index_freed),
				msg.substring(index_freed)
		};
		
		//Get the malloc list of each type
		for(int i=0; i< types.length;i++)
		{
			Vector<Map<String, String>> mallocList = new Vector<Map<String,String>>();
			// Lists are replaced, not cleared, so each rebuild starts from scratch.
			_mallocLists[i] = mallocList;
			parseMallocFromMsg(messages[i], mallocList);
		}
		
		if(_getAllMallocs)
			getAllMallocs();
		
		return true;
	}
	
	public void getMoreMallocEntries(final int type){
		if(_mallocLists == null || _mallocLists.length <= type)
			return;
		
		//reached the ends, no more
		int start = ((Vector<Map<String, String>>)_mallocLists[type]).size()+1;
		if(start > _totals[type])
			return;
		
		int end =  start+  _malloc_number -1;
		if(end > _totals[type])
			end = _totals[type];
		getMoreMalloc(type, start, end);
		
		refreshRenderings();
	}
	
	/***
	 * Fetch the malloc entries from startNum to endNum of the list with type
	 * and append them to that list. Returns false if nothing could be fetched.
	 * @param type
	 * @return
	 */
	private boolean getMoreMalloc(int type, int startNum, int endNum)
	{
	
		if(_debugTarget.isTerminated())
			return false;

		String hostCMD="TPFMAlloc LIST ";//$NON-NLS-1$
		hostCMD += " "+ids[type]+" "+startNum+" "+endNum;//$NON-NLS-1$
		
		String[] hostMessage = TPFMemoryViewsUtil.getHiddenCommandLog(_debugTarget, hostCMD);
		
		if(hostMessage == null||hostMessage.length<1)
			return false;
		
	
		// The first reply line is dropped here, and parseMallocFromMsg then treats the next line
		// as a title.
		int index = hostMessage[0].indexOf(lineFeed);
		if(index < 0)
			return false;

		
		//Append to the malloc list of the type
		Vector<Map<String, String>> mallocList = ((Vector<Map<String, String>>)_mallocLists[type]);
		int sizeBefore = mallocList.size();
		parseMallocFromMsg(hostMessage[0].substring(index+1), mallocList);
		return mallocList.size() > sizeBefore;
	}

	/***
	 * Parse a malloc from host outputs
	 * @param hostMessage
	 * @param mallocList
	 */
	private void parseMallocFromMsg(String hostMessage, Vector<Map<String, String>> mallocList)
	{
		StringTokenizer lines = new StringTokenizer(hostMessage, lineFeed);
		lines.nextToken();//skip title
		while (lines.hasMoreTokens()){
			String variableString = lines.nextToken();
			Map<String, String> malloc = TPFMemoryViewsUtil.parseVariableLine(variableString);
			if(malloc.isEmpty())
				continue;
			mallocList.add(malloc);
		}
	}

	/***
	 * Get the total malloc number from summary message
	 * @param msgSummary
	 */
	private void processSummary(String msgSummary) {
		Map<String, String> summary = TPFMemoryViewsUtil.parseVariableLine(msgSummary);
		
		for(int i=0; i< types.length;i++)
		{
			// Summary keys are the list id plus "_COUNT", e.g. "INUSE_COUNT". A missing key leaves
			// the previous total.
			String total = summary.get(ids[i]+ID_count);
			if(total != null)
				_totals[types[i]] = Integer.parseInt(total);
		}
	}
	
	private IPreferenceStore getPersistedCorruptedStatus() {
		IPreferenceStore store = TPFMemoryViewsPlugin.getDefault().getPreferenceStore();
		// Corrupted data is collected unless the changed list's titles are saved and lack the
		// corrupted column. In that case it is collected only if the in-use or freed titles
		// include it.
		String visibleColumns = store.getString("com.ibm.tpf.memoryviews.malloc.attibutes0"); //$NON-NLS-1$
		// if the prefs are initialized and the changed list does not show the corrupted column,
		// collect corrupted only when one of the other lists shows it
		if ( visibleColumns != null && visibleColumns.length() != 0 && visibleColumns.indexOf(NAME_STATE_CORRUPTED) <= -1) {
			visibleColumns = store.getString("com.ibm.tpf.memoryviews.malloc.attibutes1"); //$NON-NLS-1$
			visibleColumns += store.getString("com.ibm.tpf.memoryviews.malloc.attibutes2"); //$NON-NLS-1$
			_collectCorrupted = visibleColumns.indexOf(NAME_STATE_CORRUPTED) > -1;
		}  else {
			_collectCorrupted = true;
		}
		
		return store;
	}
	
	/***
	 * Getting all malloc
	 */
	private void getAllMallocs()
	{
		for(int i = 0; i< _totals.length; i++)
		{
			// Keeps fetching pages until the list reaches the reported total. It stops early if a
			// fetch fails, so a failing host cannot loop forever.
			while(_totals[i]> ((Vector)_mallocLists[i]).size())
			{
				int start =((Vector)_mallocLists[i]).size()+1;
				int end = start + _malloc_number -1;
				if(end > _totals[i])
					end = _totals[i];
			
				if(!getMoreMalloc(i, start, end))
					break;
			}
		}
	}
	
	public void setHostCommandProvider(TPFMallocViewHostCommandProvider commandProvider){
		_commandProvider = commandProvider;
	}

	protected IDebugTarget getDebugTarget()
	{
		return _debugTarget;
	}
}
