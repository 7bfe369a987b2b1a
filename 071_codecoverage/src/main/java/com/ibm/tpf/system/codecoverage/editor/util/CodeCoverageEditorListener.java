/*
 * Applies code coverage results to open editors. When an editor is activated or brought to top,
 * the singleton listener works out its kind. For a compare editor showing a CCVSTextMergeViewer it
 * only watches editor preferences. For a remote C editor or an LPEX editor it also reads the
 * results key stored on the file, shows the executed and not executed line ranges as revision
 * information in the ruler, and adds overview ruler annotations. The C editor then gets a line
 * background listener, while the LPEX editor gets styled marks. Deactivating, hiding or closing an
 * editor detaches its preference listeners. Closing also forgets the per-editor annotations and
 * mark styles.
 */
package com.ibm.tpf.system.codecoverage.editor.util;

import com.ibm.lpex.alef.LpexAbstractDecoratedTextEditor;
import com.ibm.lpex.alef.LpexLineNumberChangeRulerColumn;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexMarkListener;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.TPFSourceViewerConfiguration;
import com.ibm.tpf.system.codecoverage.compare.CCVSTextMergeViewer;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.lte.LTEExecutedLinesRevision;
import com.ibm.tpf.system.codecoverage.lte.LTELinesRevision;
import com.ibm.tpf.system.codecoverage.lte.LTENotExecutedLinesRevision;
import com.ibm.tpf.system.codecoverage.lte.LTEResultsFile;
import com.ibm.tpf.system.codecoverage.lte.LTEResultsFileManager;
import com.ibm.tpf.system.codecoverage.lte.LTERevisionsUtil;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.eclipse.compare.CompareEditorInput;
import org.eclipse.compare.ICompareNavigator;
import org.eclipse.compare.internal.CompareContentViewerSwitchingPane;
import org.eclipse.compare.internal.CompareEditor;
import org.eclipse.compare.internal.CompareEditorInputNavigator;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.revisions.IRevisionListener;
import org.eclipse.jface.text.revisions.IRevisionRulerColumn;
import org.eclipse.jface.text.revisions.IRevisionRulerColumnExtension;
import org.eclipse.jface.text.revisions.RevisionEvent;
import org.eclipse.jface.text.revisions.RevisionInformation;
import org.eclipse.jface.text.revisions.RevisionRange;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.IAnnotationModelExtension;
import org.eclipse.jface.text.source.ILineRange;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.LineNumberChangeRulerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ptp.internal.rdt.editor.RemoteCEditor;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.AbstractDecoratedTextEditor;

/**
 * Every workbench callback funnels into processPart, processPartRemoval or partClosed. The three
 * maps are keyed by editor instance, so their state lives from the first activation of an editor
 * until it closes.
 */
public class CodeCoverageEditorListener implements IPartListener2{
	
	/**
	 * Created lazily by getInstance, so all editors share one set of maps and listener lists.
	 */
	private static CodeCoverageEditorListener instance;
	
	/**
	 * Instance-scope node for the editors preferences. Each preference listener is registered here
	 * in addListener and unregistered here in processPartRemoval, so both must use this same node.
	 */
	private IEclipsePreferences scopePrefs;
	
	//Keep track of any of our listeners
	private Vector <CodeCoveragePreferenceStoreChangeListener> listeners;
	
	//keep track of annotations added
	private HashMap <AbstractDecoratedTextEditor, Set<Annotation>> prevAnnotationsForCEditor;
	/**
	 * The set stored per editor is passed as the annotations to remove on the next
	 * replaceAnnotations call. Without it, each revision change would stack a new copy of every
	 * coverage annotation in the overview ruler.
	 */
	private HashMap <LpexAbstractDecoratedTextEditor, Set<Annotation>> prevAnnotationsForLPEXEditor;
	
	/**
	 * Remembers which two style characters were chosen for an LPEX editor. refreshLPEXEditor needs
	 * them to recolour the marks later, and partClosed drops the entry.
	 */
	private HashMap<LpexAbstractDecoratedTextEditor, MarkStyleChars> marksForLPEXEditor;
	
	/**
	 * Non-persistent annotation whose type id selects how executed ranges are drawn. The text is
	 * the revision hover info shown for the range.
	 */
	private final class CodeCoverageExecutedAnnotation extends Annotation {
		public CodeCoverageExecutedAnnotation(String text){
			super("com.ibm.tpf.system.codecoverage.executed", false, text);
		}
	}
	
	/**
	 * Same as the executed annotation but with the not executed type id, so the two kinds can be
	 * drawn differently in the overview ruler.
	 */
	private final class CodeCoverageNotExecutedAnnotation extends Annotation {
		public CodeCoverageNotExecutedAnnotation(String text){
			super("com.ibm.tpf.system.codecoverage.notexecuted", false, text);
		}
	}
	
	/**
	 * Pair of one-letter LPEX style names: one for marks over executed lines and one for not
	 * executed lines. Either may be null if getLpexMarkStyleChar found no free letter.
	 */
	protected final class MarkStyleChars {
		String executedMark;
		String notExecutedMark;
		
		public MarkStyleChars (String executedMark, String notExecutedMark) {
			this.executedMark = executedMark;
			this.notExecutedMark = notExecutedMark;
		}
	}
	
    /**
     * Keeps a coverage mark alive after LPEX edits touch it. Each listener is bound to one style
     * letter, and every replacement mark gets a new listener with the same letter.
     */
    protected final class CodeCoverageLpexMarkListener implements LpexMarkListener {
	
    	private String lpexMarkStyle;
    	
    	public CodeCoverageLpexMarkListener(String lpexMarkStyle) {
    		this.lpexMarkStyle = lpexMarkStyle;
    	}
    	
    	/**
    	 * Once LPEX deletes the mark, its id is dead, so the listener unregisters itself rather
    	 * than waiting for events that can't come.
    	 */
    	public void markDeleted(LpexView view, int markId) {
    		//The mark is gone, so stop listening to it.
    		view.removeLpexMarkListener(markId, this);
    	}
    	
    	/**
    	 * Splits a changed mark around the current element. The mark's start and end elements are
    	 * parsed from the query text, then the mark is cleared. Two new marks are created: one
    	 * from the start to the element before the current one, and one from the element after it
    	 * to the end. For example, with start 10, end 20 and current element 15, the new marks
    	 * cover 10 to 14 and 16 to 20. Any failure is only traced.
    	 */
    	public void markChanged(LpexView view, int markId) {
    		try {
	    		//lpex view has changed the lines.  Will need to redo the change
	    		String result = view.query("mark.#" + markId);
	    		// Both checks ensure some text follows the word element; otherwise substring would
	    		// yield nothing to parse.
	    		int elementIndex = result.indexOf("element");
	    		if (elementIndex >= 0 && ("element").length() + elementIndex < result.length()) {
	    			result = result.substring(elementIndex + ("element").length());
	    			
	    			result = result.trim();
	    			
	    			String[] strs = result.split(" ");
	    			// Anything other than exactly two tokens after element, such as extra spacing,
	    			// leaves the mark untouched.
	    			if (strs != null && strs.length == 2 && strs[0] != null && strs[1] != null) {
			            
	    				//delete mark first
			            view.doDefaultCommand("set mark.#" + markId + " clear");  
			            
			            //readd mark
			            //first create the new mark with the start...
			            view.doDefaultCommand("set mark. element " + strs[0] + " " + (view.currentElement() - 1));
	    			
			            // The id is read back straight after the set mark command, so this query
			            // must stay directly after the command that created the mark it styles.
			            int newId = view.queryInt("markId.");
	    			
			            //style the mark
			            view.doDefaultCommand("set markStyle.#" + newId + " " + this.lpexMarkStyle);
			            // Highlighting must be switched on for the mark style's colours to show at
			            // all.
			            view.doDefaultCommand("set markHighlight.#" + newId + " on");
	    			
			            //listen to see if anything changes the mark after created
			            view.addLpexMarkListener(newId, new CodeCoverageLpexMarkListener(this.lpexMarkStyle));
			            
			            //repeat process with the subsequent marks
			            
			            //first create the new mark with the start...
			            view.doDefaultCommand("set mark. element " + (view.currentElement() + 1) + " " + strs[1]);
	    			
			            // Read again because the second mark got its own id. Reusing the first id
			            // would restyle the wrong mark.
			            newId = view.queryInt("markId.");
	    			
			            //style the mark
			            view.doDefaultCommand("set markStyle.#" + newId + " " + this.lpexMarkStyle);                         
			            view.doDefaultCommand("set markHighlight.#" + newId + " on");
	    			
			            //listen to see if anything changes the mark after created
			            view.addLpexMarkListener(newId, new CodeCoverageLpexMarkListener(this.lpexMarkStyle));
	    			}
	    		}
    		} catch (Exception e) {
    			// Errors go to the trace at level 40 instead of propagating, so a bad query result
    			// can't break the LPEX callback.
    			CodeCoveragePlugin.writeTrace(CodeCoverageEditorListener.class.getName(), "Error processing changed LPEX mark: " + e.getMessage(),
    					                                40);
    		}
    	}
	};
	

	 
	//Singleton with a private constructor
	private CodeCoverageEditorListener() {
		// Preference listeners watch this editors node, so changes to editor settings reach every
		// registered CodeCoveragePreferenceStoreChangeListener.
		InstanceScope is = new InstanceScope();
		this.scopePrefs = is.getNode("org.eclipse.ui.editors");
		this.listeners = new Vector<CodeCoveragePreferenceStoreChangeListener>();
		this.prevAnnotationsForCEditor = new HashMap<AbstractDecoratedTextEditor, Set<Annotation>>();
		this.prevAnnotationsForLPEXEditor = new HashMap<LpexAbstractDecoratedTextEditor, Set<Annotation>>();
		this.marksForLPEXEditor = new HashMap<LpexAbstractDecoratedTextEditor, MarkStyleChars>();
	}
	
	/**
	 * Lazy creation means the maps and preference node are set up on first use, not at class load.
	 */
	public static CodeCoverageEditorListener getInstance() {
		if (instance == null) {
			instance = new CodeCoverageEditorListener();
		}
		
		return instance;
	}
	
	/**
	 * Recolours the two style letters recorded for the editor instead of recreating its marks.
	 * With addMarks true and highlighting enabled, the backgrounds become the executed and not
	 * executed RGB values. Otherwise both are set to 255 255 255 (white), so the marks stay but
	 * show no colour. Nothing happens until addRevision has stored the letters for this editor.
	 * Ends with screenShow so the view repaints.
	 */
	public void refreshLPEXEditor(LpexAbstractDecoratedTextEditor lpexEd, boolean addMarks) {
    	try {
			if (lpexEd != null) {
				LpexView lpexView = lpexEd.getActiveLpexView();
				if (lpexView != null) {
	                    
					//marks to handle
					MarkStyleChars charStyles = marksForLPEXEditor.get(lpexEd);
					
					if (charStyles != null) {
						String lpexExecStyle = charStyles.executedMark;
						String lpexNonExecStyle = charStyles.notExecutedMark;
						
						//Restyle the mark characters
	                	if (addMarks && CodeCoverageUtil.getHighlightLinesForCodeCoverage()) {
	    			        // Colours are read fresh on each refresh, so a changed colour
	    			        // preference takes effect without rebuilding the marks.
	    			        RGB rgbLineExec = LTERevisionsUtil.getExecutedLinesRGB();
	    			        RGB rgbLineNotExec = LTERevisionsUtil.getNotExecutedLinesRGB();
	    			        
	    			        lpexView.doDefaultCommand("styleAttributes." + lpexExecStyle + " -1 -1 -1 " +
	    		        			rgbLineExec.red + " " + rgbLineExec.green + " " + rgbLineExec.blue);
	    			        lpexView.doDefaultCommand("styleAttributes." + lpexNonExecStyle + " -1 -1 -1 " +
    		        			rgbLineNotExec.red + " " + rgbLineNotExec.green + " " + rgbLineNotExec.blue);
	        			}
	        			else {
	        				//make no highligting happen
	    			        lpexView.doDefaultCommand("styleAttributes." + lpexExecStyle + " -1 -1 -1 255 255 255");
	    			        // Both styles are whitened together, so neither kind of line stays
	    			        // coloured when highlighting is off.
	    			        lpexView.doDefaultCommand("styleAttributes." + lpexNonExecStyle + " -1 -1 -1 255 255 255");
	        			}
		                
		                // Needed for the new style attributes to appear on screen rather than at
		                // the next repaint.
		                lpexView.doCommand("screenShow view");
					}
				}
			}
    	} catch (Exception e) {
    		CodeCoveragePlugin.writeTrace(CodeCoverageEditorListener.class.getName(), "Error refreshing LPEX editor: " + e.getMessage(),
    				                        40);
    	}
	}
	
	/**
	 * Finds a one-letter LPEX style holding the wanted attributes, searching from a to z. A letter
	 * whose current attributes exactly match the wanted string is reused. A letter with no
	 * attributes is claimed by assigning them. A letter already styled otherwise is passed over.
	 * The first character of existingChars is skipped so two coverage styles don't share a letter.
	 * Returns null if every letter is taken or an error occurs.
	 */
	private static String getLpexMarkStyleChar (LpexView currentView, RGB rgbIn, String existingChars) {
		String markStyleChar = null;
		
		try {
			if (currentView != null) {
				// Compared as text with what LPEX reports, so a letter is only reused when its
				// attributes match this exact string.
				String rgbChars = "-1 -1 -1 " + rgbIn.red + " " + rgbIn.green + " " + rgbIn.blue;
				if (!CodeCoverageUtil.getHighlightLinesForCodeCoverage()) {
					// With highlighting off, a white-background style is looked up instead, so
					// later marks start uncoloured.
					rgbChars = "-1 -1 -1 255 255 255";
				}
				
				
				// Letters are tried in order, so the lowest free or matching letter wins. For
				// example, with existingChars "a", letter a is skipped, and if b has no
				// attributes, b is claimed and returned.
				char currentCharToQuery = 'a';
				
				boolean found = false;
				//Search for existing style
				do {
					
					boolean incr = true;
					
					//skip the character if it is already taken
					if (existingChars.length() > 0 && existingChars.charAt(0) == currentCharToQuery) {
						// The skip branch consumes one letter without querying it; the loop then
						// tests the next letter on its following pass.
						incr = false;
						currentCharToQuery++;
					}
						
					if (incr) {
						//If the char was not used, query the lpex environment to check the style
						String result = currentView.query("styleAttributes." + currentCharToQuery);
					
						// An empty or null query result means no style is assigned to this letter
						// yet, so it is free to claim.
						if (result != null && result.length() != 0) {
							if (result.compareTo(rgbChars) == 0) {
								found = true;
								
							} else {
								//something already assigned this char, so incr the char to check
								currentCharToQuery++;
							}
						} else {
							//No character style is currently assigned from the LPEX view
							//we can assign it, the current character at the proper rgb
							currentView.doCommand("styleAttributes." + currentCharToQuery +
								                  " " + rgbChars);
						
							// Claiming a free letter also ends the search, so one call assigns at
							// most one new style.
							found = true;
						}
					}
				} while (!found && currentCharToQuery != '{');
				
				if (found) {
					markStyleChar = "" + currentCharToQuery;
				}
			}
		} catch (Exception e) {
			CodeCoveragePlugin.writeTrace(CodeCoverageEditorListener.class.getName(),
                    "Error retrieving new LPEX mark style character: " + e.getMessage(),
                    40);
		}
		
		return markStyleChar;
	}
	
	private void attachMarksForRanges(List <?> regions, String lpexMarkStyle, LpexView currentView, boolean isExecRevision) {
		
		try {
			for (int i = 0; i < regions.size(); i++) {
				RevisionRange rr = (RevisionRange)regions.get(i);
				if (rr != null) {
		           //Create LPEX mark here
					//start of the mark
		           int lpexBeginLine = rr.getStartLine() + 1;
		           int lpexEndLine = rr.getStartLine() + rr.getNumberOfLines();
		           			            
		           //create a single mark over the whole range
	        	   currentView.doDefaultCommand("set mark. element " + currentView.elementOfLine(lpexBeginLine) +
                           " " + currentView.elementOfLine(lpexEndLine));   
	           
	        	   // The new mark's id is read immediately after creation, so styling and the
	        	   // listener attach to that mark.
	        	   int newId = currentView.queryInt("markId.");
	        	   
	        	   currentView.doDefaultCommand("set markStyle.#" + newId + " " + lpexMarkStyle);                         
	        	   currentView.doDefaultCommand("set markHighlight.#" + newId + " on");
	        	   
	        	   // Without this listener, an edit inside the range would leave the mark unsplit
	        	   // and the coverage colouring stale.
	        	   currentView.addLpexMarkListener(newId, new CodeCoverageLpexMarkListener(lpexMarkStyle));
				}
			}
				
			// A single repaint after all marks avoids redrawing once per range.
			currentView.doCommand("screenShow view");
		} catch (Exception e) {
			CodeCoveragePlugin.writeTrace(CodeCoverageEditorListener.class.getName(),
                    "Error attaching LPEX marks for ranges: " + e.getMessage(),
                    40);
		}
	}

	/**
	 * Returns the zero-based line just past the range, an exclusive end. For example, start 2 with
	 * 3 lines gives 5.
	 */
	private static int end(ILineRange range) {
		return range.getStartLine() + range.getNumberOfLines();
	}

	/**
	 * Converts a line range to a character region from the start of its first line to the start of
	 * the line after it. If the range reaches past the last line, the region ends at the document
	 * length instead, so the final line is included even without a trailing line break. A start
	 * line outside the document throws BadLocationException.
	 */
	private IRegion toCharRegion(IDocument document, ILineRange lines) throws BadLocationException {
		int offset= document.getLineOffset(lines.getStartLine());
		int endLine= end(lines);
		int endOffset;
		
		if (endLine >= document.getNumberOfLines())
			endOffset= document.getLength();
		else
			endOffset= document.getLineOffset(endLine);
		
		return new Region(offset, endOffset - offset);
	}
	
	/**
	 * Adds one annotation and position to added for each range of the revision. Executed or not
	 * executed is decided by isExec, and the text comes from the revision's hover info. An
	 * exception is traced and stops the remaining ranges of this revision, but entries already put
	 * into added stay.
	 */
	private void addOverviewRulerAnnotationsForRevision(LTELinesRevision rev,
			IDocument doc, HashMap<Annotation, Position> added, boolean isExec) {
		try {
			if (rev != null && doc != null) {
				List <?> ranges = rev.getRegions();
	    		
	    		for (Iterator <?> iterator = ranges.iterator(); iterator.hasNext();) {
	            	RevisionRange range = (RevisionRange)iterator.next();
	            	
	            	IRegion charRegion=  toCharRegion(doc, range);
	            	
	            	Position position= new Position(charRegion.getOffset(), charRegion.getLength());                   	
	            	
	            	Annotation annotation = null;
	            	
	             	if (isExec) {
	            		annotation = new CodeCoverageExecutedAnnotation(rev.getHoverInfoForAnnotation());
	    			} else {
	    			   annotation = new CodeCoverageNotExecutedAnnotation(rev.getHoverInfoForAnnotation());
	    			}
	            		
	            	added.put(annotation, position);
	    		}
			}
		} catch (Exception e) {
			CodeCoveragePlugin.writeTrace(CodeCoverageEditorListener.class.getName(), "Error adding overview ruler annotations for revision: "
					                             + e.getMessage(), 40); 
		}
	}
	
	/**
	 * Rebuilds the coverage annotations for exactly one editor. Pass the C editor and null, or
	 * null and the LPEX editor. The model and document come from the C editor's document provider,
	 * or for LPEX from the TPF source viewer's model plus the provider's document. Revision 0 is
	 * read as executed and revision 1 as not executed. Old annotations are swapped for new in one
	 * replaceAnnotations call. If the model lacks that extension, nothing is added and the stored
	 * set is left as it was.
	 */
	private void addOverviewRulerAnnotations (AbstractDecoratedTextEditor ed, LpexAbstractDecoratedTextEditor lpexEd,
			RevisionInformation revInfo) {
		IAnnotationModel annotatedModel = null;
    	IDocument doc = null;
    	Set<Annotation> prevAnnotationsList = null;
    	Annotation[] prevAnnotations = new Annotation[0];
    	
    	try {
        	if (ed != null) {
	        	if (ed.getEditorInput() != null && ed.getDocumentProvider() != null) {
		    		annotatedModel = ed.getDocumentProvider().getAnnotationModel(ed.getEditorInput());
		    		doc = ed.getDocumentProvider().getDocument(ed.getEditorInput());
		    		prevAnnotationsList = this.prevAnnotationsForCEditor.get(ed);
	        	}
        	} else {
        		if (lpexEd != null) {
        			// The cast requires the LPEX editor to be an LpexTextEditor; otherwise the
        			// ClassCastException is caught below and only traced.
        			ISourceViewer sv = TPFSourceViewerConfiguration.getSourceViewer((LpexTextEditor) lpexEd);
        			
        			if (sv != null) {
        				annotatedModel = sv.getAnnotationModel();
	        		
        				//the document comes from the document provider, not the viewer
	                	doc = lpexEd.getDocumentProvider().getDocument(lpexEd.getEditorInput());
	                	prevAnnotationsList = this.prevAnnotationsForLPEXEditor.get(lpexEd);
        			}
        		}
        	}
        	
	    	if (prevAnnotationsList != null && prevAnnotationsList.size() > 0) {
	    		prevAnnotations = new Annotation[prevAnnotationsList.size()];
	    		// Stays an empty array when nothing was stored, so the first call only adds
	    		// annotations.
	    		prevAnnotations = prevAnnotationsList.toArray(prevAnnotations);	
	    	}
        	
	    	// Without either piece no positions can be computed, so the method silently does
	    	// nothing.
	    	if (annotatedModel != null && doc != null){
	    		HashMap <Annotation, Position> added = new HashMap<Annotation, Position>();
	        	
	        	//1. executed
	        	LTEExecutedLinesRevision rev = (LTEExecutedLinesRevision)revInfo.getRevisions().get(0);
	        	addOverviewRulerAnnotationsForRevision(rev, doc, added, true);
	        	
	        	//2. not executed
	        	LTENotExecutedLinesRevision rev2 = (LTENotExecutedLinesRevision)revInfo.getRevisions().get(1);
	        	addOverviewRulerAnnotationsForRevision(rev2, doc, added, false);
	        	
	        	//Add the annotations to the tracked model
	        	if (annotatedModel instanceof IAnnotationModelExtension) {
	 			   IAnnotationModelExtension modelExtension = ((IAnnotationModelExtension)annotatedModel);
	 			   // Removal and addition happen in one step, so the ruler never shows old and new
	 			   // coverage together.
	 			   modelExtension.replaceAnnotations(prevAnnotations, added);
	 			   
	 			   //Store the old annotations
	 			   if (ed != null)
	 			      this.prevAnnotationsForCEditor.put(ed, added.keySet());
	 			   else
	 				  if (lpexEd != null)
	 				     this.prevAnnotationsForLPEXEditor.put(lpexEd, added.keySet());
	    	    }
	    	  }
    	} catch (ClassCastException cce) {
    		
    		CodeCoveragePlugin.writeTrace(CodeCoverageEditorListener.class.getName(), "Error adding overview ruler annotations: "
					                          + cce.getMessage(), 40); 
    	}
	}
    	
	/**
	 * Sets up coverage display for one editor, either the C editor or the LPEX editor, the other
	 * being null. If the revision column isn't yet showing revision information, it sets the
	 * column to author mode and adds a listener for revision changes. It then loads the results
	 * named by the file's LTEFileKey property, shows them, adds annotations, and attaches either a
	 * line background listener (C) or styled marks (LPEX). If the column is already showing
	 * revisions, it only repaints or restyles. All errors are traced at level 50.
	 */
	private void addRevision(AbstractDecoratedTextEditor ed, LpexAbstractDecoratedTextEditor lpexEd) {

		try {
			
			//Get the revision column
			IRevisionRulerColumn col = null;
			if (ed != null) {
				col = ed.getAdapter(IRevisionRulerColumn.class);
			} else {
				if (lpexEd != null) {
					col = lpexEd.getAdapter(IRevisionRulerColumn.class);
				}
			}

			if (col != null) {
				LineNumberChangeRulerColumn lnc = null;
				if (col instanceof LineNumberChangeRulerColumn) {
				   lnc = (LineNumberChangeRulerColumn)col;
				}
				
				LpexLineNumberChangeRulerColumn lnc2 = null;
				if (col instanceof LpexLineNumberChangeRulerColumn) {
				   lnc2 = (LpexLineNumberChangeRulerColumn)col;
				}

				// This check makes a second activation skip the full setup; otherwise listeners
				// and marks would be added again each time.
				if((lnc != null && lnc.isShowingRevisionInformation() == false) ||            
						(lnc2 != null && lnc2.isShowingRevisionInformation() == false)) {
					// Only the C editor gets a background listener, so it stays null for LPEX and
					// the C-only branches below test for that.
					CodeCoverageLineBackgroundListener lineListenToPassInto = null;
					
					if (ed != null) {
						lineListenToPassInto = new CodeCoverageLineBackgroundListener(ed);
					}
					
					final CodeCoverageLineBackgroundListener lineListener = lineListenToPassInto;
					
					ISourceViewer viewer = null;
					
					if (ed != null) {
						viewer = ed.getAdapter(ISourceViewer.class);
					}
					final ISourceViewer sourceViewer = viewer;
					
					StyledText st = null;
					
					if (sourceViewer != null) {
						st = sourceViewer.getTextWidget();
					}
					final StyledText stFinal = st;
					
					if (lnc != null) {
						
						lnc.setRevisionRenderingMode(IRevisionRulerColumnExtension.AUTHOR_SHADED_BY_AGE);
						// The mode is set twice in a row; the one left in effect is AUTHOR.
						lnc.setRevisionRenderingMode(IRevisionRulerColumnExtension.AUTHOR);
						
						// Every later change of revision information is pushed to the background
						// listener and rebuilds the overview annotations. The redraw then makes
						// the line backgrounds use the new data.
						lnc.addRevisionListener(new IRevisionListener() {
							public void revisionInformationChanged(RevisionEvent event) {
							if (event != null)
							{
							   if (stFinal != null)
							   {
								   if (lineListener != null)
								   {
									   lineListener.setCurrentRevisionInformation(event.getRevisionInformation());
									   addOverviewRulerAnnotations(ed, null, event.getRevisionInformation());
									   stFinal.redraw();
								   }
							   }
							}
							}
						});
					} else {
						if (lnc2 != null) {
							lnc2.setRevisionRenderingMode(IRevisionRulerColumnExtension.AUTHOR_SHADED_BY_AGE);
							lnc2.setRevisionRenderingMode(IRevisionRulerColumnExtension.AUTHOR);
							
							// LPEX has no background listener, so a revision change only rebuilds
							// its overview annotations; the marks are not touched here.
							lnc2.addRevisionListener(new IRevisionListener() {
							public void revisionInformationChanged(RevisionEvent event) {
							if (event != null)
							{
								   addOverviewRulerAnnotations(null, lpexEd, event.getRevisionInformation());
							   }
							}
							});
						}
					}
					
					
					// A non-file input makes this cast throw, which the outer catch traces, so
					// such editors get no coverage display.
					FileEditorInput fei = null;
					if (ed != null) {
						fei = (FileEditorInput)ed.getEditorInput();
					} else {
						if (lpexEd != null) {
							fei = (FileEditorInput)lpexEd.getEditorInput();
						}
					}
					
					if (fei != null) {
						//Get the information from scalar properties here
						IFile iFile = fei.getFile();
			            
						if (iFile != null) {
			            	// The key linking the file to its LTE results is kept as a persistent
			            	// resource property; partClosed removes it.
			            	String LTEFileKey = iFile.getPersistentProperty(new QualifiedName("com.ibm.tpf.system.codecoverage", "LTEFileKey"));
			            	if (LTEFileKey != null) {
			            		LTEResultsFile lteFile = LTEResultsFileManager.getLTEResultsFile(LTEFileKey);
			            		
			            		if (lteFile != null) {
			            			RevisionInformation revInfo = lteFile.getRevisionInformation();
			            
			            			if (revInfo != null) {
			            				if (ed != null) {
			            					// The quick diff reference provider id is passed along
			            					// with the coverage revision information for the ruler
			            					// to show.
			            					ed.showRevisionInformation(revInfo, "org.eclipse.ui.internal.editors.quickdiff.LastSaveReferenceProvider");
			            					addOverviewRulerAnnotations(ed, null, revInfo);
			            				} else {
			            					if (lpexEd != null) {
			            						lpexEd.showRevisionInformation(revInfo, "org.eclipse.ui.internal.editors.quickdiff.LastSaveReferenceProvider");
			            						addOverviewRulerAnnotations(null, lpexEd, revInfo);
			            					}
			            				}
			            				//Once we have the revision information, we can put background listeners on the items
			            				//.. can only do this with the c editor.
			            				if (ed != null && stFinal != null) {
			            					// Attached only after revision information is shown,
			            					// and only when the C editor's StyledText was found.
			            					stFinal.addLineBackgroundListener(lineListener);
			            				} else {
			            					//LPEX editors get marks instead
			            					if (lpexEd != null) {
			            						LpexView myView = lpexEd.getActiveLpexView();
			            						
			            						if (myView != null) {
			            							// At least two revisions are needed because indices
			            							// 0 and 1 are read below as executed and not
			            							// executed.
			            							if (revInfo.getRevisions() != null && revInfo.getRevisions().size() > 1) {
			            								//pick the style characters for executed and not executed lines
			            								RGB rgbLineExec = LTERevisionsUtil.getExecutedLinesRGB();
			            							    String lpexExecStyle = getLpexMarkStyleChar(myView, rgbLineExec, "");
			            							    
			            							    RGB rgbLineNotExec = LTERevisionsUtil.getNotExecutedLinesRGB();
			            							       
			            							    // Passing the executed letter makes the search skip
			            							    // it, so the two kinds of lines get distinct styles.
			            							    String lpexNonExecStyle = getLpexMarkStyleChar(myView, rgbLineNotExec, lpexExecStyle);
			            							         
			            							    // Stored before marks are attached so
			            							    // refreshLPEXEditor can recolour this editor's marks
			            							    // later.
			            							    this.marksForLPEXEditor.put(lpexEd,new MarkStyleChars(lpexExecStyle, lpexNonExecStyle)); 
			            							    
			            							    Object o = revInfo.getRevisions().get(0);
			            							    if (o != null && o instanceof LTEExecutedLinesRevision) {
			            							    	LTEExecutedLinesRevision execRevision = (LTEExecutedLinesRevision)o;
				                                        
				                                        List <?> rangesExec = execRevision.getRegions();
			            					                
				                                        if (rangesExec != null) {
                                                            attachMarksForRanges(rangesExec, lpexExecStyle, myView, true);
			            							       
			            							        // lastElement is the listener just added by
			            							        // addListener for this same part, because
			            							        // processEditorPart calls addListener right before
			            							        // addRevision. An empty list throws here, and that
			            							        // is caught and traced by the outer handler.
			            							        if (this.listeners != null && this.listeners.lastElement() != null) {
			            							        	this.listeners.lastElement().setExecMarkStyle(lpexExecStyle);
			            							        } 
				                                        }
			            							    }
			            							    Object o2 = revInfo.getRevisions().get(1);
			            							    if (o2 != null && o2 instanceof LTENotExecutedLinesRevision) {
			            							    	LTENotExecutedLinesRevision notExecRevision = (LTENotExecutedLinesRevision)o2;
			            							    	
			            							    	List <?> rangesNotExec = notExecRevision.getRegions();
				            					                
					                                        if (rangesNotExec != null) {
				            					                attachMarksForRanges(rangesNotExec, lpexNonExecStyle, myView, false);
				            							       
				            							        if (this.listeners != null && this.listeners.lastElement() != null) {
				            							        	this.listeners.lastElement().setNotExecMarkStyle(lpexNonExecStyle);
				            							        } 
					                                        }
			            							    }
			            							}
			            						}
			            					}
			            				}
			            			}
			            		}
			            	}
			           }
					}
					
				} else {
					//fire the text listener to activate.
					if (ed != null) {
						// The column already shows coverage, so a redraw is enough to repaint the
						// line backgrounds through the existing listener.
						ISourceViewer sourceViewer = ed.getAdapter(ISourceViewer.class);
						StyledText st = null;
						if (sourceViewer != null) {
							st = sourceViewer.getTextWidget();
						
							if (st != null) {
								st.redraw();
							}
						}
					} else {
						if (lpexEd != null) {
							// For LPEX the marks already exist, so only their style colours are
							// refreshed.
							refreshLPEXEditor(lpexEd, true);
						}
					}
				}
			}
		} catch (Exception e) {
			CodeCoveragePlugin.writeTrace(CodeCoverageEditorListener.class.getName(), "Error occurred while adding revisions: " + e.getMessage(),
                    50);
		}
	}
	

	/**
	 * Creates a fresh preference listener for the part on every call. Repeated activations can
	 * register several for one part; processPartRemoval removes all of them.
	 */
	private void addListener(IEditorPart part) {
		CodeCoveragePreferenceStoreChangeListener listener = new CodeCoveragePreferenceStoreChangeListener(part);
		this.listeners.add(listener);
		this.scopePrefs.addPreferenceChangeListener(listener);
	}
	
	/**
	 * Dispatches on the editor's type. A compare editor gets only a preference listener, and only
	 * when one of its panes holds a CCVSTextMergeViewer. A remote C editor or LPEX editor gets a
	 * listener and then addRevision. The listener must be added first, because addRevision hands
	 * mark styles to the last listener in the list.
	 */
	public void processEditorPart(IEditorPart part)  {
    	try {
	    	if (part instanceof CompareEditor) {
		    	CompareEditor cmpEd = (CompareEditor)part;
		    	IEditorInput ii = cmpEd.getEditorInput();
		    	if (ii instanceof CompareEditorInput) {
		    		CompareEditorInput cmpEndInp = (CompareEditorInput)ii;
		    		ICompareNavigator nav = cmpEndInp.getNavigator();
		    		
		    		//Only listen to compare editors showing a code coverage merge viewer
		    		if (nav != null && nav instanceof CompareEditorInputNavigator) {
			    		Object[] panes  = ((CompareEditorInputNavigator)nav).getPanes();
			    		if (panes != null) {
			    		
			    			for (int i = 0; i < panes.length; i++) {
			    				if (panes[i] != null) {
					    			if (panes[i] instanceof CompareContentViewerSwitchingPane) {
					    			    CompareContentViewerSwitchingPane p = (CompareContentViewerSwitchingPane)panes[i];
					    			    Viewer v = p.getViewer();
					    			    if (v != null) {
					    			    	if (v instanceof CCVSTextMergeViewer) {
					    			    		addListener(part);
					    			    		// Returns after the first matching pane so one
					    			    		// compare editor gets one listener per activation.
					    			    		return;
					    			    	}
					    			    }
					    			}
			    				}
			    			}
			    		}
		    		}
		    	}
	    	} else {
		    	if (part instanceof RemoteCEditor) {
		    		addListener(part);
		    		RemoteCEditor cEditor = (RemoteCEditor)part;
		    		if (cEditor != null && cEditor instanceof AbstractDecoratedTextEditor) {
		    			AbstractDecoratedTextEditor ed = cEditor;
		    			addRevision(ed, null);	    			
		    		} 
		    	} else {
		    		if (part instanceof LpexAbstractDecoratedTextEditor) {
		    			addListener(part);
		    			
		    			LpexAbstractDecoratedTextEditor lpexEd = (LpexAbstractDecoratedTextEditor)part;
		    			
		    			addRevision(null, lpexEd);
		    		}
		    	}
			}
    	} catch (Exception e) {
    		CodeCoveragePlugin.writeTrace(CodeCoverageEditorListener.class.getName(), "Error occurred while processing part: " + e.getMessage(),
    					                      50);
    	}
	}
	
	private void processPart(IWorkbenchPartReference partRef) {
		try {
			// Passing false means a part that has not been created yet yields null and is ignored
			// rather than being instantiated here.
			IWorkbenchPart part = partRef.getPart(false);
			if (part != null && part instanceof IEditorPart) {		
				processEditorPart((IEditorPart)part);
			}
		} catch (Exception e) {
			CodeCoveragePlugin.writeTrace(CodeCoverageEditorListener.class.getName(), "Error occurred while processing part: " + e.getMessage(),
                    50);
		}
	}


	/**
	 * Activation is where coverage setup starts; addRevision skips the full setup when the column
	 * already shows revisions.
	 */
	public void partActivated(IWorkbenchPartReference partRef) {
		processPart(partRef);
	}


	/**
	 * Bringing an editor to top re-adds the preference listener that hiding removed.
	 */
	public void partBroughtToTop(IWorkbenchPartReference partRef) {
		processPart(partRef);
	}

	
	/**
	 * Detaches every preference listener registered for this exact part instance, matched by
	 * identity. Removal is done in two passes so the list isn't modified while it is being
	 * scanned.
	 */
	private void processPartRemoval (IWorkbenchPartReference partRef) {
		
		try {
			IWorkbenchPart part = partRef.getPart(false);
			if (part != null && part instanceof IEditorPart) {
				IEditorPart editorPart = (IEditorPart)part;
				
				if (this.listeners != null) {
					Vector <Integer> indicesToRemove = new Vector <Integer>();
					for (int i = 0; i < this.listeners.size(); i++)  {
						CodeCoveragePreferenceStoreChangeListener listener = this.listeners.elementAt(i);	
						if (listener != null && listener.getPart() == editorPart) {							
							this.scopePrefs.removePreferenceChangeListener(listener);
							indicesToRemove.add(i);
						}
					}
					
					//Remove the listener
					if (indicesToRemove != null) {
						// Indices are removed highest first so earlier indices stay valid. For
						// example, indices 1 and 3 are removed as 3 then 1.
						for (int i = indicesToRemove.size()-1; i >= 0; i--) {
							this.listeners.remove(indicesToRemove.elementAt(i).intValue());
						}
					}
				} 
			}
		} catch (Exception e) {
			CodeCoveragePlugin.writeTrace(CodeCoverageEditorListener.class.getName(), "Error occurred while processing part removal: " + e.getMessage(),
                    50);
		}
    
	}
	
	/**
	 * Closing detaches the preference listeners and, unless the whole workbench is closing, clears
	 * the file's results key. The per-editor annotation sets and mark styles are then dropped, so
	 * the maps don't hold closed editors.
	 */
	public void partClosed(IWorkbenchPartReference partRef) {
		processPartRemoval(partRef);

		try {
			IWorkbenchPart part = partRef.getPart(false);
			if (part != null && part instanceof IEditorPart) {
				IEditorPart editorPart = (IEditorPart)part;
				
				// During workbench shutdown the key is kept, so the link between file and results
				// survives a restart.
				if (!partRef.getPage().getWorkbenchWindow().getWorkbench().isClosing()) {
				 
					if (editorPart.getEditorInput() instanceof FileEditorInput) {
						FileEditorInput fei = (FileEditorInput)editorPart.getEditorInput();
						
						if (fei != null) {
							IFile iFile = fei.getFile();
							if (iFile != null) {
								// A null value removes the persistent property, so reopening the
								// file won't find an LTEFileKey and no coverage is applied.
								iFile.setPersistentProperty(new QualifiedName("com.ibm.tpf.system.codecoverage", "LTEFileKey"),null);
		                    }
						}
					
					}
				}
				
				if (part instanceof RemoteCEditor) {
					RemoteCEditor cEditor = (RemoteCEditor)part;
    		        if (cEditor != null && cEditor instanceof AbstractDecoratedTextEditor) {
    			        AbstractDecoratedTextEditor ed = cEditor;
    			        if (this.prevAnnotationsForCEditor.containsKey(ed)) {
    			        	this.prevAnnotationsForCEditor.remove(ed);
    			        }
    		        }
				} else {
					if (part instanceof LpexAbstractDecoratedTextEditor) {
						LpexAbstractDecoratedTextEditor lpexAbsEd = (LpexAbstractDecoratedTextEditor)part;
						if (this.prevAnnotationsForLPEXEditor.containsKey(lpexAbsEd)) {
	    			        	this.prevAnnotationsForLPEXEditor.remove(lpexAbsEd);
	    			    }
						
						if (this.marksForLPEXEditor.containsKey(lpexAbsEd)) {
							this.marksForLPEXEditor.remove(lpexAbsEd);
						}
					}
				}
			}
		} catch (Exception e) {
			CodeCoveragePlugin.writeTrace(CodeCoverageEditorListener.class.getName(), "Error occurred while processing part closed: " + e.getMessage(),
                    50);
		}
		
	}

	/**
	 * Deactivation detaches the preference listeners; the next activation adds them again.
	 */
	public void partDeactivated(IWorkbenchPartReference partRef) {
		processPartRemoval(partRef);
	}


	/**
	 * Opening does nothing here; setup runs from partActivated or partBroughtToTop.
	 */
	public void partOpened(IWorkbenchPartReference partRef) {
	}


	/**
	 * A hidden editor stops reacting to preference changes until it is brought to top again.
	 */
	public void partHidden(IWorkbenchPartReference partRef) {
		processPartRemoval(partRef);
	}


	/**
	 * Nothing to do on becoming visible; the activation and bring-to-top callbacks handle setup.
	 */
	public void partVisible(IWorkbenchPartReference partRef) {
	}


	/**
	 * A changed input is not handled here; coverage is applied only through activation.
	 */
	public void partInputChanged(IWorkbenchPartReference partRef) {
	}


}
