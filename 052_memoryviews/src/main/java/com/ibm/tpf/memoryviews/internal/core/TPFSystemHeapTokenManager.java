package com.ibm.tpf.memoryviews.internal.core;

import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.ui.memory.PICLMemoryBlock;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.IMemoryBlockListener;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.IMemoryBlockRetrieval;
import org.eclipse.debug.core.model.IMemoryBlockRetrievalExtension;
import org.eclipse.debug.internal.ui.views.memory.MemoryViewUtil;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Tracks user-entered system heap tokens and the memory blocks the host reports for them. It
 * re-queries the host whenever the token list changes, and on thread suspend or change events
 * while at least one token exists.
 */
public class TPFSystemHeapTokenManager implements IDebugEventSetListener
{
	
	/**
	 * Holds no duplicates and no empty strings. It is kept in insertion order.
	 */
	private ArrayList<String> _tokens = new ArrayList<String>();
	private HashMap<String, ArrayList<TPFSystemHeapMemoryBlock>> _tokenChildren = new HashMap<String, ArrayList<TPFSystemHeapMemoryBlock>>();
	/**
	 * Blocks cached by host address survive refreshes, so the same address yields the same block
	 * object each time. Only addresses missing from a reply are dropped.
	 */
	private HashMap<String, IMemoryBlock> _blockByAddress = new HashMap<String, IMemoryBlock>();
	private Listener _systemHeapTreeViewerListener;
	// Copy on write, since the notifier job iterates it while views add or remove listeners.
	private CopyOnWriteArrayList<IMemoryBlockListener> _listeners = new CopyOnWriteArrayList<IMemoryBlockListener>();

	// A list of all the addresses that are tied to currently existing entries
	private ArrayList<String> _activeAddresses = new ArrayList<String>();
	
	// Maps tokens to the error response received when searching for them
	private HashMap<String, String> _erroneousTokens = new HashMap<String, String>();
	
	//Indicator strings
	private final String _indicator_IN_TOKEN = "INTOKEN="; //$NON-NLS-1$
	private final String _indicator_TOKEN = "TOKEN="; //$NON-NLS-1$
	private final String _indicator_ADDR = "ADDR="; //$NON-NLS-1$
	private final String _indicator_SIZE = "SIZE="; //$NON-NLS-1$
	private final String _indicator_NOT_FOUND = "NOT_FOUND"; //$NON-NLS-1$
	private final String _indicator_TOO_MANY_RESULTS = "TOO_MANY_RESULTS"; //$NON-NLS-1$
	private final String _indicator_SUCCESS = "DBUG8280I"; //$NON-NLS-1$
	private final String _indicator_VERSION = "DBUG8281I"; //$NON-NLS-1$
	private final String _indicator_ZDSYS = "ZSYS=YES"; //$NON-NLS-1$
	public static final String _indicator_NO_ACCESS = "NO_ACCESS"; //$NON-NLS-1$

	//Delimiter strings
	private final String _delimiter_bar = "|"; //$NON-NLS-1$
	private final String _delimiter_colon = ":"; //$NON-NLS-1$
	
	//Active version #
	private String version = null;
	
	/*
	 * Adds a token to list of children of system heap element
	 * and queries the host for the memory blocks of all tokens.
	 */
	public void addToken(String token)
	{
		if (token == null || token.isEmpty())
		{
			return;
		}
		// A repeated token is ignored, so it is never sent twice in one host command.
		if (_tokens.contains(token))
		{
			return;
		}
		
		_tokens.add(token);

		//query the host for memory retrieval:
		
		initChildrenMap();
		// Notifies only after the map has been rebuilt, since before that the new token has no
		// children.
		notifyMemoryBlockListeners(getChildren(token), true);
		// Registers once, on the first token. The listener is removed again when the list becomes
		// empty.
		if (_tokens.size() == 1) //add as debug event listener once initial token added
		{
			DebugPlugin.getDefault().addDebugEventListener(this);
		}
	}
	
	/*
	 * Removes a token from the list of children of system heap element.
	 */
	public void removeToken(String token)
	{
		if (token == null || token.isEmpty())
		{
			return;
		}
		// Children must be collected before the rebuild, because afterwards the removed token no
		// longer has any.
		notifyMemoryBlockListeners(getChildren(token), false);
		_tokens.remove(token);
		
		initChildrenMap();
		if (_tokens.size() == 0) //remove as debug event listener if no more elements
		{
			DebugPlugin.getDefault().removeDebugEventListener(this);
		}
	}
	
	/*
	 * Removes all tokens and memory blocks. 
	 */
	public void removeAllTokens()
	{
		ArrayList<IMemoryBlock> blocks = new ArrayList<IMemoryBlock>();
		for (String token : _tokens)
		{
			IMemoryBlock[] children = getChildren(token);
			for (IMemoryBlock block : children)
			{
				blocks.add(block);
			}
		}
		// Gathers every token's children first, because clearing the tokens empties the map.
		notifyMemoryBlockListeners(blocks.toArray(new IMemoryBlock[0]), false);
		_tokens.clear();
		initChildrenMap();
		DebugPlugin.getDefault().removeDebugEventListener(this);
	}
	
	/* 
	 * Initializes token-children entries map for all tokens,
	 * querying host once for memory values pertaining to all tokens together.
	 */
	private void initChildrenMap()
	{
		// Leaves _blockByAddress intact so existing blocks can be reused. Stale entries are pruned
		// by removeInactiveMemoryBlocks.
		_tokenChildren.clear();
		_activeAddresses.clear();
		_erroneousTokens.clear();
		String hostCommand = "SYSHE PATTERN-"; //$NON-NLS-1$
		if (!_tokens.isEmpty())
		{
			ArrayList<String> orderedTokens = new ArrayList<String>();
			ArrayList<String> wildcards = new ArrayList<String>();
			
			for (String token : _tokens)
			{
				if (token.endsWith("*"))
				{
					wildcards.add(token);
				}
				else
				{
					orderedTokens.add(token);
				}
			}
			wildcards.trimToSize();
			// Exact tokens go first and wildcard tokens ending in "*" go last. For example, tokens
			// AB* and XY give SYSHE PATTERN-"XY","AB*",
			orderedTokens.addAll(wildcards);
			orderedTokens.trimToSize();
			for (String token : orderedTokens)
			{
				if (token.isEmpty()) continue;
				hostCommand = hostCommand.concat("\"" + token + "\"" +",");
			}
			String[] hostMessage = TPFMemoryViewsUtil.getHiddenCommandLog(hostCommand);
			if (hostMessage == null || hostMessage.length < 1)
			{
				// Returns before pruning, so cached blocks stay until a later reply arrives.
				return;
			}
			String hostMessageAll = hostMessage[0]; 
			parseItemsFromMessage(hostMessageAll);
		}
		// Also runs when no tokens remain, which drops every cached block.
		removeInactiveMemoryBlocks();
	}
	
	/* 
	 * While executing syshe pattern-___ command, some token might get removed, 
	 * rendering some memory blocks inactive. This would remove stale blocks.
	 */
	private void removeInactiveMemoryBlocks()
	{
		ArrayList<IMemoryBlock> removeList = new ArrayList<IMemoryBlock>();
		// Iterates over a copy of the keys so that entries can be removed inside the loop.
		for (String addressValue : _blockByAddress.keySet().toArray(new String[0]))
		{
			if (!_activeAddresses.contains(addressValue))
			{
				removeList.add(_blockByAddress.get(addressValue));
				_blockByAddress.remove(addressValue);
			}
		}
		if (!removeList.isEmpty())
		{
			notifyMemoryBlockListeners(removeList.toArray(new IMemoryBlock[0]), false);
		}
	}
	
	/* 
	 * Parses through the syshe pattern- response returned by the host 
	 * and creates the system heap memory blocks.
	 */
	private void parseItemsFromMessage(String hostMessage)
	{
		StringTokenizer lines = new StringTokenizer(hostMessage, "\n\r"); //$NON-NLS-1$
		// Needs at least one non-newline character in the message, or nextToken throws.
		String firstLine = lines.nextToken();
		// On failure, every token is given the first line as its error. No children are created.
		if (!firstLine.startsWith(_indicator_SUCCESS)) //no success, assign error message to all tokens
		{
			TPFCommonConsole.write(firstLine);
			for (String token : _tokens)
			{
				_erroneousTokens.put(token, firstLine);
			}
			return;
		}
		while (lines.hasMoreTokens())
		{
			String variableLine = lines.nextToken();
			parseVariableLine(variableLine);
		}
	}
	
	/* 
	 * Parses a single multi-variable line responded by host, 
	 * obtaining all the values tied to each in-token, which can be translated
	 * into a system heap memory block and linked to an existing in-token entry.
	 */
	private void parseVariableLine(String variableLine)
	{
		String inTokenValue = ""; //$NON-NLS-1$
		String tokenValue = ""; //$NON-NLS-1$
		String addressValue = ""; //$NON-NLS-1$
		String sizeValue = ""; //$NON-NLS-1$
		
		// Fields are comma-separated, and any field absent from the line stays an empty string.
		StringTokenizer tokens = new StringTokenizer(variableLine, ","); //$NON-NLS-1$
		
		while (tokens.hasMoreTokens())
		{
			String token = tokens.nextToken();
			//check indicator string and assign value
			if (token.startsWith(_indicator_IN_TOKEN))
			{
				inTokenValue = token.substring(_indicator_IN_TOKEN.length(), token.length()).trim();
			}
			else if (token.startsWith(_indicator_TOKEN))
			{
				tokenValue = token.substring(_indicator_TOKEN.length(), token.length()).trim();
			}
			else if (token.startsWith(_indicator_ADDR))
			{
				addressValue = token.substring(_indicator_ADDR.length(), token.length()).trim();
			}
			else if (token.startsWith(_indicator_SIZE))
			{
				sizeValue = token.substring(_indicator_SIZE.length(), token.length()).trim();
			}
		}
		
		// Records the error against the in-token and creates no block.
		if (addressValue.equals(_indicator_TOO_MANY_RESULTS)) //handle too many results case
		{
			_erroneousTokens.put(inTokenValue, MemoryViewsResource.sysHeapErrMsgTooMany);
			return;
		}
		else if (addressValue.equals(_indicator_NO_ACCESS)) //handle a token with erroneous err response
		{
			// A wildcard without access at that level records the error under the in-token.
			// Otherwise the error goes under the resolved token. Both cases continue on to add a
			// placeholder child.
			if (tokenValue.equals(_indicator_NO_ACCESS)) //for wildcard that specified no access at that level
			{
				_erroneousTokens.put(inTokenValue, MemoryViewsResource.sysHeapErrMsgNoAccess);	
			}
			else {
				_erroneousTokens.put(tokenValue, MemoryViewsResource.sysHeapErrMsgNoAccess);	
			}
		}
		
		IMemoryBlockRetrieval retrieval = MemoryViewUtil.getMemoryBlockRetrieval(DebugUITools.getDebugContext());
		// Without an extended retrieval, even a no-access line adds no child.
		if (retrieval == null || !(retrieval instanceof IMemoryBlockRetrievalExtension))
		{
			return;
		}
		
		// Not-found lines record neither an error nor a child.
		if (addressValue.equals(_indicator_NOT_FOUND)) //handle not found case for a token
		{
			return;
		}
		
		IMemoryBlockExtension block = null;
		TPFSystemHeapMemoryBlock heapBlock = null;
		//obtain entries from pre-existing memory block, if already exists. Otherwise create it.
		
		if (!addressValue.equals(_indicator_NO_ACCESS))
		{
			// Marked active before lookup, so a cached block at this address survives pruning.
			_activeAddresses.add(addressValue);
			if (!_blockByAddress.containsKey(addressValue))
			{
				String expression = convertExpression(tokenValue, addressValue);
				try {
					block = ((IMemoryBlockRetrievalExtension) 
							retrieval).getExtendedMemoryBlock(expression, DebugUITools.getDebugContext());
					// A block of any other type adds no child for this line.
					if (block == null || !(block instanceof PICLMemoryBlock))
					{
						return;
					}
					//create memory block
					heapBlock = new TPFSystemHeapMemoryBlock((PICLMemoryBlock)block, tokenValue, addressValue, sizeValue);
					_blockByAddress.put(addressValue, heapBlock);
				} catch (DebugException e) {
					//	an error occurred during debugging
					MemoryViewUtil.openError(MemoryViewsResource.errorMsg_FailedGettingMemory_title,
							NLS.bind(MemoryViewsResource.errorMsg_FailedGettingMemory_msg,
									addressValue), e);
					e.printStackTrace();
				}
			}
			else
			{
				// The cast holds because only TPFSystemHeapMemoryBlock instances are ever put into
				// this map.
				heapBlock = (TPFSystemHeapMemoryBlock) _blockByAddress.get(addressValue);
			}
		}
		else 
		{
			heapBlock = new TPFSystemHeapMemoryBlock(tokenValue, addressValue, "");
		}
		
		ArrayList<TPFSystemHeapMemoryBlock> entryList = null;
		// Several lines with the same in-token append to one list.
		if (_tokenChildren.containsKey(inTokenValue))
		{
			entryList = _tokenChildren.get(inTokenValue);
		}
		else
		{
			entryList = new ArrayList<TPFSystemHeapMemoryBlock>();
		}
		
		if (heapBlock != null)
		{
			entryList.add(heapBlock);
		}
		
		// An in-token with no block gets no entry, so getChildren returns an empty array for it.
		if (!entryList.isEmpty())
		{
			_tokenChildren.put(inTokenValue, entryList);
		}
	}
	
	/*
	 * Converts the user entry token and received address value 
	 * into an expression to log in debug view to retrieve memory.
	 */
	private String convertExpression(String tokenValue, String addressValue)
	{
		String fullToken = new String(tokenValue);
		// Pads with spaces to 8 characters and never truncates. For example, token AB with address
		// 1F00 gives ZSYS=YES|TOKEN=AB      |ADDR=1F00:0x1F00.
		while (fullToken.length() < 8) {
			fullToken += " ";
		}
		//follows format: ZSYS=YES|TOKEN=<token padded to 8>|ADDR=<address>:0x<address>

		String expression = _indicator_ZDSYS;
		expression += _delimiter_bar;
		expression += _indicator_TOKEN + fullToken;
		expression += _delimiter_bar;
		expression += _indicator_ADDR + addressValue + _delimiter_colon;
		expression += "0x" + addressValue;
		
		return expression;
	}

	//Returns the list of token entries.
	public String[] getTokens()
	{
		if (_tokens == null)
		{
			return new String[0];
		}
		return _tokens.toArray(new String[0]);
	}
	
	/*
	 * Returns a list of all the children of given token entry.
	 */
	public IMemoryBlock[] getChildren(String parent)
	{
		ArrayList<TPFSystemHeapMemoryBlock> children = _tokenChildren.get(parent);
		if (children == null)
		{
			return new IMemoryBlock[0];
		}
		return children.toArray(new IMemoryBlock[0]);
	}
	
	/*
	 * Returns the in-token of a given memory block (which would also be the parent of given memory block in tree view).
	 */
	public String getParent(IMemoryBlock block) 
	{
		Set<Map.Entry<String, ArrayList<TPFSystemHeapMemoryBlock>>> set = _tokenChildren.entrySet();
		for (Iterator<Map.Entry<String, ArrayList<TPFSystemHeapMemoryBlock>>> it = set.iterator(); it.hasNext();)
		{
			Map.Entry<String, ArrayList<TPFSystemHeapMemoryBlock>> cur = it.next();
			String parent = cur.getKey();
			ArrayList<TPFSystemHeapMemoryBlock> list = cur.getValue();
			
			for (TPFSystemHeapMemoryBlock entry : list)
			{
				if (entry.equals(block)) {
					return parent;
				}
			}
		}
		return null;
	}
	
	@Override
	public void handleDebugEvents(DebugEvent[] events)
	{
		for (int i = 0; i < events.length; i++)
		{
			handleDebugEvent(events[i]);
		}
	}
	
	/*
	 * Listens for debug view events, refreshing the list of memory blocks
	 * if something in its list of active contexts changes.
	 */
	private void handleDebugEvent(DebugEvent event)
	{
		if (event.getKind() == DebugEvent.TERMINATE) {
			// Clears tokens only when every debug target has terminated. One live target keeps
			// everything.
			IDebugTarget[] targets = DebugPlugin.getDefault().getLaunchManager().getDebugTargets();
			for (IDebugTarget target: targets) {
				if (!target.isTerminated())
				{
					return;
				}
			}
			removeAllTokens();
			return;
		}

		// Only DebuggeeThread events trigger a refresh, and each refresh sends one host command.
		if (!(event.getSource() instanceof DebuggeeThread)) return;
		
		if (event.getKind() == DebugEvent.SUSPEND || event.getKind() == DebugEvent.CHANGE) {
			initChildrenMap();
			notifyTreeViewer();
		}
	}
	
	public void addListener(IMemoryBlockListener listener)
	{
		if (listener == null)
		{
			return;
		}
		_listeners.addIfAbsent(listener);
	}
	
	public void removeListener(IMemoryBlockListener listener)
	{
		if (listener == null)
		{
			return;
		}
		_listeners.remove(listener);
	}
	
	private void notifyMemoryBlockListeners(final IMemoryBlock[] blocks, final boolean isAdded)
	{
		// An empty or null array calls no listeners and only refreshes the tree.
		if (blocks != null && blocks.length > 0) {
			// Listeners are called later on a job thread, not on the caller's thread.
			Job job = new Job("system heap notifier") //$NON-NLS-1$
			{
				@Override
				protected IStatus run(IProgressMonitor monitor)
				{
					for (IMemoryBlockListener listener : _listeners)
					{
						if (isAdded)
						{
							listener.memoryBlocksAdded(blocks);
						}
						else 
						{
							listener.memoryBlocksRemoved(blocks);
						}
					}
					return Status.OK_STATUS;
				}
			};
			job.setSystem(false);
			job.schedule();
		} else {
			notifyTreeViewer();
		}
	}
	
	private void notifyTreeViewer() {
		if (_systemHeapTreeViewerListener == null) {
			return;
		}
		// Runs on the caller's thread, with a blank event acting as a refresh signal.
		_systemHeapTreeViewerListener.handleEvent(new Event());
	}
	
	public void setTreeViewerListener(Listener listener) {
		_systemHeapTreeViewerListener = listener;
	}
	
	public void removeTreeViewerListener() {
		_systemHeapTreeViewerListener = null;
	}
	
	public boolean isTokenErroneous(String token)
	{
		return _erroneousTokens.containsKey(token); 
	}
	
	public String getTokenErrorMessage(String token)
	{
		return _erroneousTokens.get(token);
	}
	
	/**
	 * Queries the host only when the target has changed, and otherwise returns the cached value. A
	 * reply without the version prefix keeps the previous value. No reply at all resets it to
	 * null.
	 */
	public String versionCheck(boolean targetChanged) {
		if (targetChanged) {
			String hostCommand = "SYSHE VERSION"; //$NON-NLS-1$
			String[] hostMessage = TPFMemoryViewsUtil.getHiddenCommandLog(hostCommand);
			if (hostMessage == null || hostMessage.length < 1)
			{
				version = null;
			}
			else {
				String hostMessageAll = hostMessage[0];
				StringTokenizer lines = new StringTokenizer(hostMessageAll, "\n\r"); //$NON-NLS-1$
				// Throws if the reply holds only line breaks.
				String firstLine = lines.nextToken();
				if (firstLine.startsWith(_indicator_VERSION)) //success check
				{
					version = firstLine.substring(_indicator_VERSION.length()).trim();
				}
			}
		}
		return version;
	}
	
	/*
	 * Clears all state and ensures that the debug event listener is disabled.
	 */
	public void cleanUpDebugListener() {
		// Unlike removeAllTokens, this does not notify memory block listeners about the blocks
		// being dropped.
		_tokens.clear();
		_tokenChildren.clear();
		_activeAddresses.clear();
		_blockByAddress.clear();
		_erroneousTokens.clear();
		DebugPlugin.getDefault().removeDebugEventListener(this);
	}
	
	
}
