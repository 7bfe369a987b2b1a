package com.ibm.tpf.lpex.editor.actions;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexCommand;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexViewAdapter;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.search.internal.ui.text.FileSearchResult;
import org.eclipse.search.ui.text.Match;
import org.eclipse.search2.internal.ui.text.EditorAnnotationManager;
import org.eclipse.search2.internal.ui.text.MarkerHighlighter;
import org.eclipse.search2.internal.ui.text.PositionTracker;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;

/**
 * This class extends findText command to perform a find all operation. <br><br>It also highlights all the matches in the editor.
 *
 */
public class EnhancedFindTextCommand implements LpexCommand {
	
    public static final String CLASS_FIND = "enhancedFind";			//$NON-NLS-1$
    
    private long classFind = 0;										// class used to show all records
    
	private PositionTracker pt = new PositionTracker();
    
    private EditorAnnotationManager eam = null;
    
    private FileSearchResult searchResult = new FileSearchResult(null);  
    
    private MarkerHighlighter highlight = null;
    
    private LpexTextEditor _editor = null;
    
    private IFile file;
	
	private LpexCommand _findCmd;
	
	private static HashMap<LpexView, EnhancedFindTextCommand> _viewMap = new HashMap<LpexView, EnhancedFindTextCommand>();
	
	private boolean _performingFind = false;
	
    private Vector<Match> _matches;
    
    private List<Integer> _elements = new ArrayList<Integer>();
    
    private boolean _isParserOk = true;
    
    private boolean _refreshingView = false;
    
    List<LpexDocumentLocation> _locations = new ArrayList<LpexDocumentLocation>();

	private boolean _found;

	private LpexDocumentLocation _findLocation;

	protected boolean _result;
	

    /**
     * Creates the find text command for the given editor and view.
     * 
     */
    public EnhancedFindTextCommand(LpexTextEditor editor, LpexView view, LpexCommand findCmd) {
    	
    	this.eam = new EditorAnnotationManager(editor);
    	searchResult.addListener(eam);
        searchResult.addListener(pt);
    	
    	this._findCmd = findCmd;
    	
        IEditorInput input = editor.getEditorInput();
        
        // track the file so the find all highlights can be reset
        if(input instanceof IFileEditorInput) {
        	file = ((IFileEditorInput)input).getFile();            
            if(file!=null){
            	highlight = new MarkerHighlighter(file); // not disposed: a disposed highlighter adds no markers
            }
        	
        	editor.getActiveLpexView().addLpexViewListener(new LpexViewAdapter() {

        	public void disposed(LpexView view){
        	super.disposed(view);            
       	    if (file.exists ()){
       	    	resetHighlights();  
       	   }
           // Drop the entry so the static map does not keep disposed views alive.
           if(_viewMap.containsKey(view)){
        	   _viewMap.remove(view);
           }
            }
        	
        	public void updateProfile(LpexView view){
        	 if (file.exists ()){
     	    	resetHighlights();     	    	
     	     }else {
     	    	IEditorInput input = _editor.getEditorInput();
     	        
     	        if(input instanceof IFileEditorInput) { 
     	        	file = ((IFileEditorInput)input).getFile();            
     	            if(file!=null){
     	            	highlight = new MarkerHighlighter(file);  
     	            }      	
     	        }     	        	        	 
     	   }
        }
        
        public void showing(LpexView view){
        	// if no parser available add add/remove class to view.
        	if(!_isParserOk){
        		// Marks are restored only while the view is filtered on exactly the find class.
        		if(view.query("includedClasses").equals(CLASS_FIND)){
        			if(!_performingFind){
        				// if this is just a navigation happening as a result of a jump as part of a find, don't worry about it.
            			_refreshingView = true;
            			// setClasses calls addElement for neighbouring lines, so _refreshingView
            			// keeps _elements from growing while it is being iterated.
            			for(Integer element : _elements){
            				// An element that lost the class to the parser is marked again with
            				// peek 0, so only that element is marked.
            				if((view.elementClasses(element) & classFind) == 0L){
            					// should have the class  
            					setClasses(element, view, 0, classFind);
            				}
            			}  
            			_refreshingView = false;	
        			}   
        		}else{
        			//view is not under filter, kill the elements list for the next time the filter is used.
        			_elements.clear();
        		}
        	}
        }

        }); 
        }else{
        	editor.getActiveLpexView().addLpexViewListener(new LpexViewAdapter() {
            	public void disposed(LpexView view){
            		super.disposed(view);            
               		if(_viewMap.containsKey(view)){
                	   _viewMap.remove(view);
                	}
               }
            });  
        }
        this._editor = editor;
        // go through the list of find commands by view and clear up any that were left active for this view.
        if(_viewMap.containsKey(view)){
        	EnhancedFindTextCommand cmd = _viewMap.get(view);
        	cmd.resetHighlights();
        	cmd.performPreSaveProcessing();
        }         
        _viewMap.put(view, this);
    }
    
    
    /**
     * Do the find all or, if not find all just do the findText command.
     * @param view the view to do the command against
     * @param command the parameters passed in
     * @return true if successful otherwise false.
     */
    public boolean doCommand(LpexView view, String command){
		boolean result = true;
		// Earlier find all results are hidden even when this call turns out to be a plain find.
		view.doDefaultCommand("set class.enhancedFind off");				// hide anything hilighted from a previous invocation of this action
		
		boolean all = false;
		boolean replace = false;
		// if findText is called with "all" then perform find all, otherwise, do a normal find
		if(command != null && command.length() > 0){
			// Words are split on single spaces and matched case-insensitively, in any position.
			String[] params = command.split(" ");					//$NON-NLS-1$
			for(String s : params){
				if(s.equalsIgnoreCase("all")){						//$NON-NLS-1$
					all = true;
				}else if (s.equalsIgnoreCase("replace")){			//$NON-NLS-1$
					replace = true;
				}
			}
		}
		     
		// _performingFind keeps a find all from starting again while one is running. "replace"
		// together with "all" falls through to a plain find.
		if(all && !replace && !_performingFind){
			 
			_performingFind = true;
			//if findcommand does some work, this will turn on class.enhancedFind.  We'll turn it off
			if(_findCmd != null){
				// The delegate's own findText call would come back here, so findText is pointed at
				// the delegate for the call and restored afterwards.
				view.defineCommand("findText", _findCmd);
				_findCmd.doCommand(view, command);  
				view.defineCommand("findText", this);
			}
			// if unable to retreive peek from findAndReplace action just do normal find
			int temporaryPeek = 0;
			try{
				// A NullPointerException while reading the peek ends the find all and runs an
				// ordinary find instead.
				temporaryPeek = getPeekValue(view);
			}catch(NullPointerException npe){
				if(_findCmd == null){
					result = view.doDefaultCommand("findText " + command);  //$NON-NLS-1$
				}else{
					view.defineCommand("findText", _findCmd);
					result = _findCmd.doCommand(view, command);	
					view.defineCommand("findText", this);
				}
				return result;
			}
			final int peek = temporaryPeek;
			
			_matches = new Vector<Match>();			
			_elements.clear();
			
			// remove the included and excluded classes filters
			view.doDefaultCommand("set includedClasses ");
			view.doDefaultCommand("set excludedClasses ");
		
			classFind = view.registerClass(CLASS_FIND);							// register the class
			// then clear this class find from all lines

			LpexDocumentLocation lastJump = new LpexDocumentLocation(1,1);
			view.jump(lastJump);
			// have to do this manually.  Some of the clear all commands clear up things we want to leave such as clear last command
			for(int i = 1; i <= view.elements(); i++){
				long eclass = view.elementClasses(i);
				// Clears only the find class bit and keeps every other class on the element.
				eclass = eclass &= ~classFind;
				view.setElementClasses(i, eclass);
			}
			
			// This has to come after registerClass, because the check uses classFind.
			_isParserOk = isParserOk(view);
			
			resetHighlights();
			_locations.clear();
			
			boolean cancelled = false;
			final LpexView finalView = view;
			
			// Above 20000 elements the search and highlighting run in a cancelable progress
			// dialog. This path returns true whatever the outcome.
			if(view.elements() > 20000){
				// just to be painted safe and keep the window from locking up
				ProgressMonitorDialog progress = new ProgressMonitorDialog(view.window().getShell());
				try {
				progress.run(true, true, new IRunnableWithProgress(){
					public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
						monitor.beginTask(TPFLpexEditorResources.getMessage("FIND_ALL_JOB"), IProgressMonitor.UNKNOWN);					//$NON-NLS-1$
						monitor.subTask(TPFLpexEditorResources.getMessage("SEARCH_FILE"));												//$NON-NLS-1$
						// run find all
						// show all the elements of the file				
						doSearch(finalView, peek, monitor);
						if(!monitor.isCanceled()){
							monitor.subTask(TPFLpexEditorResources.getMessage("ADDING_MARKS"));											//$NON-NLS-1$
							doHighlights(finalView, monitor, true);																	
							finalView.doDefaultCommand("set includedClasses " + CLASS_FIND);
							monitor.done();
							_performingFind = false;
						}else{
							finalView.doDefaultCommand("set messageText " + TPFLpexEditorResources.getMessage("FIND_CANCELLED"));		//$NON-NLS-1$	//$NON-NLS-2$
						}
					}
				});
				}catch (InvocationTargetException ite) {
					// unexpected
					TPFEditorPlugin.logError("Enxpected error during find all", ite);}			       //$NON-NLS-1$
				catch (InterruptedException ie) {
					view.doDefaultCommand("set messageText Find all operation cancelled.");}    //$NON-NLS-1$
				_performingFind = false;
				return true;
			}
			
			doSearch(view, peek, null);
			if(_found){	
				if(!cancelled){
					view.doDefaultCommand("set messageText");									//$NON-NLS-1$
					// Above 3000 matches the highlights are built under a progress dialog with one
					// unit per location. doHighlights calls worked only when subtask is false.
					if(_locations.size() > 3000) {
						// run this in a progress monitor to be painted safe
						ProgressMonitorDialog progress = new ProgressMonitorDialog(view.window().getShell());
						try {
							progress.run(true, true, new IRunnableWithProgress(){
								public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
									monitor.beginTask(TPFLpexEditorResources.getMessage("ADDING_MARKS"), _locations.size());					//$NON-NLS-1$
									doHighlights(finalView, monitor, false);
									monitor.done();
								}
							});
							}catch (InvocationTargetException ite) {
								
								// unexpected
								TPFEditorPlugin.logError("Enxpected error during find all", ite);}			       //$NON-NLS-1$
							catch (InterruptedException ie) {
								view.doDefaultCommand("set messageText " + TPFLpexEditorResources.getMessage("FIND_CANCELLED"));}		//$NON-NLS-1$	//$NON-NLS-2$
							
							
					}else{
						doHighlights(view, null, false);
					}	
				}
				// this will refresh the view
				view.doDefaultCommand("set includedClasses " + CLASS_FIND);	
			
			}else{
				// nothing found, just shut off class
				view.doDefaultCommand("set class.enhancedFind off");
			}
			_performingFind = false;
		}else{
			if(_findCmd == null){
				result = view.doDefaultCommand("findText " + command);  //$NON-NLS-1$
			}else{
				view.defineCommand("findText", _findCmd);
				result = _findCmd.doCommand(view, command);	
				view.defineCommand("findText", this);
			}
		}
		return result;					
    }

	private void doSearch(LpexView view, int peek, IProgressMonitor monitor) {
		// get all the matches
		// take found lines and add to find all class
		_findLocation = new LpexDocumentLocation(1,1);
		_found = false;
		final LpexView finalView = view;
		// doSearch can run on the progress dialog's worker thread, so the find itself is sent to
		// the display thread.
		view.window().getDisplay().syncExec(new Runnable(){
			public void run() {					
				_result = finalView.doDefaultCommand(_findLocation, "findText all"); //$NON-NLS-1$ 
			}
		});
		
		if(monitor != null && monitor.isCanceled()){
			return;
		}
				
		// any status reported by the find, other than only occurrence, ends the search without marking lines
		String status = view.query("status");  //$NON-NLS-1$
		if(status != null && !status.equals("findText.onlyOccurrence")){ //$NON-NLS-1$
			return;
		}
		_found = true;
		for(int i =1; i <= view.elements(); i++){	
			LpexDocumentLocation location = new LpexDocumentLocation(i, 1);
			// After "findText all" only matching lines stay visible, so every visible element is a
			// match.
			if(view.queryOn("visible", location)){
				setClasses(i, view, peek,classFind);
				_locations.add(location);
			}
			if(monitor != null && monitor.isCanceled()){
				return;
			}
		}
	}

    /**
     * Add the highlights
     * 
     * @param view the view
     */
    protected void doHighlights(LpexView view, IProgressMonitor monitor, boolean subtask) {
  
    	IDocument document = _editor.getDocumentProvider().getDocument(_editor.getEditorInput());
    	
    	for(LpexDocumentLocation location : _locations){
    		try{        		
        		// Locations always have position 1, so the offset is the start of the document
        		// line given by lineOfElement(element - 1). A zero length marks a point rather
        		// than a range.
        		int offset = document.getLineOffset(view.lineOfElement(location.element -1 )) + location.position - 1;
        		int length = 0;
        		_matches.add(new Match(file, offset , length)); 	
        		 if (monitor != null) {
        			 if(!subtask)
        			 monitor.worked(1);
     		        	if (monitor.isCanceled()) return;        		        	
        		 }
    		}catch(BadLocationException ble){
    			TPFEditorPlugin.logError("unexpected error doing find all", ble);			//$NON-NLS-1$
    			    		}
    	}
       // Markers are added in a background job once all matches are collected, so the caller does
       // not wait on them.
       Job job = new Job("Add Highlights") {                  //$NON-NLS-1$
           protected IStatus run(IProgressMonitor monitor) {
     		  if(highlight != null){
            	 	highlight.addHighlights(_matches.toArray(new Match[_matches.size()])); 
     		  }
     		  return Status.OK_STATUS;
     		  
           }
           
       };
       job.setPriority(Job.SHORT);
       job.setRule(file); // after the reset scheduled before it, which would otherwise remove these markers
    	job.schedule(); // start as soon as possible
    }
    
    
	/**
	 * Marks the first non-show element with the find class and reparses it. If the parser drops
	 * the bit, marks set by this command will not survive reparsing, and showing() has to put them
	 * back. The result is true when there are no elements, no parser, or only show elements.
	 */
	private boolean isParserOk(LpexView view) {
		int element = 0;		
		boolean result = true;
		
		if(view.elements() > 0){
		
			while(true){
				element++;
				if(!view.show(element)){   
					// get the parser to parse the element and then look for the expected class on the lexical
					LpexParser parser	= view.parser();
					if(parser != null){
						long currentClass = view.elementClasses(element);
						// add the class instead of replacing
						view.setElementClasses(element,  (currentClass | classFind));
						parser.parse(element);
						if((view.elementClasses(element) & classFind) == 0L) {
							return false;
						}
						// back to how it was
						view.setElementClasses(element,  currentClass);
					}
					break;
				}
				if (element == view.elements())	break;
			}
		}
		return result;
    }

	/**
	 * Get the length of the line separator used when saving the view.
	 * @param view the view
	 * @return 2 for CRLF, otherwise 1
	 */
	public static int getLineBreakLength(LpexView view) {
		// The value "default" is resolved through default.save.lineSeparator and "install" through
		// install.save.lineSeparator. Any non-null value other than CRLF gives 1, and null gives
		// 2.
		String lineBreak = view.query("save.lineSeparator");						//$NON-NLS-1$
		int lbLength = 2;
		if("default".equals(lineBreak)){											//$NON-NLS-1$
			lineBreak = view.query("default.save.lineSeparator");					//$NON-NLS-1$
		}
		if("install".equals(lineBreak)){											//$NON-NLS-1$
			lineBreak = view.query("install.save.lineSeparator ");					//$NON-NLS-1$
		}
		if(lineBreak != null && !"CRLF".equals(lineBreak)){						//$NON-NLS-1$
			lbLength = 1;
		}
		return lbLength;
	}
    
	public void performPreSaveProcessing(){
		  
  }
    
    
    public void performPostSaveProcessing(){
    	  
    	
    	// Recreate the highlighter after a save if there is none.
    	if((file!=null) && (highlight == null)){
    		highlight = new MarkerHighlighter(file);
    	}	  
    }
    
	/**
	 * Clear any highlights and remove the class from the lines marked with it.
	 * @param view the view
	 */
	public void clear(LpexView view) {
		// go through each line and remove the class from the lines
		// have to do this manually.  Some of the clear all commands clear up things we want to leave such as clear last command
		// as long as only using this class to clear the classFind it should be ok.		
		
		// reset the included and excluded classes
		view.doDefaultCommand("set includedClasses ");
		view.doDefaultCommand("set excludedClasses ");  	 
			
		long classFind = view.registerClass(CLASS_FIND);
		for(int i = 1; i <= view.elements(); i++){
			long eclass = view.elementClasses(i);
			eclass = eclass &= ~classFind;
			view.setElementClasses(i, eclass);
		}
			
		resetHighlights();
	}
	
	/**
     * Register the class only if the associated command has not been installed already.
     * 
     * @param view the view where we want to register the class and command.
     */
    public static void registerClass(LpexView view){
    	// register the filter
        if(view.classMask(CLASS_FIND) == 0L){
        		long result = view.registerClass(CLASS_FIND);
        		LpexView[] views = view.getLpexViews();
        		// A view other than the first copies the first view's find marks, so it shows the
        		// same lines.
        		if (view != views[0]) {  
        			long classFind = views[0].classMask(CLASS_FIND);
        			for (int i = 1; i <= views[0].elements(); i++) {
        				if ((views[0].elementClasses(i) & classFind) != 0) {
        					long newClass = result | view.elementClasses(i);
        					view.setElementClasses(i, newClass);
        				}
        			}
        		}
        }
        
    }
    
	/**
	 * Removes all find all highlights from the file
	 */
	public void resetHighlights() {
		Job job = new Job("Reset Highlights") {                  //$NON-NLS-1$
			protected IStatus run(IProgressMonitor monitor) {
				// The file check keeps marker removal from running against a file that no longer
				// exists.
				if ((highlight != null) && (file.exists ())) {
					highlight.removeAll();
				}
				return Status.OK_STATUS;
			}        
		};
		job.setPriority(Job.SHORT);
		job.setRule(file); // runs in order with the find all highlights job of the same file
		job.schedule(); // start as soon as possible
	}
	
	/**
	 * Retrieve the peek value preferenced for this view or the default
	 * @param view the view to retreive the peek value for
	 * @return the peek value that we will use.
	 */
	private int getPeekValue(LpexView view) {
		// A peek of 0 marks only the matching lines.
		LpexAction find = view.action("findAndReplace");						//$NON-NLS-1$
		if(find instanceof EnhancedFindAndReplaceAction){
			return ((EnhancedFindAndReplaceAction)find).getPeek();
		}
		return 0;
	}
	/**
	 * Set the class given the line it is on, the view and the peek value we are using
	 * @param start the line to set the class for
	 * @param view the view to set this on
	 * @param peek the peek range
	 * @param classFind the class to add to all the lines
	 */
	public static void setClasses(int start, LpexView view, int peek, long classFind) {
		int oldPeek = peek;
		int oldElement = start;
		LpexCommand find = view.command("findText");
		EnhancedFindTextCommand eFind = null;
		if(find instanceof EnhancedFindTextCommand){
			eFind = (EnhancedFindTextCommand)find;
		}
		
		int element = start;
		
		// we are on a match, and we have peek values remaining
		while ((element > 1) && (peek  != 0)){
			element--;
			// update class for all records displayed
			while ( view.show(element)){
				long classes = view.elementClasses(element);
				classes = (classes | classFind);
				view.setElementClasses(element, classes);
				eFind.addElement(element);
				element--;
			}
			// parents never marked displayed, so do parent of the children.
			long classes = view.elementClasses(element);
			classes = (classes | classFind);
			view.setElementClasses(element, classes);
			eFind.addElement(element);
			peek--;
		}

		// move on to the following lines
		peek = oldPeek + 1;
		element = oldElement;
		int next;
		while(element <= view.elements() && (peek  != 0)){
			// because we want to avoid turning off the class so we can go both ways.  
			// We will not clear any lines beyond the peek range when marking or unmarking a line. 
			long classes = view.elementClasses(element);
			classes = (classes | classFind);
			view.setElementClasses(element, classes);
			eFind.addElement(element);
				
			// get all the records that are hidden, and mark them too.
			next = element + 1;
			while (view.show(next)){
				classes = view.elementClasses(next);
				classes = (classes | classFind);
				view.setElementClasses(next, classes);
				eFind.addElement(next);
				next++;
			}
			element = next;

			peek--;
		}
	}
	
	
	
	// remembers an element so its class can be restored when the parser does not keep it and the view is shown again.
	private void addElement(int element){

		// Elements are recorded only when the parser drops the class, and not while showing() is
		// putting marks back.
		if(!_isParserOk && !_refreshingView && !_elements.contains(element)){
			_elements.add(element);
		}
	}
	
	/**
	 * Returns 0 when the class is not registered in the view.
	 */
	public static long getFindClass(LpexView view){
		return view.classMask(CLASS_FIND);
	}
	

}
