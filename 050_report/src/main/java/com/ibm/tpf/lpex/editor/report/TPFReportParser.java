package com.ibm.tpf.lpex.editor.report;

import com.ibm.lpex.alef.LpexSourceViewer;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexPaletteAttributes;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.IReadOnlyParser;
import com.ibm.tpf.lpex.editor.ITPFParser;
import com.ibm.tpf.lpex.editor.ITabbedParser;
import com.ibm.tpf.lpex.editor.TPFEditor;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFSourceViewerConfiguration;
import com.ibm.tpf.lpex.editor.TabbedParserUtilities;
import com.ibm.tpf.lpex.editor.actions.IFindAllConfigurator;
import com.ibm.tpf.lpex.editor.actions.IPropertiesParser;
import com.ibm.tpf.lpex.editor.report.filter.ReportFilterComposite;
import com.ibm.tpf.lpex.editor.report.model.ReportModel;
import com.ibm.tpf.lpex.editor.report.model.ReportModelThread;
import com.ibm.tpf.lpex.editor.report.tracelog.ReportTraceLogTabComposite;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * Styles TPF trace log reports line by line with a small state machine (first, second, continued
 * and entry lines). It can also build a ReportModel of the entries for the trace log tab.
 */
public class TPFReportParser extends LpexCommonParser implements IReadOnlyParser,ITPFParser,ITabbedParser,IFindAllConfigurator,IPropertiesParser{

	//some style characters we're using for font styles
	private static final char FONT_COMMENT = 'c';
	private static final char FONT_TR_GROUP = 'g';
	private static final char FONT_LOADMOD = 'l';
	private static final char FONT_LOADSET = 's';
	private static final char FONT_OBJECT_NAME = 'o';
	private static final char FONT_PSW = 'p';
	private static final char FONT_IS = 'i';
	private static final char FONT_OBJ_DISP = 'd';
	private static final char FONT_MACRO_FUNCTION = 'f';
	private static final char FONT_TIMESTAMP = 't';
	private static final char FONT_ENTRY = 'e';
	private static final char FONT_BLANK = '_';
    private static final char FONT_OFFSET='k';
	//style names for rules we'll register inside lpex
	public final static String 
		CLASS_COMMENT = "comment", 
		CLASS_FIRST_LINE = "first_line",
		CLASS_SECOND_LINE ="second_line",
		CLASS_CONTINUED_LINE ="continues_line";
	/**
	 * Class bit masks are registered in initParser. They stay 0 until then.
	 */
	private long 
		classComment = 0,
		classFirstLine=0,
		classSecondLine=0,
		classContinuedLine=0;
	
	//constants representing the different kinds of lines we'll parse
	//i.e. first line of a trace log entry, second, continued, or 
	//the 'entry' line (the one next to the blank)
	private static final int FIRST_LINE = 0, 
				SECOND_LINE = 1, 
				CONTINUED_LINE = 2, 
				ENTRY_LINE=3;
	
	//when we parse a line, we look at the previous line to know what kind
	//of line we're processing.  'status' represents what we found for
	//the previous line
	private int status;
	
	//a string builder that is used to represent the font styles for a line
	//as we're parsing that line.  characters directly correlate to 
	//letters within the lineText
	private StringBuilder _fontStyle;

	//if true, we'll parse the report and build a model as we go
	protected boolean _updatingModel = false;
	
	//represents the model we're building (if necessary)
	protected ReportModel _model = null;

	//flags that indicate a function return or function call name is being collected
	private boolean _parsingFunctionReturn = false;
	private boolean _parsingFunctionCall = false;

	//function/macro name collected across lines for the model
	private StringBuilder _modelItemName = new StringBuilder();
	
	//the TR field in the header - we'll assume this doesn't change for
	//the 'single line' lines we find
	private static final int TR_FIELD_END=10;
	
	//the LOADMOD (module) field in the header - we'll assume this 
	//doesn't change for the 'single line' lines we find
	private static final int LOADMOD_FIELD_END = 19;
	
	//the LOADSET (loadset) field in the header - we'll assume this
	//doesn't change for the 'single line' lines we find
	private static final int LOADSET_FIELD_END = 36;
	
	//the OBJECT NAME field in the header - we'll assume this
	//doesn't change for the 'single line' lines we find
	private static final int OBJECT_NAME_FIELD_END = 80;
	
	//the PSW field in the header - we'll assume this
	//doesn't change for the 'single line' lines we find
	private static final int PSW_FIELD_END = 7;
	
	//the IS field in the header - we'll assume this
	//doesn't change for the 'single line' lines we find
	private static final int IS_FIELD_END = 11;
	
	//the OBJ_DISP field in the header - we'll assume this
	//doesn't change for the 'single line' lines we find
	private static final int OBJ_DISP_FIELD_END = 19;
	
	
	//the MACRO FUNCTION field in the header - we'll assume this
	//doesn't change for the 'single line' lines we find
	private static final int MACRO_FUNCTION_FIELD_END = 61;
	
	//the TIMESTAMP field in the header - we'll assume this
	//doesn't change for the 'single line' lines we find
	private static final int TIMESTAMP_FIELD_END = 80;

	//the editor this parser belongs to
	protected LpexTextEditor _editor;
	
	//flag that indicates we've found the 'entry' line.  The next line
	//should be the model item name, if we're modeling
	private boolean _startModel = false;
	
	//flag that indicates the file is undergoing parse activity 
	//(i.e. styling).  If this flag is false, we'll skip
	//parse activities.
	private boolean _parse = true;

	//the "language" we're parsing
	public static final String LANGUAGE_REPORT = "REPORT";

	//some estimated memory usage constants, used to determine whether
	//to allow a find all on the file or not
	private static final int MEMORY_PER_LINE_PARSER = 350;	//the parser with styling
	private static final int MEMORY_PER_LINE_MODEL = 900;	//the parser building a model
	
	//flag that indicates we've parsed the whole file, such that it 
	//is usable 
	private boolean _parsed = false;
	
	private boolean _ignoreIterimLines = false;
	
	//the composite when the report composite is up
	protected ReportFilterComposite _filterComposite;
	
	//the collection of model listeners we'll send parse
	//updates to as they occur
	private List<IModelListener> _modelListeners = new ArrayList<IModelListener>();

	//flag to indicate that the view has been configured for tabs
	//(so we don't do anything for subsequent updates)
	protected boolean _tabsConfigured; 

	protected ReportTraceLogTabComposite _traceLogComposite;
	protected TPFEditor _tpfEditor;
	private int _progressBarTotalLength;
	private int _viewLength;
	private int _fileSequence;
	
	public TPFEditor get_tpfEditor() {
		return _tpfEditor;
	}

	public void set_tpfEditor(TPFEditor _tpfEditor) {
		this._tpfEditor = _tpfEditor;
	}

	private IProgressMonitor _monitor;
	private int _currentElement=0;
	private int _error=-1;
	protected boolean _okToParse=true;
	protected boolean isECBTrace=false;
	private ProgressMonitorPart _progressMonitor;
	private int _fileNumber=-1;
	
	public TPFReportParser(LpexView lpexView) {
		super(lpexView); 
	}
	
	/*
	 * parses all lines in the file.  Will style the text.
	 * Will also create a report model if _updatingModel is true
	 */
	public void parseAll() {
		
		if (_okToParse) {
		
			int i=0;
			_error=-1;
			try {
				if (_parse) {
					int elements = view.elements();
		
					if (_updatingModel) {
						_startModel = false;
						_parsed = false;
						if (_monitor != null) {
							final int element = i;
							// Monitor calls run on the display thread with syncExec, which waits
							// for completion. Errors from them are not reported for ECB traces.
							Display.getDefault().syncExec(new Runnable() {
								public void run() {
									try {
										_monitor.beginTask(ReportResources.parsing,  
												view.elements());
									} catch (Exception e) {
										if (!isECBTrace) {
											handleException(e, element);
										}
									}
								}
							});
						}
						// Only the first file of a compare begins the shared task, so the second
						// file adds to the same bar.
						if (_progressMonitor != null && _fileSequence==0) {
							Display.getDefault().syncExec(new Runnable() {
								public void run() {
									try {
										_progressMonitor.beginTask(ReportResources.Compare_Trace_Log, _progressBarTotalLength);
									} catch (Exception e) {
										// Failures on a disposed monitor part are expected when
										// its dialog closes, so they are not logged.
										if (!(_progressMonitor instanceof ProgressMonitorPart) ||
												!_progressMonitor.isDisposed()) {
											ReportPlugin.logError("Unexpected error updating monitor", e);
										}
									}
								}
							});
						}
					}
					
					if (hasEnoughMemory(elements, false)) {
						_parsed = true;
						status = FIRST_LINE;
						// LPEX elements are numbered from 1 to elements() inclusive.
						for (i=1; i<=view.elements(); i++) {
							
							if (_updatingModel && _monitor != null) {
								// Percent is truncated to one decimal. For example, i=1 of 3
								// elements gives (int)333.3/10.0 = 33.3, shown as "33.3%".
								double percent = (int) ((double)i/elements *1000) / 10.0;
								final String task = percent + "%";
								final int element = i;
								Display.getDefault().syncExec(new Runnable() {
									public void run() {
										try {
											_monitor.subTask(task);
										} catch (Exception e) {
											if (!isECBTrace) {
												handleException(e, element);
											}
										}
									}
								});
							}
							if (_progressMonitor != null){
								setCompareProgressMonitor(i); 								
							}
							
							if (!view.show(i)) {	//hidden lines are skipped
								parseElement(i);
							}
							
							if (_updatingModel && _monitor != null) {
								final int element = i;
								Display.getDefault().syncExec(new Runnable() {
									public void run() {
										try {
											_monitor.worked(1);
										} catch (Exception e) {
											if (!isECBTrace) {
												handleException(e, element);
											}
										}
									}
								});
							}
						}
						if (_updatingModel && _monitor != null) {
							final int element = i;
							Display.getDefault().syncExec(new Runnable() {
								public void run() {
									try {
										_monitor.done();
									} catch (Exception e) {
										if (!isECBTrace) {
											handleException(e, element);
										}
									}
								}
							});
						}
					}
					else {
						//not enough memory to parse this file.  Warn the user
						_model = null;
						updateModelListeners();
						SystemMessage message = TPFEditorPlugin.getDefault().getPluginMessage("TPFL4003");
						view.doDefaultCommand("set messageText " + message.getFullMessageID() + ":" + message.getLevelOneText());
					}
		
					// A call/return name still pending at the end of the file is recorded with
					// element 0.
					if (_updatingModel && _modelItemName != null && _modelItemName.length() > 0) {
						_model.addModelEntry(trim(_modelItemName.toString()), 0, 20, false, _modelListeners);
						_modelItemName = new StringBuilder();
						_parsingFunctionCall = false;
						_parsingFunctionReturn = false;
					}
				}
		
			} catch (Exception e) {
				if (!isECBTrace) {
					handleException(e, i);
				}
			}
		if (_error!=-1) {
			handleException(null, _error);
		}
		
		} else {
			// A file that is not a recognised report is only given a profile update and is never
			// styled.
			_tpfEditor.updateProfile(view);
		}
	}
	
	/**
	 * When a model is being built, the error is logged and shown in a dialog on the UI thread once
	 * a usable active shell exists. Otherwise it goes to the view's message line. Nothing happens
	 * once the view is disposed.
	 */
	protected void handleException(Exception e, int element) {
		
		//called when our parsing encounters an error.  Show an
		//error dialog or message and log what happened
		if (!view.isDisposed()) {
  			SystemMessage message1 = ReportPlugin.getDefault().getPluginMessage("TPFLR1004");
  			final SystemMessage message = message1.makeSubstitution(view.query("name"));
  			if (_updatingModel) {
  				ReportPlugin.logError("unexpected error parsing model, line=" + element,e);
  				if (Display.getDefault()!= null) {
	  				Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							if (Display.getDefault()!=null && 
									Display.getDefault().getActiveShell() != null &&
									!Display.getDefault().isDisposed() &&
									!Display.getDefault().getActiveShell().isDisposed()) {
							SystemMessageDialog dialog = new SystemMessageDialog(Display.getDefault().getActiveShell(), message);
  							dialog.open();
							}
						}
					});
  				}
  			} else {
  				if (view !=null && view.window() !=null) {
	  				ReportPlugin.logError("unexpected error parsing. line=" + element,e);
	  				view.doDefaultCommand("set messageText " + message.getFullMessageID() + ":" + message.getLevelOneText());
  				}
  			}
		} 
	}
	
	public void addCompareProgressMonitor(ProgressMonitorPart monitor, 
						int totalNumber, int viewLength, int fileSequence){
		_progressMonitor = monitor;
		_progressBarTotalLength=totalNumber;
		_viewLength = viewLength;
		_fileSequence = fileSequence;

	}
	
	public void setCompareProgressMonitor(final int i){
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				try {
					if(_fileSequence == 0){
						// The first file of a compare drives the shared bar from 0. For example,
						// i=250 with a total of 1000 gives 25.0%.
						final double percent = (int) ((double)i/_progressBarTotalLength *1000)/ 10.0;
						_progressMonitor.worked(1);
						_progressMonitor.subTask(percent + "%");
					}else if(_fileSequence == 1){
						// The second file continues from 80% of the total minus its own length.
						// For example, total 1000, viewLength 400 and i=100 give
						// (800-400+100)/1000, which is 50.0%.
						final double percent = (int) ((_progressBarTotalLength*0.8 - _viewLength+i)/ _progressBarTotalLength*1000)/ 10.0;
						_progressMonitor.worked(1);
						_progressMonitor.subTask(percent + "%");
					}
				} catch (Exception e) {
					if (!(_progressMonitor instanceof ProgressMonitorPart) ||
							!_progressMonitor.isDisposed()) {
						ReportPlugin.logError("Unexpected error updating monitor", e);	
					}
				}
			}
		});
	}
	/*
	 * returns the number of free bytes in memory, taking into  
	 * account the max. bytes allowed when the JVM was launched (-Xmx param) 
	 */
	public static long getFreeMemory() {
		Runtime runtime = Runtime.getRuntime();
	    long maxMemory = runtime.maxMemory();
	    long allocatedMemory = runtime.totalMemory();
	    long freeMemory = runtime.freeMemory();
	    // Free memory is the free part of the allocated heap plus the heap not yet allocated. For
	    // example, max 512MB, allocated 256MB and free 56MB gives 312MB.
	    return (freeMemory + (maxMemory - allocatedMemory)); 
	}
	
	/**
	 * The estimate is lines times the bytes per line: 900 when building a model, 350 when only
	 * styling. For example, 100000 lines with a model need more than 90000000 free bytes.
	 */
	private boolean hasEnoughMemory(int numLines, boolean gc) {
		
		//first check for infinite memory (no jvm param)
		Runtime runtime = Runtime.getRuntime();
	    long maxMemory = runtime.maxMemory();  
	    // Long.MAX_VALUE from maxMemory means no heap limit, so no estimate is made.
	    if (maxMemory == Long.MAX_VALUE)
	    	return true;
	    
		//check if we have enough memory
		boolean enoughMemory = 
			((long) numLines * (_updatingModel?MEMORY_PER_LINE_MODEL:MEMORY_PER_LINE_PARSER) <
			getFreeMemory());
		
	    // On a shortfall, one garbage collection is requested and the check is repeated once. The
	    // gc flag stops further recursion.
	    if (!gc && !enoughMemory) {
	    	//try again after the garbage collector kicks in 
	    	runtime.gc();
			return hasEnoughMemory(numLines, true);
		}
		return  enoughMemory;
	}
	/*
	 * this method parses the text specified by lineText.  The results of the parse are shown
	 * by styling the text in the lpex view.  If _updatingModel is true, we'll also
	 * update that (and send notifications of any updates to the model to our model
	 * listeners)
	 * 
	 * The way the parser works is:
	 * it will tag all text in the file with a font indicating the type of text
	 * it is (i.e. blue underline is the beginning of an entry, dark red is
	 * an object name, etc.)
	 * 
	 * We'll track the font styles using a string builder, where each position
	 * in the string builder/line text string represents a letter in the line text.  If
	 * index '0' is 'g', then letter '0' will be shown in the tr group font.
	 * 
	 * When tagging the document/text, we'll account for the fact that report
	 * text looks differently depending on whether it is: a header line of a trace
	 * log entry (line 1), a function/macro call on that line (line 2), whether
	 * it is the second or 'entry' line of the trace log entry, or a continued line
	 * (i.e. a line that is longer than 80 chars, and thus, continues onto the
	 * next line.
	 * 
	 * If _updatingModel is true, that means we are building a interactive
	 * reports model.  In that case, we'll keep track of:
	 * "specialized field" information, like trace group, loadmod name, 
	 * object name, loadset name, and report entry type
	 * function/macro: some/optional prefix word(s), prior to the function/macro name,
	 * arguments to function/macro, and some/optional place in the text afterwards 
	 */
	public void parseElement(int i) {

		if (_parse && _okToParse) {	//skip when parsing is turned off
			
			_currentElement=i;
			String lineText = view.elementText(i);
			// Banner lines are added to the model as they stand and are not styled. When no model
			// is being built, _model is null, and the resulting exception is ignored.
			if(lineText.contains("The ECB Trace buffer has overflowed since last step. Information may be missing.")){
				try{
					_model.addModelEntry(lineText,i,0,false, _modelListeners);
				}catch (Exception e){}
			}else if(lineText.contains("Program execution action occurred.")){
				try{
					_model.addModelEntry(lineText,i,0,false, _modelListeners);
				}catch (Exception e){}
			}	
			else if (lineText.startsWith("*")) {
				parseLineComment(lineText, i);
			} else {
				_fontStyle = new StringBuilder();
				
				if (status == FIRST_LINE && !lineText.startsWith("Entry")) {	//first line entry is the one starting with the trace group name
					
					// A blank line in the first-line state closes the previous entry. Any pending
					// name is recorded against the line before the blank.
					if (lineText.trim().length()==0) {
						if (_updatingModel) {
							if (_modelItemName != null && _modelItemName.length() > 0) {
								//the big function/macro name for the function/macro we're 
								//tracking.  add it to the model.  
								_model.addModelEntry(trim(_modelItemName.toString()),
										i-1, 20, false, _modelListeners);
								_modelItemName = new StringBuilder();
								_parsingFunctionCall = false;
								_parsingFunctionReturn = false;
							}
							
							_model.setEndElement(i-1);	//keeps track of element where we end our parsing (i.e. start of new report entry)
						}
						parseBlankLine(lineText);
					} 
					else if (Character.isWhitespace(lineText.charAt(0))) {
						// The same element is re-parsed in the new state. That call builds and
						// sets the line's style itself, so this pass returns without styling it.
						status = SECOND_LINE;
						//backup and process the element now as it's a second line
						parseElement(i);
						return;
					}
					else {
						if (_updatingModel) 
							_model.setEndElement(i);
						parseField(lineText, i, 0, TR_FIELD_END, FONT_TR_GROUP);
						parseField(lineText, i, _fontStyle.length(), LOADMOD_FIELD_END, FONT_LOADMOD);
						parseField(lineText, i, _fontStyle.length(), LOADSET_FIELD_END, FONT_LOADSET);
						parseField(lineText, i, _fontStyle.length(), OBJECT_NAME_FIELD_END, FONT_OBJECT_NAME);
						view.setElementClasses(i, classFirstLine);
						status = SECOND_LINE;
					} 
				} 
				else if (status == SECOND_LINE) {	//this line contains the function/macro call details
					if (_updatingModel) 
						_model.setEndElement(i);
					// Column 0 of a second line is styled blank, so the PSW field starts at column
					// 1. Each following field starts at _fontStyle.length(), so the style buffer
					// length must always equal the column reached. Any field that appends a
					// different number of characters shifts every later field.
					_fontStyle.append(FONT_BLANK);
					parseField(lineText, i, _fontStyle.length(), PSW_FIELD_END, FONT_PSW);
					parseField(lineText, i, _fontStyle.length(), IS_FIELD_END, FONT_IS);
					parseField(lineText, i, _fontStyle.length(), OBJ_DISP_FIELD_END, FONT_OBJ_DISP);
					
					parseField(lineText, i, _fontStyle.length(), MACRO_FUNCTION_FIELD_END, FONT_MACRO_FUNCTION);
				
					parseField(lineText, i, _fontStyle.length(), TIMESTAMP_FIELD_END, FONT_TIMESTAMP);
					
					view.setElementClasses(i, classSecondLine);
					status = CONTINUED_LINE;
				} 
				else if (status == CONTINUED_LINE) {
					if (lineText.trim().length()==0) { //blank line: signals end of entry, or end of continued line of text
						if (_updatingModel && checkNextLine(i)) {
							if (_modelItemName != null && _modelItemName.length() > 0) {
								//the big function/macro name for the function/macro we're 
								//tracking.  add it to the model.  
								_model.addModelEntry(trim(_modelItemName.toString()),
										i-1, 20, false, _modelListeners);
								_modelItemName = new StringBuilder();
								_parsingFunctionCall = false;
								_parsingFunctionReturn = false;
							}
							_model.setEndElement(i);
						}
						parseBlankLine(lineText);
						
						//peek to see if we should change state from 'continued line' to something else
						if (i < view.elements()) {
							
							//(if the next line is not a hidden line)
							if (!view.show(i+1)) {
								String nextLine = view.elementText(i+1);
								if (nextLine.startsWith("Entry")) {
									//blank line was single line entry, mark the following 'Entry' line differently
									status = ENTRY_LINE;
								}
								else if (nextLine.length()>24 && nextLine.substring(0,24).trim().length() == 0 && nextLine.substring(24).trim().length()>0) {
									//'continued line' entry (that was too long for 1 line), keep status 
									status = CONTINUED_LINE;
								}
								else {
									//just a regular 1 line entry
									status = FIRST_LINE;
								}
							}
						} 
					} 
					else if (Character.isWhitespace(lineText.charAt(0))) { 
						
						//continued line entry, parse it
						
						parseBlanks(lineText); 
	
						// After the leading blanks, _fontStyle.length() is the column of the first
						// non-blank. If text starts before OBJ_DISP_FIELD_END (column 19), the
						// line is a new single-line entry and is re-parsed as a SECOND_LINE. Real
						// continuations start at column 24 or later and are styled below as
						// function/macro text.
						if (_fontStyle.length() < OBJ_DISP_FIELD_END) {
							if (_updatingModel) {
								_model.setEndElement(i);
								//**FUNCTION CALL OR MACRO** didn't show.  Add this one
								if (_modelItemName != null && _modelItemName.length()>0) {
									_model.addModelEntry(trim(_modelItemName.toString()),
											i-1, 20, false, _modelListeners);
									_modelItemName = new StringBuilder();
									_parsingFunctionCall = false;
									_parsingFunctionReturn = false;
								}
							}
							status = SECOND_LINE;
							//found a 1 line entry.  Backup and process this line as a "SECOND_LINE"
							parseElement(i);
							return;
						}
						//continued line, style as function/macro parm
						parseField(lineText, i, _fontStyle.length(), OBJECT_NAME_FIELD_END, FONT_MACRO_FUNCTION);
						view.setElementClasses(i, classContinuedLine);
					} else {	//not 'continued line', reset to state where new entry line found
						status = FIRST_LINE;
						//backup and process the element now as it's a first line
						parseElement(i);
					}
				} 
								
				else if (status == ENTRY_LINE || lineText.startsWith("Entry")) {
					if (_updatingModel) {
						if (_modelItemName != null && _modelItemName.length() > 0) {
							//the big function/macro name for the function/macro we're 
							//tracking.  add it to the model.  
							_model.addModelEntry(trim(_modelItemName.toString()),
									i-1, 20, false, _modelListeners);
							_modelItemName = new StringBuilder();
							_parsingFunctionCall = false;
							_parsingFunctionReturn = false;
						}
						_model.setEndElement(i);
					}
					// An Entry line is styled entirely in the entry font, including its blanks. It
					// arms _startModel, so names parsed after it become model entries.
					if (lineText.trim().length()==0) {
						parseBlankLine(lineText);
					} else {
						parseField(lineText, i, _fontStyle.length(), lineText.length(), FONT_ENTRY, true);
						_startModel = true;
						status = FIRST_LINE;
					}
				}
				view.setElementStyle(i, _fontStyle.toString());	//style lines based on the font style we built for the text
			}
		}
	}

	/*
	 * Styles the leading blanks of the text
	 */
	private void parseBlanks(String lineText) {
		// One blank style per leading whitespace character keeps the buffer aligned with the text.
		int x=0;
		while (x<lineText.length() && Character.isWhitespace(lineText.charAt(x))) {
			_fontStyle.append(FONT_BLANK);
			x++;
		}
	}

	/*
	 * Styles every character of a blank line as blank.
	 */
	private void parseBlankLine(String lineText) {
		for (int x=0; x<lineText.length(); x++) {
			_fontStyle.append(FONT_BLANK);
		}
	}
	
	/*
	 * For the start and end font position in lineText, we'll set the font
	 * style to the style identified by font
	 */
	private void parseField(String lineText, int element, int start, int end, char font) {
		parseField(lineText, element, start, end, font, false);
	}
	/*
	 * For the start and end font position in lineText, we'll set the font
	 * style to the style identified by font.  If ignoreBlanks is true,
	 * blanks get the field's font instead of the blank font
	 */
	private void parseField(String lineText, int element, int start, int end, char font, boolean ignoreBlanks) {
		
		// A field may start exactly at the end of the line and style nothing. Only a start beyond
		// the line end is an error. Just the first such element is remembered in _error, and
		// parseAll reports it once after the loop.
		if (lineText.length() < start) {
			if (_error==-1) {
				if (view!=null && view.window()!=null) {
					if (!(this instanceof ECBTraceParser) && lineText.length() > 0)
						ReportPlugin.logError("line=" + element + " linetext="+ lineText);
				}
				_error=element;
			}
			return;
		}
		
		int newEnd=Math.min(end, lineText.length());
		boolean macro=true;
		StringBuilder modelItemName = new StringBuilder(); 
		StringBuilder timestamp = null;
		StringBuilder offset = null;
		boolean parseName = true;
		boolean parseFrom = lineText.substring(start).startsWith("from ");
		int startFromPos = -1;
		int endFromPos = -1;
		// Without a model, only the return/call flags drive styling. A SECOND_LINE macro field
		// starting with "return" marks a return. Any state other than a continuation clears the
		// call flag.
		if (!_updatingModel) {
			if (status == SECOND_LINE) {
				if (font == FONT_MACRO_FUNCTION)
					_parsingFunctionReturn = lineText.substring(start).startsWith("return");
			}
			else if (status != CONTINUED_LINE) {
				_parsingFunctionCall = false;
			}
		}
		if (_updatingModel) {
			//if we have a 1 line entry (or first line of a multi line entry) that ends with 'from',
			//then we'll assume we have a 'From obj-name' portion.  If so, add it to
			//the model item name for this 1 line entry
			if (parseFrom && _modelItemName != null && _modelItemName.length() > 0  && 
					!Character.isWhitespace(_modelItemName.charAt(_modelItemName.length()-1))) {
				_modelItemName.append(' ');
			}
			if (font == FONT_TIMESTAMP)
				timestamp = new StringBuilder();
			if (font == FONT_OFFSET)
			   offset=new StringBuilder();
		}
		
		//parse the text and set the font style accordingly
		for (int i=start; i<newEnd; i++) {
			char c = lineText.charAt(i);

			if (!ignoreBlanks && Character.isWhitespace(c)) {
				//we found a blank - change it to a blank font in the view
				if (_updatingModel) {
					//if the modelItemName is not empty when we hit a blank, then we've found 
					//the end of the specialized field we're tracking.  Get it and clear it
					if (font == FONT_TR_GROUP && modelItemName.length()>0) {
						_model.setTracegroup(modelItemName.toString());
						modelItemName = new StringBuilder();
						parseName=false;
					}
					else if (font == FONT_LOADMOD && modelItemName.length()>0) {
						_model.setModule(modelItemName.toString());
						modelItemName = new StringBuilder();
						parseName=false;
					}
					else if (font == FONT_LOADSET && modelItemName.length()>0) {
						_model.setLoadset(modelItemName.toString());
						modelItemName = new StringBuilder();
						parseName=false;
					}
					else if (font == FONT_PSW && modelItemName.length()>0) {
						_model.setPSW(modelItemName.toString());
						modelItemName = new StringBuilder();
						parseName=false;
					}
					else if (font == FONT_IS && modelItemName.length()>0) {
						_model.setIS(modelItemName.toString());
						modelItemName = new StringBuilder();
						parseName=false;
					}
					else if (font == FONT_OBJ_DISP && modelItemName.length()>0) {
						_model.setObjDisp(modelItemName.toString());
						modelItemName = new StringBuilder();
						parseName=false;
					}
					else if (font == FONT_TIMESTAMP && timestamp.length()>0) {
						timestamp.append(c);
					}
					
					else if (end == MACRO_FUNCTION_FIELD_END && !_parsingFunctionReturn) {	
						
						// Blanks inside the function/macro column are kept in the name only once a
						// name has started. For a call or return name, a blank is kept only if the
						// previous character is not a blank and this is not the field's last
						// column, so runs of blanks collapse to one. Macro names keep every blank.
						if (parseName && modelItemName.length()>0 &&
								//define function/macro names that are in the 61 character limited function/macro column
								(!Character.isWhitespace(modelItemName.charAt(modelItemName.length()-1)) 
										&& i+1 != end || macro)) 
								modelItemName.append(c);
								
					}
					else if (parseFrom) {
						if (parseFrom && modelItemName.toString().endsWith("from"))
							modelItemName.append(c);
						else {
							parseName=false;
							_parsingFunctionReturn = false;
							_parsingFunctionCall = false;
						}
							
					}
					else if ((_parsingFunctionCall || _parsingFunctionReturn) && modelItemName.length()>0 && 
							!Character.isWhitespace(modelItemName.charAt(modelItemName.length()-1)) && 
							font==FONT_MACRO_FUNCTION && i != (end-1)) {
							modelItemName.append(c);
					}
						
				}
				_fontStyle.append(FONT_BLANK);
			} 
			
			else {	//not whitespace, find out what we need to style	
				
				if (_updatingModel) {
					
					if (end == MACRO_FUNCTION_FIELD_END) { //we're parsing the 2nd line of a single line entry (per TPF's formatting)
						// This is true at the first non-blank of the field. The rest of the field
						// is checked to decide whether the entry is a "call ", "return(" or
						// "return " (collected across lines) or a macro (collected from this line
						// only).
						if (i==(start) || lineText.substring(start, (i-1)).trim().length()==0) {
							macro = !lineText.substring(start).startsWith("call ") 
							    && !lineText.substring(start).startsWith("return(")
							    && !lineText.substring(start).startsWith("return ");
							//always start a new function call/return call name when the 
							//first non-blank character a new function/macro (or function/macro arg)
							_ignoreIterimLines=false;
							// Aliasing the shared _modelItemName lets a call/return name grow over
							// continuation lines. It is flushed to the model only at a blank line,
							// an Entry line, a new single-line entry or the end of the file.
							if (lineText.substring(start).startsWith("return")){
								_parsingFunctionReturn = true;
								modelItemName = _modelItemName;
							}
							else if (!macro) {
								_parsingFunctionCall = true;
								modelItemName = _modelItemName;
							} 								
						}
						if (parseName && (!_ignoreIterimLines)){                            
                            modelItemName.append(c);
						}
					}
					else if (_modelItemName.length()>0) {
						// Once a call/return name is pending, every later field appends to the
						// shared name rather than starting a new one.
						if (end == OBJECT_NAME_FIELD_END && font != FONT_TIMESTAMP && (_modelItemName != null && _modelItemName.length() > 0))
							macro = !_modelItemName.toString().startsWith("call ");
						modelItemName= _modelItemName;
						_ignoreIterimLines = (_ignoreIterimLines && !lineText.substring(start).startsWith("from "));
						if (font == FONT_MACRO_FUNCTION && ((macro||parseName)&&(!_ignoreIterimLines ))){
                            modelItemName.append(c);
						}
						else if (font == FONT_TIMESTAMP && status !=FIRST_LINE)
							timestamp.append(c);
						else if (font==FONT_OFFSET)
						   offset.append(c);
					}
					else {
						if (end == OBJECT_NAME_FIELD_END && status==CONTINUED_LINE) {	//not first time thru, included function part of name on multiple behavior lines
							modelItemName.append(c);
						} else if ((font == FONT_TR_GROUP ||
							font == FONT_LOADMOD ||
							font == FONT_OBJECT_NAME||
							font == FONT_LOADSET ||
							font == FONT_PSW||
							font == FONT_IS ||
							font == FONT_OBJ_DISP)&& parseName) {
								modelItemName.append(c);
						} else if (font == FONT_TIMESTAMP && status != FIRST_LINE) {
							timestamp.append(c);
						}
					}
				}
				
				// An "OBJECT-" token inside the function/macro column switches the rest of the
				// field to the object-name font through a recursive call. That call appends the
				// remaining styles, so the loop must stop here to keep the buffer length equal to
				// the column. Only the text up to the first blank is recorded as the from-object.
				if (font == FONT_MACRO_FUNCTION && 
						lineText.substring(i).startsWith("OBJECT-")) {

					parseField(lineText,element,i, end, FONT_OBJECT_NAME);
					if (_updatingModel){
                        String objectName=lineText.substring(i);
                        int blkIdx=objectName.indexOf(" ");
                        if(blkIdx >-1){
                            objectName=objectName.substring(0, blkIdx);
                        }                             						
						_model.setFromObject(objectName);						
					}
					break;
				}
				else if (font == FONT_OBJECT_NAME &&
						lineText.substring(i).startsWith("OFFSET-")){
					
					parseField(lineText,element,i, end, FONT_OFFSET);
					
					break;
				}
				else {
					// Outside modeling, the word following "from " is remembered so it can be
					// restyled in the loadmod font after the loop. If no blank follows it,
					// endFromPos is -1 and nothing is restyled.
					if (!_updatingModel && parseFrom && !_parsingFunctionReturn && 
							lineText.substring(i).startsWith("from ") && end > (i+5) ) {
						startFromPos= i +5;
						endFromPos = lineText.indexOf(" ", i+5);
					}
					_fontStyle.append(font);
				}
			}
		}

		if (startFromPos > -1 && endFromPos > -1) {
			for (int i = startFromPos; i < endFromPos; i++) {
				_fontStyle.setCharAt(i, FONT_LOADMOD);
			}
		}
		
		//if the model item name ends in '( ', drop the trailing blank so that it ends in '('
		if (_modelItemName != null && _modelItemName.length()>1 &&
				_modelItemName.charAt(_modelItemName.length()-1) == ' ' && 
				_modelItemName.charAt(_modelItemName.length()-2) == '(') {
			_modelItemName.deleteCharAt(_modelItemName.length()-1);
		}
		
		// At the end of a field there are three outcomes. Continuation text with no pending
		// call/return is appended to the current model item. Otherwise a finished name becomes a
		// new entry, but only after an Entry line has armed _startModel. An object-name field sets
		// the object and ends any pending call/return.
		if (_updatingModel && end == OBJECT_NAME_FIELD_END && 
				status == CONTINUED_LINE && modelItemName.length() > 0 && _modelItemName.length()==0 &&
				!_parsingFunctionReturn && !_parsingFunctionCall) { 
			_model.appendCurrentItemName(modelItemName.toString());
			modelItemName = new StringBuilder();
		} else if (_updatingModel && modelItemName.length() > 0 && !_parsingFunctionReturn && !_parsingFunctionCall
				&& font != FONT_OBJECT_NAME) {
			//the big function/macro name for the function/macro we're 
			//tracking.  add it to the model.  
			if (_startModel && font != FONT_OBJECT_NAME) {
				_model.addModelEntry(trim(modelItemName.toString()),
						element, 20, macro && _modelItemName.length()==0, _modelListeners);
			}
			if (!_parsingFunctionReturn && !_parsingFunctionCall && _modelItemName != null) {
				_modelItemName = new StringBuilder();
			}
			
		} else if (_updatingModel && font == FONT_OBJECT_NAME && modelItemName != null) {
			_model.setObject(modelItemName.toString());
			modelItemName = new StringBuilder();
			_parsingFunctionReturn = false;
			_parsingFunctionCall = false;
		}
		
		// Timestamps are never taken from a header (first) line.
		if (timestamp != null && status !=FIRST_LINE) {
			_model.setTimeStamp(timestamp.toString().trim());
			
		}
		if(offset !=null){			
			_model.setOffset(offset.toString().trim());
		}
	}

	/*
	 * Trims beginning and trailing spaces
	 */
	private String trim(String string) {
		StringBuilder result = new StringBuilder(string);
		while (result.length()>0 && result.charAt(0) == ' ')
			result.deleteCharAt(0);
		while (result.length()>0 && result.charAt(result.length()-1)==' ')
			result.deleteCharAt(result.length()-1);
		return result.toString();
	}
	
	/*
	 * style all the text as a comment (a line that starts with "*")
	 */
	private void parseLineComment(String lineText, int i) {
		StringBuilder style = new StringBuilder();
		for (int x=0; x<lineText.length(); x++) {
			style.append(FONT_COMMENT);
		}
		view.setElementStyle(i, style.toString());
		view.setElementClasses(i,classComment);
	}

	/*
	 * start up the parser by registering the actions we'll use, and make sure
	 * all class/font mappings are set
	 */
	@Override
	protected void initParser() {
		setStyleAttributes();
		classComment = view.registerClass(CLASS_COMMENT);
		classFirstLine = view.registerClass(CLASS_FIRST_LINE);
		classSecondLine = view.registerClass(CLASS_SECOND_LINE);
		classContinuedLine  = view.registerClass(CLASS_CONTINUED_LINE);
		
		// Alt+F is available only while the filter composite exists, and moves focus into it.
		LpexAction filterAction = new LpexAction() {
			public boolean available(LpexView view) {
				if (_filterComposite != null)
					return true;
				return false;		
			}
			
			
			public void doAction(LpexView view) {
				_filterComposite.forceFocus();
				_filterComposite.traverse(SWT.TRAVERSE_TAB_NEXT);
			} 
		};
		
		view.defineAction("reportFilter", filterAction);
		view.doDefaultCommand("set keyAction.a-f reportFilter");
	}

	/*
	 * register all font styles with the lpex view
	 */
	private void setStyleAttributes() {
		// Colors are given for a white background and converted to the current palette background.
		String toBackground = LpexPaletteAttributes.background(view);
		String attributes = LpexPaletteAttributes.convert("0 112 112 255 255 255", "255 255 255", toBackground);
		setStyle(String.valueOf(FONT_COMMENT), attributes);		
		attributes = LpexPaletteAttributes.convert("112 112 0 255 255 255", "255 255 255", toBackground);
		setStyle(String.valueOf(FONT_TR_GROUP), attributes);		
		attributes = LpexPaletteAttributes.convert("112 0 112 255 255 255", "255 255 255", toBackground);
		setStyle(String.valueOf(FONT_LOADMOD), attributes);		
		attributes = LpexPaletteAttributes.convert("0 112 0 255 255 255", "255 255 255", toBackground);
		setStyle(String.valueOf(FONT_LOADSET), attributes);		
		attributes = LpexPaletteAttributes.convert("180 0 0 255 255 255", "255 255 255", toBackground);
		setStyle(String.valueOf(FONT_OBJECT_NAME), attributes);		
		attributes = LpexPaletteAttributes.convert("0 0 255 255 255 255", "255 255 255", toBackground);
		setStyle(String.valueOf(FONT_PSW), attributes);		
		attributes = LpexPaletteAttributes.convert("0 255 0 255 255 255", "255 255 255", toBackground);
		setStyle(String.valueOf(FONT_IS), attributes);		
		attributes = LpexPaletteAttributes.convert("0 0 0 255 255 255", "255 255 255", toBackground);
		setStyle(String.valueOf(FONT_OBJ_DISP), attributes);		
		attributes = LpexPaletteAttributes.convert("0 0 112 255 255 255", "255 255 255", toBackground);
		setStyle(String.valueOf(FONT_MACRO_FUNCTION), attributes);		
		attributes = LpexPaletteAttributes.convert("255 0 255 255 255 255", "255 255 255", toBackground);
		setStyle(String.valueOf(FONT_TIMESTAMP), attributes);		
		attributes = LpexPaletteAttributes.convert("200 200 0 255 255 255", "255 255 255", toBackground);
		setStyle(String.valueOf(FONT_OFFSET), attributes);
		attributes = LpexPaletteAttributes.convert("0 0 255 255 255 255 underline", "255 255 255", toBackground);
		setStyle(String.valueOf(FONT_ENTRY), attributes);		
	}

	/*
	 * parse the report so we get an updated idea of what entries
	 * are in the trace log.  We'll update the model accordingly
	 */
	public void updateModel() {
		_updatingModel = true;
		_model = new ReportModel();
		parseAll();
		_updatingModel = false;
	}

	public ReportModel getModel() {
		return _model;
	}

	public void setModel(ReportModel model) {
		_model = model;
		updateModelListeners();
	}

	/*
	 * notify any listeners that we've updated the model
	 */
	private void updateModelListeners() {
		for (IModelListener listener : _modelListeners) {
			listener.modelUpdated();
		}
	}

	private ResourceBundle resource;
	
	public ResourceBundle getProfile() {
		try { 
			// The bundle is cached. If loading fails, null is returned and the load is retried on
			// the next call.
			if (resource == null) {
				resource = ResourceBundle.getBundle("com.ibm.tpf.lpex.editor.report.TPFReport"); 
			}
		} catch (Exception e) { 
			ReportPlugin.logError("Error loading report parser properties.", e); 
		}
		return resource;
	}
	
	/**
	 * Only the first editor is kept. The filter composite is created once, for the primary parser
	 * only.
	 */
	public void setEditor(LpexTextEditor editor) {
		if (_editor == null) {

			_editor = editor;

			if (_okToParse) {
				ISourceViewer viewer = TPFSourceViewerConfiguration.getSourceViewer(editor);

				if (viewer instanceof LpexSourceViewer &&
						isPrimaryParser() && _filterComposite == null) {
					//we want the report filter, but we only
					//want to show 1 of them.  Add it for the 1st
					//report we see
					_filterComposite = new ReportFilterComposite(((LpexSourceViewer)viewer).getPromptWindow(), 
							_editor,
							this);
				}

				if (_traceLogComposite != null) {
					_traceLogComposite.setEditor(editor);

					// The model is built on a separate job only when the trace log tab exists.
					// That tab receives both its progress and its model updates.
					ReportModelThread job = ReportModel.startModelThread(
							view, 
							this, 
							ReportResources.populatingModel_job, "report");
					job.addMonitor(_traceLogComposite.getProgressMonitor());
					job.addModelListener(_traceLogComposite);
				}
			}
		}
	}

	public void setParse(boolean b) {
		_parse = b;
		
	}
	
	public String getLanguage() {
		return LANGUAGE_REPORT;
	}
	
	public IContentOutlinePage getOutlinePage(LpexTextEditor editor) {
		return null;
	}
	
	public void terminateParser() {

		// The parent is laid out again after disposal so the filter's space is reclaimed.
		if (_filterComposite != null) {
			Composite parent = _filterComposite.getParent();
			_filterComposite.dispose();
			parent.layout();
		}

		if (isPrimaryParser()) {
			TabbedParserUtilities.resetTabs(this, view);
		}
		
		if (_traceLogComposite != null && !_traceLogComposite.isDisposed()) {
			_traceLogComposite.dispose();
		}
	
		super.terminateParser();
	}
	
	/**
	 * A duplicate listener is ignored. A new listener is notified at once if a model already
	 * exists.
	 */
	public void addModelListener(IModelListener listener) {
		if (!_modelListeners.contains(listener))
			_modelListeners.add(listener);
		if (_model != null) {
			//if there has been a model set, then call the updated
			//method as the listener just registered for it.
			listener.modelUpdated();
		}
	}
	
	public boolean hasParsed() {
		return _parsed;
	}

	public void addTabs(CTabFolder folder) {

		if (!_tabsConfigured) {
			// The trace log tab is inserted at index 0, ahead of any existing tabs.
			CTabItem traceLogTab = new CTabItem(folder, SWT.NONE, 0);

			if (!isECBTrace)
				traceLogTab.setText(ReportResources.TraceLog);
			else traceLogTab.setText(ReportResources.ECBTrace );
			
			//temp composite to define abstraction away from the 
			//presentation via layout data
			Composite tempCompsite = new Composite(folder, SWT.NONE);
			tempCompsite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			GridLayout layout = new GridLayout();
			layout.marginHeight=0;
			layout.marginWidth=0;
			tempCompsite.setLayout(layout);
			
			
			traceLogTab.setControl(tempCompsite);
			
			_traceLogComposite = new ReportTraceLogTabComposite(tempCompsite, this, _tpfEditor.getLpexEditor(), traceLogTab);
		}
	}

	public boolean isAlreadyConfiguredForTabs() {
		return _tabsConfigured;
	}
	
	public void setEditor(TPFEditor tpfEditor) {
		_tpfEditor = tpfEditor;
		// The document check decides _okToParse, and isReadOnly returns that same flag, so every
		// recognised report is read-only.
		_okToParse = checkDocument(tpfEditor.getDocument());
		if (isPrimaryParser() && _okToParse) {
			final TPFReportParser parser=this;
			//If not already configured, set up the tabs.  This generic 
			//method will check if we should really do it (if the current
			//view is configured for tabs already)
				view.window().getDisplay().syncExec(new Runnable() {
					// Tab setup runs on the display thread and waits for completion.
					public void run() {
				TabbedParserUtilities.configureTabs(parser, view);
			}});
		}
	}

	public boolean isECBTrace() {
		return isECBTrace;
	}
	
	protected boolean checkDocument(IDocument doc) {
		int lines = doc.getNumberOfLines();
		// A document needs more than six lines to be recognised. Anything shorter, or a
		// BadLocationException, leaves the file unparsed, and setEditor then treats it as not a
		// report.
		if (lines>6) {
			try {
				//check for the first report line
				int line = 1;
				int start = 0;
				int end = doc.getLineOffset(line);
				String lineText = doc.get(start, end-start);
				// Marker text is matched verbatim. Line k of the document is read while line
				// equals k+1, so "line<6" means the marker was found in one of the first five
				// lines. The "lines>6" guard keeps getLineOffset(6) in range.
				while (lineText.indexOf("*        Formated ECB Trace Log generated online by TPF.             *")==-1 && line++<6) {
					start = end;
					end = doc.getLineOffset(line);
					lineText = doc.get(start, end-start);
				}
				if(line<6 ) return true;
				
				
				line = 1;
				start = 0;
				end = doc.getLineOffset(line);
				lineText = doc.get(start, end-start);
				while (lineText.indexOf("*  Trace Log Identifier:")==-1
						&& line++<6) {
					start = end;
					end = doc.getLineOffset(line);
					lineText = doc.get(start, end-start);
				}
				if (line<6) return true;
								
				line = 1;
				start = 0;
				end = doc.getLineOffset(line);
				lineText = doc.get(start, end-start);
				while (lineText.indexOf("DBUG8210I START OF ECB TRACE DISPLAY.")==-1
						&& line++<6) {
					start = end;
					end = doc.getLineOffset(line);
					lineText = doc.get(start, end-start);
				}

				if (line < 6) {
					return parseECBTraceReport(doc);
				}
				
				return false;
			} catch (BadLocationException e) {
				return false;
			}
		} 
		return false;
	}
	
	private boolean parseECBTraceReport(IDocument doc) {
		String curDoc = doc.get();
		String newDoc = curDoc;
		if (curDoc!=null && curDoc.length() > 0) {
			// Both title variants differ only in where the carriage returns and newlines sit.
			// Whichever one matches is replaced, and the end marker is removed only when one of
			// them matched.
			String titleRow1 = "DBUG8210I START OF ECB TRACE DISPLAY.\n\rTR GROUP   LOADMOD LOADSET          OBJECT NAME PSW   IS  OBJ DSP FUNCTION CALL OR MACRO                    TIMESTAMP\r";
			String titleRow2 = "DBUG8210I START OF ECB TRACE DISPLAY.\nTR GROUP   LOADMOD LOADSET          OBJECT NAME PSW   IS  OBJ DSP FUNCTION CALL OR MACRO                    TIMESTAMP\r\r"; 
			
			
			int titleIndex = curDoc.indexOf(titleRow1);
			if (titleIndex >= 0) {
				newDoc = curDoc.replaceFirst(titleRow1, "Entry\n\n");
			}
				else 
				{
					titleIndex = curDoc.indexOf(titleRow2);
					newDoc = curDoc.replaceFirst(titleRow2, "Entry\n");
				}
			if (newDoc != null && newDoc.length() > 0 && titleIndex >=0) {
				newDoc = newDoc.replace("DBUG8211I END OF ECB TRACE DISPLAY.",""); 
			}
		
		if (newDoc != null && newDoc.length() > 0) {
			try {
				// Rewrites the loaded text so the trace matches the layout the line state machine
				// expects. The title rows become an "Entry" line, the end marker is removed, and
				// carriage returns are stripped. The second replaceAll puts an extra newline
				// before every line that starts with a non-blank, so each such line gets a blank
				// line in front of it. For example "A\n  x\nB" becomes "A\n  x\n\nB".
				final String docFinal = newDoc.replaceAll("\r", "").replaceAll("(\n\\S)", "\n$1");
				
				if (newDoc.length() <= 0 ||
						view.isDisposed()) {
					return false;
				}
			       // The rewritten text is applied later on the display thread. This method
			       // returns true for any non-empty document, whether or not a title row was
			       // found.
			       Display.getDefault().asyncExec(new Runnable() {
							public void run() {
								view.setText(docFinal);
							}
			          });
			} catch(Exception e) {
			}
			isECBTrace = true;
			return true;
		}
		}
		return false;
	}
	
	public void setTabsConfigured(boolean b) {
		_tabsConfigured = b;
	}

	public void setMonitor(IProgressMonitor monitor) {
		_monitor = monitor;
		// A monitor attached while a parse is running is started and advanced to the current
		// element. For example, at element 500 of 2000 it calls beginTask(2000) and then
		// worked(500).
		if (_currentElement > 0) {
			Display.getDefault().syncExec(new Runnable() {

				public void run() {
					try {
						_monitor.beginTask(ReportResources.parsing, view.elements());
						_monitor.worked(_currentElement);
					} catch (Exception e) {
						if (!(_monitor instanceof ProgressMonitorPart) ||
								!((ProgressMonitorPart) _monitor).isDisposed()) {
							ReportPlugin.logError("Unexpected error updating monitor", e);
						}
					}
				} 
			});
		}
	}

	
	/**
	 * A blank line inside a function call ends the call only if the next element for which
	 * view.show() is false does not start with whitespace. If it does, the call continues, so the
	 * pending name is not flushed yet.
	 */
	private boolean checkNextLine(int i) {
		
		if (_parsingFunctionCall) {
			int x = i + 1;
			while (view.show(x)) {
				x = x + 1;
		    }
			String lineText = view.elementText(x);
			if (lineText != null && lineText.length()>0 && Character.isWhitespace(lineText.charAt(0))) { //signals second or continued line, don't update model
				return false;
			}
			return true;
		} else {
			return true;
		}
	}

	public boolean isFindAllDisabled() {
		// This uses the same estimate as parsing and may trigger a garbage collection.
		return !hasEnoughMemory(view.elements(), false);
	}

	public String getDisabledMessage() {
		SystemMessage msg = ReportPlugin.getDefault().getPluginMessage("TPFLR1005");
		return msg.getFullMessageID() + ": " + msg.getLevelOneText();
	}

	public void setFocus() {
		if (_traceLogComposite != null) {
			_traceLogComposite.setFocus();
		}
		
	}

	public String getParserPrefPageId() {
		return "com.ibm.tpf.lpex.editor.ReportParserPreferencePage"; //$NON-NLS-1$	
	}

	public boolean isReadOnly() {
		return _okToParse;
	}
	
}
