/*
 * Turns TPF memory view messages into XML records in a debug recorder, grouped under a parent node
 * for the current record. isRecorderOn gates writing, elements are built on getDocumment, and
 * writeDebugRecorder writes each one: it lazily writes a parent node, puts host-command records
 * under one internal-command node per parent, and skips a label already written since the last
 * stop message. initialize must run first, since it creates the DOM document and registers the
 * listeners. debugRecordAdded and appendCurrentRecord reset which record ID later nodes go under.
 */
package com.ibm.tpf.memoryviews.internal.debug.record;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.ThreadEvent;
import com.ibm.debug.record.internal.provisional.DebugRecordEvent;
import com.ibm.debug.record.internal.provisional.IDebugRecordEventListener;
import com.ibm.debug.record.internal.provisional.IDebugRecordProvider;
import com.ibm.debug.record.internal.provisional.IDebugRecorder;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.ui.TPFMemoryAbstractView;

import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.internal.ui.contexts.DebugContextManager;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.debug.ui.contexts.IDebugContextListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWTException;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TPFMemoryViewsDebugRecordProvider implements IDebugRecordProvider, IDebugRecordEventListener, IDebugContextListener{
	/**
	 * The extended content provider id for recording TPF memory.
	 */
	public static final String PROVIDER_MEMORY = "com.ibm.tpf.memoryviews.debug.record.memory"; //$NON-NLS-1$

	/**
	 * The extended content provider id for recording internal commands.
	 */
	public static final String PROVIDER_INTERNAL_CMD = "com.ibm.tpf.memoryviews.debug.record.internalCommand"; //$NON-NLS-1$


	/**
	 * Set by initialize and cleared by dispose; while null, writeDebugRecorder returns null and
	 * writes nothing.
	 */
	private IDebugRecorder _debugRecoder; 
	/**
	 * Content IDs chosen by the latest startRecording; read only after _isDebugRecorderOn is true.
	 */
	private ArrayList<String> _currentRecordingTypes;
	private Document _document;
	/**
	 * Record ID that new top-level nodes go under: a snapshot element ID, a related record ID, or
	 * the ID of the last root node written.
	 */
	private String _latestTPFMemViewsNodeID;
	/**
	 * Maps a parent record ID to its internal-command node ID, so all host commands under one
	 * parent share a single node.
	 */
	private HashMap<String, String> _latestInternalCmdNodeID = new HashMap<String, String>();
	private boolean _isDebugRecorderOn = false;
	private String _definitionID;
	/**
	 * While true, isRecorderOn accepts every component ID; set by appendCurrentRecord and cleared
	 * by debugRecordAdded and dispose.
	 */
	private boolean _isSnapShotOn = false;
	private boolean _isRootCreated = false;
	/**
	 * Element of the latest root node; top-level elements written under it are appended here so
	 * isNodeWritten can scan them.
	 */
	private Element _currentRoot;
	/**
	 * The recorder's own target, fixed at initialize; _currentDebugTarget follows the last
	 * activated target.
	 */
	private IDebugTarget _instanceDebugTarget;
	private IDebugTarget _currentDebugTarget;

	/**
	 * Whether TPF Memory Views can record messages 
	 * @ param componentID - The component id
	 */ 
	protected boolean isRecorderOn(String componentID){
		// A snapshot accepts any component, whether or not recording is on or the type was chosen.
		if ((_isDebugRecorderOn && _debugRecoder != null && _currentRecordingTypes.contains(componentID))
			|| _isSnapShotOn) {
			return true;
		}
		
		// TODO - Need an extra switch for snapshot?
		return false;
	}
	
	protected Document getDocumment(){
		return _document;
	}
	
	protected String writeDebugRecorder(Element memoryViewElement, boolean isRootChanged){
		if (_debugRecoder == null){
			return null;
		}
		// Creating the root calls back into this method with _isRootCreated already true, so the
		// recursion stops after one level.
		if (!_isRootCreated){
			_isRootCreated = true;
			_latestTPFMemViewsNodeID = createParentNode(MemoryViewsResource.tpf_view_name, true);
		}
		String parentID = _latestTPFMemViewsNodeID;
		
		// Repeated labels since the last stop message are dropped, and the caller gets null.
		if (isNodeWritten(memoryViewElement)){
			return null;
		}
		
		// the node will be the first child
		String nodeName = memoryViewElement.getFirstChild().getNodeValue();
		
		// Host commands go under an internal-command node that is written once per parent and then
		// looked up in the map.
		if (nodeName.equals(MemoryViewsResource.host_command_name)) {
			parentID = _latestInternalCmdNodeID.get(_latestTPFMemViewsNodeID);
			if (parentID == null){
				parentID = createParentNode(MemoryViewsResource.internal_command_name, false);
				_latestInternalCmdNodeID.put(_latestTPFMemViewsNodeID, parentID);
			}		
		}
		parentID = addDebugRecord(memoryViewElement, parentID);
		// A new root replaces the parent, so the old parent's internal-command node is forgotten
		// and later host commands get a new one.
		if (isRootChanged){
			// The root has changed
			_latestInternalCmdNodeID.remove(_latestTPFMemViewsNodeID);
			_latestTPFMemViewsNodeID = parentID;
		}
		
		return parentID;
	}

	public void initialize(IDebugRecorder recorder) {
		_debugRecoder = recorder;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		try {
			builder = factory.newDocumentBuilder();
		}
		catch (ParserConfigurationException e) {
			// On failure the recorder is kept but _document stays null and no listener is
			// registered.
			return;
		}
		_document = builder.newDocument();
		// Both targets start equal, so debugContextChanged writes nothing until focus has left
		// this target and come back.
		_currentDebugTarget = recorder.getDebugTarget();
		_instanceDebugTarget = _currentDebugTarget;
		DebugContextManager.getDefault().addDebugContextListener(this);
		recorder.addDebugRecordEventListener(this);
		
		// register now
		TPFMemoryViewsDebugRecordUtil.addDebugRecordProvider(_debugRecoder.getDebugTarget(), this);
	}

	public void startRecording(String[] contentList) {
		_isDebugRecorderOn = true;
		// Each call replaces the earlier list instead of adding to it.
		_currentRecordingTypes = new ArrayList<String>();
		for (String recordType : contentList){
			_currentRecordingTypes.add(recordType);
			
		}
	}

	public void stopRecording() {
		_isDebugRecorderOn = false;
	}

	public boolean isDebugTargetSupported(IDebugTarget target) {
		if(target instanceof PDTDebugTarget){
			return true;
		}
		return false;
	}

	public String getDefinitionId() {
			return _definitionID;
	}

	public void setDefinitionId(String id) {
		_definitionID = id;

	}

	public Element[] appendCurrentRecord(String[] contentList,
			String snapshotElementID) {
		for (String contentID : contentList){
			// Only the memory content ID matters: later records go under the snapshot element, a
			// new root is forced, and visible views refresh.
			if (contentID.equals(PROVIDER_MEMORY)){
				// we can append the Memory Views data.
				_latestTPFMemViewsNodeID = snapshotElementID;
				_isSnapShotOn = true;
				_isRootCreated = false;
				appendAllVisibleViews();
				break;
			}
		}
		
		// An empty array is returned whether or not memory data was requested.
		return new Element[0];
	}

	public void dispose() {
		if (_debugRecoder != null){
			_debugRecoder.removeDebugRecordEventListener(this);
		}

		_isDebugRecorderOn = false;
		_isSnapShotOn = false;
		_debugRecoder = null;
		if (_currentRecordingTypes != null){
			_currentRecordingTypes.clear();
		}
		_currentDebugTarget = null;
		
		TPFMemoryViewsDebugRecordUtil.removeDebugRecordProvider(this);
		DebugContextManager.getDefault().removeDebugContextListener(this);
	}

	public void debugRecordAdded(DebugRecordEvent debugRecordEvent) {
		// A new record ends snapshot mode and forces a new root on the next write.
		_isSnapShotOn = false;  // Reset the flag.
		_isRootCreated = false;
		_latestInternalCmdNodeID.remove(_latestTPFMemViewsNodeID);
		
		DebuggeeThread thread = null;
		if (debugRecordEvent.getSource() instanceof ThreadEvent) {
			thread = ((ThreadEvent) debugRecordEvent.getSource()).getThread();
		}
		if (debugRecordEvent.getSource() instanceof DebuggeeThread) {
			thread = (DebuggeeThread) debugRecordEvent.getSource();
		}

		// Only threads of this recorder's target move the parent to the new record.
		if (thread.getDebugTarget() == _debugRecoder.getDebugTarget()) {
			_latestTPFMemViewsNodeID = debugRecordEvent.getRelatedDebugRecordId();
		}
	}
	
	private String createParentNode(String nodeValue, boolean isRootChanged){
		Document document = getDocumment();
		Element memoryViewElement = document.createElement("tpfMemoryView"); //$NON-NLS-1$
		memoryViewElement.appendChild(document.createCDATASection(nodeValue));
		if (isRootChanged){
			// Set before writing so addDebugRecord does not append the root to itself.
			_currentRoot = memoryViewElement;
		}
		return writeDebugRecorder(memoryViewElement, isRootChanged);
	}
	
	private void appendAllVisibleViews(){
		IWorkbench workbench = PlatformUI.getWorkbench();   
		if (workbench == null){
			return;
		}
		IWorkbenchWindow window = null;
		try {
			window = workbench.getActiveWorkbenchWindow();
		}
		catch (SWTException e)
		{
			return;
		}
		if(window == null){
			return;
		}
		IWorkbenchPage activePage =  window.getActivePage();
		if(activePage == null){
			return;
		}
		IViewReference[] viewRefs = activePage.getViewReferences();
		IViewPart tempView;
		for (IViewReference view : viewRefs){
			// getView(true) may restore a view that is not yet created before its type is checked.
			tempView = view.getView(true);
			if(tempView instanceof TPFMemoryAbstractView){
				if(((TPFMemoryAbstractView) tempView).isVisible()){
					((TPFMemoryAbstractView) tempView).refresh();
				}
			}
		}		
	}
	
	private String addDebugRecord(Element memoryViewElement, String parentID){
		// Reference comparison: only elements written straight under the current parent are
		// tracked in _currentRoot, not host commands under the internal-command node.
		if ((parentID == _latestTPFMemViewsNodeID) && (_currentRoot != memoryViewElement)){
			// keep track of the nodes written under the current root
			_currentRoot.appendChild(memoryViewElement);
		}
		// A null parent writes a top-level record.
		if(parentID == null){
			return _debugRecoder.addDebugRecord(memoryViewElement);
		}
		return _debugRecoder.addDebugRecord(memoryViewElement, parentID);
	}
	
	private boolean isNodeWritten(Element currentNode){
		if (_currentRoot == null){
			return false;
		}
		String currentLabel = getElementLabel(currentNode);
		// Stop messages are never treated as duplicates.
		if (currentLabel == null || isStopMessage(currentLabel)){
			return false;
		}
		NodeList topNodes = _currentRoot.getChildNodes();
		// Scans from the newest child back. With children [A, user command, B], a new B matches,
		// but a new A reaches the user command first and returns false.
		for (int i = topNodes.getLength(); i > 0; i--){
			Node node = topNodes.item(i-1);
			String label = getElementLabel(node);
			if (currentLabel.equals(label)){
				return true;
			}
			if (isStopMessage(label)){
				return false;
			}
		}
		
		return false;
		
	}
	
	private boolean isStopMessage(String message){
		if (message.startsWith(MemoryViewsResource.user_command_name)){
			return true;
		}
		String visible = MemoryViewsResource.message_view_visible;
		// The view-visible template holds a {0} placeholder; a message matches if it starts with
		// the text before it and ends with the text after its 3 characters.
		int index = visible.indexOf("{0}"); //$NON-NLS-1$
		if (message.startsWith(visible.substring(0, index)) &&
				message.endsWith(visible.substring(index+3))){
			return true;
		}
		if (message.equals(MemoryViewsResource.message_debugTargetChange)){
			return true;
		}
		return false;
	}
	
	private String getElementLabel(Node element){
		if (element == null){
			// Null and nodes without a CDATA child give an empty label.
			return ""; //$NON-NLS-1$
		}
		NodeList childNodes = element.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i ++){
			Node childNode = childNodes.item(i);
			if (childNode.getNodeType() == Node.CDATA_SECTION_NODE){
				return childNode.getNodeValue();
			}
		}
		return ""; //$NON-NLS-1$
	}

	public void debugContextChanged(DebugContextEvent event) {
		// Only activation events whose first selected element is a debug element are handled.
		if ((event.getFlags() & DebugContextEvent.ACTIVATED) <= 0)
		{
			return;
		}
		
		if (!(event.getContext() instanceof StructuredSelection)){
			return;
		}
		Object sel = ((StructuredSelection)event.getContext()).getFirstElement();
		
		if (!(sel instanceof IDebugElement)){
			return;
		}
		IDebugTarget target = ((IDebugElement)sel).getDebugTarget();
		
		// With own target T1: selecting T2 writes nothing; going back to T1 writes the change
		// message, passing T2 as the previous target.
		if (target != null && target != _currentDebugTarget 
				&& target == _instanceDebugTarget){
			TPFMemoryViewsDebugRecordUtil.writeMessageGeneral(MemoryViewsResource.message_debugTargetChange,
					null, _currentDebugTarget);
		}
		if (target != null) {
			_currentDebugTarget = target;
		}
	}

}
