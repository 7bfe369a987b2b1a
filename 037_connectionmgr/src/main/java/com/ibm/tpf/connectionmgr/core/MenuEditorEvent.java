/*
 * Extends the SWT Event with private values for a menu action: the selection and its provider, a
 * substitution engine, option and building-block names, target environment details, dialog and
 * console flags, a return code and a completion flag. Each value is reached only through its own
 * getter and setter, so nothing here checks that values agree with one another. Any field may
 * still be null, false or 0 when read. createNewCopy duplicates every one of these fields into a
 * fresh event, so one set of values can be passed on again.
 */
package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.connectionmgr.job.IToolkitGroupProgressMonitor;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Event;

public class MenuEditorEvent  extends Event {
	
	/**
	 * Only a StructuredSelection can be stored, so a caller holding another ISelection kind has to
	 * convert it before calling setSelection.
	 */
	private StructuredSelection selection;
	
	/**
	 * The engine is passed along as is; createNewCopy gives the copy this same instance rather
	 * than a clone.
	 */
	private ISubstitutionEngine engine;
	
	private boolean collectnames;
	
	private String userexit;
	
	/**
	 * Kept as raw text and never parsed or range-checked here, so a non-numeric value is accepted.
	 */
	private String lengthLimit;
	
	/**
	 * Starts at 0 until setReturnCode is called, so reading 0 cannot tell an unset code from a
	 * returned 0.
	 */
	private int return_code;
	
	/**
	 * This and the other boolean flags start false, whether set explicitly or by Java's default,
	 * until their setters are called.
	 */
	private boolean showOutputInDialog = false;
	
	private boolean clearConsole = false;
	
	private boolean automaticAsciiConversion = false;
	
	private String actionName;
	
	private boolean showAcknowledgmentDialog = false;
	
	/**
	 * Stored apart from the selection field; setting one never updates the other.
	 */
	private ISelectionProvider selProv; 
	
	private String partId;
	
	/**
	 * Untyped payload; readers must know its runtime type to cast it, and copies share the same
	 * object.
	 */
	private Object additionalData;
	
	/**
	 * Only records the choice; this class starts no thread itself.
	 */
	private boolean isSeparateThread;  //support for building file on separate thread
	
	/**
	 * These option names and the target values below are plain strings with no default or
	 * validation, so each is null until set.
	 */
	private String buildAndLinkOptionsBuildingBlockOptionName;
	private String linkOptionsBuildingBlockOptionName;
	private String targetEnvironmentName;
	private String loadOptionsBuildingBlockName;
	private String makeTPFOptionsBuildingBlockName;
	private String makeOptionsBuildingBlockName;
	/**
	 * Held as text; no lookup or format check is done on it here.
	 */
	private String targetEnvIPAddress;
	private IHost actionHost;
	private IToolkitGroupProgressMonitor groupProgressMonitor;
	/**
	 * Stored as text and not split into bounds; nothing in this class compares it with
	 * return_code.
	 */
	private String successReturnCodeRange;
	private boolean keepLocalLogFile;
	
	/**
	 * A copy from createNewCopy takes over this value, so a copy of a finished event starts out
	 * marked done.
	 */
	private boolean actionIsDone = false;
	
	private String eventFileName;
	
	private RefreshScope refreshScope;
	
	public void setActionIsDone(boolean actionIsDone) {
		
		this.actionIsDone = actionIsDone;
	}
	
	public boolean getActionIsDone() {
		return this.actionIsDone;
	}
	
	/**
	 * @param selection the selection to set
	 */
	public void setSelection(StructuredSelection selection) {
		this.selection = selection;
	}

	/**
	 * @return the selection
	 */
	public StructuredSelection getSelection() {
		return selection;
	}

	public void setEngine(ISubstitutionEngine engine) {
		
		this.engine = engine;
	}
	
	public ISubstitutionEngine getEngine() {
		
		return this.engine;
	}

	public void setCollectNames(boolean collectnames) {
		this.collectnames = collectnames;
	}

	public boolean isCollectNames() {
		return collectnames;
	}
	
	public void setUserExit(String userexit) {
		this.userexit = userexit;
	}
	
	public String getUserExit() {
		return this.userexit;
	}
	
	public void setLengthLimit(String lengthLimit) {
		this.lengthLimit = lengthLimit;
	}
	
	public String getLengthLimit() {
		return this.lengthLimit;
	}
	
	/**
	 * Overwrites any earlier code; only the last value set is kept.
	 */
	public void setReturnCode(int return_code) {
		
		this.return_code = return_code;
	}
	
	public int getReturnCode() {
		
		return this.return_code;
	}
	
	public void setAdditionalData(Object additionalData)
	{
		this.additionalData = additionalData;
	}
	
	public Object getAdditionalData()
	{
		return additionalData;
	}
	/**
	 * @param isSeparateThread the isSeparateThread to set
	 */
	public void setSeparateThread(boolean isSeparateThread) {
		this.isSeparateThread = isSeparateThread;
	}

	/**
	 * @return the isSeparateThread
	 */
	public boolean isSeparateThread() {
		return isSeparateThread;
	}
	
	/**
	 * @param name the buildAndLinkOptions to set
	 */
	public void setBuildAndLinkOptionsBuildingBlockOptionName(String name) {
		buildAndLinkOptionsBuildingBlockOptionName = name;
	}

	/**
	 * @return the buildAndLinkOptions
	 */
	public String getBuildAndLinkOptionsBuildingBlockOptionName() {
		return buildAndLinkOptionsBuildingBlockOptionName;
	}

	/**
	 * @param targetEnvironmentName the targetEnvironment to set
	 */
	public void setTargetEnvironmentName(String targetEnvironmentName) {
		this.targetEnvironmentName = targetEnvironmentName;
	}

	/**
	 * @return the targetEnvironment
	 */
	public String getTargetEnvironmentName() {
		return targetEnvironmentName;
	}

	/**
	 * @param loadOptionsBuildingBlockName the loadOptionsBuildingBlockName to set
	 */
	public void setLoadOptionsBuildingBlockName(String loadOptionsBuildingBlockName) {
		this.loadOptionsBuildingBlockName = loadOptionsBuildingBlockName;
	}

	/**
	 * @return the loadOptionsBuildingBlockName
	 */
	public String getLoadOptionsBuildingBlockName() {
		return loadOptionsBuildingBlockName;
	}

	/**
	 * @param makeTPFOptionsBuildingBlockName the makeTPFOptionsBuildingBlockName to set
	 */
	public void setMakeTPFOptionsBuildingBlockName(String makeTPFOptionsBuildingBlockName) {
		this.makeTPFOptionsBuildingBlockName = makeTPFOptionsBuildingBlockName;
	}

	/**
	 * @return the makeTPFOptionsBuildingBlockName
	 */
	public String getMakeTPFOptionsBuildingBlockName() {
		return makeTPFOptionsBuildingBlockName;
	}

	/**
	 * @param targetEnvIPAddress the targetEnvironmentIPAddress to set
	 */
	public void setTargetEnvironmentIPAddress(String targetEnvIPAddress) {
		this.targetEnvIPAddress = targetEnvIPAddress;
	}

	/**
	 * @return the targetEnvironmentIPAddress
	 */
	public String getTargetEnvironmentIPAddress() {
		return targetEnvIPAddress;
	}
	
	public void setShowOutputInDialog(boolean showOutput)
	{
		showOutputInDialog = showOutput;
	}
	
	public boolean isShowOutputInDialog()
	{
		return showOutputInDialog;
	}
	
	/**
	 * Sets only the acknowledgment flag, despite the parameter name; showOutputInDialog is left
	 * unchanged.
	 */
	public void setShowAcknowledgmentDialog(boolean showOutput)
	{
		showAcknowledgmentDialog = showOutput;
	}
	
	public boolean isShowAcknowledgmentDialog()
	{
		return showAcknowledgmentDialog;
	}
	
	/**
	 * @param automaticAsciiConversion the automaticAsciiConversion to set
	 */
	public void setAutomaticAsciiConversion(boolean automaticAsciiConversion) {
		this.automaticAsciiConversion = automaticAsciiConversion;
		
	}

	/**
	 * @return the automaticAsciiConversion
	 */
	public boolean isAutomaticAsciiConversion() {
		return automaticAsciiConversion;
	}
	/**
	 * @param linkOptionsBuildingBlockOptionName the linkOptions to set
	 */
	public void setLinkOptionsBuildingBlockOptionName(String linkOptionsBuildingBlockOptionName) {
		this.linkOptionsBuildingBlockOptionName = linkOptionsBuildingBlockOptionName;
	}

	/**
	 * @return the linkOptions
	 */
	public String getLinkOptionsBuildingBlockOptionName() {
		return linkOptionsBuildingBlockOptionName;
	}
	/**
	 * @param makeOptionsBuildingBlockName the makeOptionsBuildingBlockName to set
	 */
	public void setMakeOptionsBuildingBlockName(String makeOptionsBuildingBlockName) {
		this.makeOptionsBuildingBlockName = makeOptionsBuildingBlockName;
	}

	/**
	 * @return the makeOptionsBuildingBlockName
	 */
	public String getMakeOptionsBuildingBlockName() {
		return makeOptionsBuildingBlockName;
	}
		
	/**
	 * @param actionHost the actionHost to set
	 */
	public void setActionHost(IHost actionHost) {
		this.actionHost = actionHost;
	}
	
	/**
	 * @param actionName the actionName to set
	 */
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	
	/**
	 * @return IHost, the actionHost
	 */
	public IHost getActionHost() {
		return actionHost;
	}
	
	/**
	 * @return String, the actionName
	 */
	public String getActionName() {
		return actionName;
	}
	
	/**
	 * The monitor is held by reference, so every copy made from this event reports to the same
	 * monitor.
	 */
	public void setGroupProgressMonitor(IToolkitGroupProgressMonitor monitor) {
		 groupProgressMonitor = monitor;
	}
	
	public IToolkitGroupProgressMonitor getGroupProgressMonitor() {
		return groupProgressMonitor;
	}

	public void setSuccessReturnCodeRange(String range) {
		 successReturnCodeRange = range;
	}
	
	public String getSuccessReturnCodeRange() {
		return successReturnCodeRange;
	}
	
	public void setKeepLocalLogFile(boolean keepLocal) {
		 keepLocalLogFile = keepLocal;
	}
	
	
	public boolean isKeepLocalLogFile() {
		return keepLocalLogFile;
	}
	
	/**
	 * Sets the event file name
	 * @param eventFileName
	 */
	public void setEventFileName(String eventFileName) {
		this.eventFileName = eventFileName;
	}

	/**
	 * Returns the name of the event file
	 * 
	 * @return
	 */
	public String getEventFileName() {
		return eventFileName;
	}
	
	public RefreshScope getRefreshScope() {
		return refreshScope;
	}
	
	/**
	 * Null until set; nothing here supplies a default scope.
	 */
	public void setRefreshScope(RefreshScope refreshScope) {
		
		this.refreshScope = refreshScope;
	}
	
	public ISelectionProvider getSelectionProvider() {
		
		return selProv;
	}
	
	public void setSelectionProvider(ISelectionProvider selProv) {
		
		this.selProv = selProv; 
	}

	public String getPartId() {
		return partId;
	}

	public void setPartId(String partId) {
		this.partId = partId;
	}
	
	public boolean isClearConsole() {
		return clearConsole;
	}

	public void setClearConsole(boolean clear) {
		clearConsole = clear;
	}
	
	/**
	 * Copies each field declared in this class, including results such as return_code and
	 * actionIsDone, so the copy reflects the original's current state. Only references are copied:
	 * the selection, engine, host, monitor, provider, refresh scope and additional data are shared
	 * with the original. Fields inherited from the SWT Event, such as type and widget, are not
	 * copied and keep their defaults.
	 */
	public MenuEditorEvent createNewCopy()
	{
		MenuEditorEvent newEvent = new MenuEditorEvent();
		newEvent.actionHost = this.actionHost;
		newEvent.actionName = this.actionName;
		newEvent.actionIsDone = this.actionIsDone;
		newEvent.additionalData = this.additionalData;
		newEvent.buildAndLinkOptionsBuildingBlockOptionName = this.buildAndLinkOptionsBuildingBlockOptionName;
		newEvent.clearConsole = this.clearConsole;
		newEvent.collectnames = this.collectnames;
		newEvent.engine = this.engine;
		newEvent.eventFileName = this.eventFileName;
		newEvent.groupProgressMonitor = this.groupProgressMonitor;
		newEvent.isSeparateThread = this.isSeparateThread;
		newEvent.keepLocalLogFile = this.keepLocalLogFile;
		newEvent.lengthLimit = this.lengthLimit;
		newEvent.linkOptionsBuildingBlockOptionName = this.linkOptionsBuildingBlockOptionName;
		newEvent.loadOptionsBuildingBlockName = this.loadOptionsBuildingBlockName;
		newEvent.makeOptionsBuildingBlockName = this.makeOptionsBuildingBlockName;
		newEvent.makeTPFOptionsBuildingBlockName = this.makeTPFOptionsBuildingBlockName;
		newEvent.partId = this.partId;
		newEvent.refreshScope = this.refreshScope;
		newEvent.return_code = this.return_code;
		newEvent.selection = this.selection;
		newEvent.selProv = this.selProv;
		newEvent.showOutputInDialog = this.showOutputInDialog;
		newEvent.showAcknowledgmentDialog = this.showAcknowledgmentDialog;
		newEvent.automaticAsciiConversion = this.automaticAsciiConversion;
		newEvent.successReturnCodeRange = this.successReturnCodeRange;
		newEvent.targetEnvIPAddress = this.targetEnvIPAddress;
		newEvent.targetEnvironmentName = this.targetEnvironmentName;
		newEvent.userexit = this.userexit;
		return newEvent;

	}
	
}
