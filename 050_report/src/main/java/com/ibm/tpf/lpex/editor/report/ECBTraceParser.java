package com.ibm.tpf.lpex.editor.report;

import com.ibm.lpex.alef.LpexSourceViewer;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.TPFEditor;
import com.ibm.tpf.lpex.editor.TabbedParserUtilities;
import com.ibm.tpf.lpex.editor.report.filter.ReportFilterComposite;
import com.ibm.tpf.lpex.editor.report.model.ECBTraceReportModel;
import com.ibm.tpf.lpex.editor.report.model.ReportModel;
import com.ibm.tpf.lpex.editor.report.model.ReportModelThread;
import com.ibm.tpf.lpex.editor.report.tracelog.ReportTraceLogTabComposite;

import org.eclipse.jface.text.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * ECBTrace parser for handling the parsing of all events.
 * 
 * @see TPFReportParser
 */
public class ECBTraceParser extends TPFReportParser {
    
	private boolean debugStatus;
	
    /**
     * Create a new ECBTrace parser.
     * 
     * @param view, LpexView
     */
    public ECBTraceParser(LpexView view) {
        super(view);
        // This flag lives in the superclass. It is set before any parsing so that the shared
        // parser code treats this report as ECB trace.
        isECBTrace = true;
        this.debugStatus = false;
    }
    
    /**
     * Sets the contents of the new parser, creates the _model if the ECBTrace
     * format is valid.
     * 
     * @param contents
     * @return model update thread, or null if ECBTrace format is invalid
     */
    public ReportModelThread setTrace(String contents) {
    	// This stays null when the document fails checkDocument, so callers must handle a null
    	// thread.
    	ReportModelThread modelUpdatedThread=null;
        Document document = new Document(contents);
        // check to see if everything is ok with the document before trying to parse the model, no error message if
        // the document isn't usable, model doesn't even get constructed...
        if (checkDocument(document)) {
            modelUpdatedThread = ReportModel.startModelThread( this.view, this, ReportResources.populatingECBTrace_job, "ecbtrace"); //$NON-NLS-1$
        }
        // The LPEX tab is refreshed even when no model thread was started.
        updateLpexTab();
        return modelUpdatedThread;
    }

	  /**
     * Update the syntax highlighting for the LPEX tab.
     */
    private void updateLpexTab() {
        try {
            // Read-only is switched off only for the re-parse and is restored straight after. Any
            // exception, such as one from a view disposed mid-call, is ignored.
            if (this.view != null && !this.view.isDisposed()) {
                this.view.doCommand("set updateProfile.parser "+"ecbtrace"); //$NON-NLS-1$ //$NON-NLS-2$
                this.view.doDefaultCommand("set readonly off"); //$NON-NLS-1$
                this.view.doDefaultCommand("set commandLine off"); //$NON-NLS-1$
                this.view.doDefaultCommand("parse all"); //$NON-NLS-1$
                this.view.doDefaultCommand("set readonly on"); //$NON-NLS-1$
                this.view.doDefaultCommand("screenShow view"); //$NON-NLS-1$
            }
        } catch (Exception e) { }
    }
    

   public String getFinalTimestamp(){
	   // This returns "" until updateModel has built an ECB trace model; the instanceof check also
	   // covers a null model.
	   if (_model != null && _model instanceof ECBTraceReportModel) {
		   return ((ECBTraceReportModel)_model).getTimestamp();
	   }
	   return ""; //$NON-NLS-1$
   }
   
    /**
     * Updates the model given the rules of the ECBTrace parser.
     * 
     */
    public void updateModel() {
        // While this flag is true, handleException only logs and shows no message in the view.
        _updatingModel = true;
        _model = new ECBTraceReportModel();
        this.parseAll();
        ((ECBTraceReportModel)_model).parseHierarchy();
        _updatingModel = false;
    }

    public void addTabs(CTabFolder _tabs) {    	
    	// The tab is created at index 0, so the ECB trace tab comes first. It is built only while
    	// the tabs are not yet configured.
    	if (!_tabsConfigured) {
    		CTabItem _traceLogTab = new CTabItem(_tabs, SWT.NONE, 0);
    		_traceLogTab.setText(ReportResources.ECBTrace); 
    		Composite tempCompsite = new Composite(_tabs, SWT.NONE);
    		tempCompsite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
    		GridLayout gridLayout = new GridLayout();
    		// Zero margins let the trace log composite fill the whole tab.
    		gridLayout.marginHeight = 0;
    		gridLayout.marginWidth = 0;
    		tempCompsite.setLayout(gridLayout);
    		_traceLogTab.setControl(tempCompsite);
    		_traceLogComposite = new ReportTraceLogTabComposite(tempCompsite,this,null,_traceLogTab);         
    		_traceLogComposite.setView(view);
    	}
    }
    
    public void setEditor(TPFEditor editor) {
        _tpfEditor = editor;
        if (isPrimaryParser()) {
            final ECBTraceParser parser = this;
            // syncExec runs configureTabs on the UI thread and blocks until it is done. _tpfEditor
            // must already be set at that point.
            view.window().getDisplay().syncExec(new Runnable() {
                public void run() {
                    TabbedParserUtilities.configureTabs(parser, view); // call this after _tpfEditor is set 
                }
            });
        }
    }
    
    public void setEditor(LpexTextEditor editor) {
    // Only the first editor is kept, and later calls do nothing. The filter composite is created
    // only when _okToParse is true.
    if (_editor == null) {
			_editor = editor;
			if (_okToParse) {
				LpexSourceViewer vertRuler = new LpexSourceViewer(this.view.window(), null, null, SWT.NONE);
				_filterComposite = new ReportFilterComposite(vertRuler.getPromptWindow(),_editor,this);
				if (_traceLogComposite != null) {
					_traceLogComposite.setEditor(editor);
				}
			}
		}
    }
    
    /**
     * Unexpected errors not related to a particular part of the model - like the model isnt being parsed for example.
     */
	protected void handleException(Exception e, int i) {
    	if (!view.isDisposed()) {
	        // While the model is being rebuilt, errors are only logged. Otherwise a message is
	        // shown, but only when line i exists and is not empty.
	        if (_updatingModel) { // just a message, no error dialog
                ReportPlugin.logError("unexpected error parsing model, line=" + i, e); //$NON-NLS-1$
	        } else {
	            if (view != null && view.window() != null && view.elements() > i && view.elementText(i).length() > 0) {
	                ReportPlugin.logError("unexpected error parsing. line=" + i + "\n" + "linetext=" + view.elementText(i -1) + "\n'" + view.elementText(i) + "'\n" + view.elementText(i + 1), e);	                 //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	                this.view.doDefaultCommand("set messageText "+ReportResources.ECBTraceError); //$NON-NLS-1$
	            }
	        }
    	}
	}
	
    public void resetView() {
		// Debug status is cleared even when there is no live trace log composite to reset.
		debugStatus=false;
    	if (_traceLogComposite != null && !_traceLogComposite.isDisposed()) {    		
    		_traceLogComposite.resetView();
            updateLpexTab();
    	}
    }
    
	/**
     * Set the button locks for the ECBTrace editor.
     * 
     * @see com.ibm.tpf.lpex.editor.report.tracelog.ReportTraceLogTabComposite.setToolbarButtons(boolean, boolean, boolean)
     */
	public void setToolbarStatus(Object obj) {
		boolean isImported = false;
		boolean isDebug = false;
		boolean isBlank = false;
		String label = ""; //$NON-NLS-1$
		
		// obj is null for a blank editor, a String label for a debug session, or an Object[] for
		// an imported file. Any other type leaves every flag false and debugStatus unchanged.
		if (obj == null) {
			label = ""; //$NON-NLS-1$
			isImported = false;
			isDebug = false;
			isBlank = true;
			debugStatus = false;
		} else if (obj instanceof String) { // debug session
			label = (String)obj;
			isImported = false;
			isDebug = true;
			isBlank = false;
			debugStatus = true;
		} else if (obj instanceof Object[]) { // imported file
			// The array needs at least six elements: [0] is the label, [1] is a Boolean for blank,
			// and [2] to [5] are Strings.
			label = (String)((Object[])obj)[0];
			isImported = true;
			isDebug = false;
			isBlank = (Boolean)((Object[])obj)[1];
			debugStatus = false;
			// The four strings are joined with '#', so {"a","b","c","d"} is stored as "a#b#c#d"
			// under the ECBTrace preference key.
			String propStore = (String)((Object[])obj)[2] + "#" +  //$NON-NLS-1$
          					   (String)((Object[])obj)[3] + "#" +  //$NON-NLS-1$
          					   (String)((Object[])obj)[4] + "#" +  //$NON-NLS-1$
          					   (String)((Object[])obj)[5];
			
			if (label != null) {
				ReportPlugin.getDefault().getPreferenceStore().setValue(ReportResources.ECBTrace, propStore);
			}
		}
		
		// These final copies exist so the Runnable can capture the values.
		final String finalLabel = label;
		final boolean finalIsImported = isImported;
		final boolean finalIsDebug = isDebug;
		final boolean finalIsBlank = isBlank;
		
        // The toolbar update is queued on the UI thread and runs later. _traceLogComposite must
        // exist by then, so addTabs must already have run.
        Display.getDefault().asyncExec(new Runnable() { 
			public void run() {
	      		_traceLogComposite.setLabel(finalLabel);
	      		_traceLogComposite.setToolbarButtons(finalIsImported, finalIsDebug, finalIsBlank);
			}
        });
	}
	
	public boolean isCurrentlyDebugging() {
		return debugStatus;
	}
	
	public ReportTraceLogTabComposite getTraceLogTabComposite() {
		return _traceLogComposite;
	}
	
}
