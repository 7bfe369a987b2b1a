package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.lpex.editor.TPFEditor;
import com.ibm.tpf.util.CursorPollingThread;
import com.ibm.tpf.util.IChangeFlagInsertionEnabled;
import com.ibm.tpf.util.IDocumentEditsListener;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.ignore.IgnoredCommentParserUtiltity;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.cdt.internal.ui.editor.CEditor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PlatformUI;

/**
 * Removes ignore annotations targeting lines that change.
 *
 */
public class RemoveAnnotationsForChangedLines
			implements IDocumentEditsListener, IPartListener2 {

	/**
	 * Marks that no changed line or cursor line has been recorded yet. Line indexes from the
	 * document are 0-based, so -1 can never be a real line.
	 */
	private static final int DUMMY_INDEX = -1;
	
	/**
	 * The editor whose document is monitored.
	 */
	
	private IChangeFlagInsertionEnabled editor;
	
	/**
	 * The document of interest.
	 */
	
	private IDocument document;
	
	/**
	 * Cursor selection provider
	 */
	
	private ISelectionProvider selectionProvider;
	
	/**
	 * Cursor line polling thread
	 */
	
	private CursorPollingThread pollingThread;
	
	/**
	 * The first line changed by the user which impacts this program. 
	 */
	
	private int firstChangedLine;
	
	/**
	 * The last line changed by the user which impacts this program. 
	 */
	
	private int lastChangedLine;
	
	/**
	 * The last line that the cursor was on that impacts this program. 
	 */
	
	private int lastCursorLine;
	
	/**
	 * a boolean indicating whether this listener is ignoring events
	 */
	
	private boolean ignoringEvents = false;
	
	/**
	 * The language of the editor
	 */
	
	private int language;
	
	/**
	 * The constructor.
	 */
	
	public RemoveAnnotationsForChangedLines() {
		// Nothing is processed until documentChanged records a range, because processChanges skips
		// any range that still holds DUMMY_INDEX.
		this.firstChangedLine = DUMMY_INDEX;
		this.lastChangedLine = DUMMY_INDEX;
		this.lastCursorLine = DUMMY_INDEX;
		this.ignoringEvents = false;
	}
	
	/**
	 * Initializes the editor, document and language fields and registers
	 * this instance as a listener for document, cursor and part changes.
	 * 
	 * @param editor The editor whose document is monitored.
	 * @param language The language of the editor.
	 */
	
	public void setDocumentInformation(IChangeFlagInsertionEnabled editor, int language) {
		try {
			this.language = language;
			if (editor != null) {
				this.editor = editor;
				this.document = editor.getDocument();
				if (this.document != null) {
					this.document.addDocumentListener(this);
					if (this.editor.getCursorSelectionProvider() != null) {
						this.selectionProvider = this.editor.getCursorSelectionProvider();
						this.selectionProvider.addSelectionChangedListener(this);
						this.pollingThread = new CursorPollingThread(this.document, this.selectionProvider);
						// The thread also reports cursor line moves through cursorPositionChanged,
						// alongside the selection events that selectionChanged receives.
						this.pollingThread.setPollTime(500);
						this.pollingThread.addLineChangeListener(this);
						this.pollingThread.start();
					}
				}

				// The part listener is added later, on the UI thread. If there is no active page
				// at that moment, it is never added and partClosed will not detach this instance.
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						if (PlatformUI.getWorkbench() != null &&	
								PlatformUI.getWorkbench().getActiveWorkbenchWindow() != null &&
								PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage() != null) {
							PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().addPartListener(
									RemoveAnnotationsForChangedLines.this);
						} 
					}
				});
			} 
		} catch (Exception e) {
			// Errors are only traced, so registration can stop partway, for example with the
			// document listener added but no cursor tracking.
			SourceScanPlugin.writeTrace(
					this.getClass().getName(),
					"Error occurred while setting document information in removal of ignore annotations: " + e.getMessage(), //$NON-NLS-1$
					225);
		}
	}
	
	/**
	 * Processes all of the changes (lines of code that have changed and the 
	 * line that the cursor has moved to).
	 * 
	 * @param currentLineNumber The line that the cursor has moved to
	 */
	
	private void processChanges(int currentLineNumber) {
		// The preference is inverted: when the stored boolean is true, removal is switched off.
		if (!this.ignoringEvents && //not ignoring events and we are processing...
			PropertyAndPreferenceAccessor.isRemovalOfAnnotationsEnabled() &&
			!TPFCorePlugin.getDefault().getPreferenceStore().getBoolean("RemoveAnnotationsTargetingChangedLines.prefStore.key")) { //$NON-NLS-1$
			
			// Set before document.replace, so the edits made here do not re-enter documentChanged
			// or selectionChanged and get recorded as new user changes.
			this.ignoringEvents = true;
			if (this.firstChangedLine != DUMMY_INDEX &&
				this.lastChangedLine != DUMMY_INDEX) {
				
				try {
					// remove ignore annotations on the lines preceding the changed lines
					
					this.lastCursorLine = currentLineNumber;
					for (int i = Math.max(this.firstChangedLine, 1); i <= this.lastChangedLine; i++) {
						// Each changed line looks at the line before it (i-1). Line 0 has no
						// line before it, so the loop starts at line 1 at the earliest.
						IRegion region = this.document.getLineInformation(i-1);
						
						if (region != null) {
							String lineText = this.document.get(region.getOffset(), region.getLength());
							
							// Language 0 strips C++ comment delimiters before the check. Language
							// 1 drops one leading '*'. For any other value nothing is removed.
							if (this.language == 0) {
								if (IgnoredCommentParserUtiltity.isIgnoreAnnotation(IgnoredCommentParserUtiltity.stripCPPCommentDelimiters(lineText))) {
									// The region excludes the line delimiter, so the line is
									// emptied but not deleted. The line count stays the same, and
									// the later indexes in this loop still point at the same
									// lines.
									this.document.replace(region.getOffset(), region.getLength(), ""); //$NON-NLS-1$
								}
							} else if (this.language == 1) {
								// The length check keeps a line holding only "*" from being
								// reduced to an empty string.
								if (lineText != null && 
									lineText.length() > 1 &&
									lineText.startsWith("*")) { //$NON-NLS-1$
									lineText = lineText.substring(1);
								}
								
								if (IgnoredCommentParserUtiltity.isIgnoreAnnotation(lineText)) {
									this.document.replace(region.getOffset(), region.getLength(), ""); //$NON-NLS-1$
								}
							}
						}
					}
				} catch (Exception e) {
					SourceScanPlugin.writeTrace(
							this.getClass().getName(),
							"Error occurred while processing changed lines in removal of ignore annotations: " + e.getMessage(), //$NON-NLS-1$
							225);
				}
			}
			
			// Reset even when no range was recorded or the loop failed, so later events are not
			// blocked.
			this.ignoringEvents = false;
		}
	}
	
	/* --------- cursor line changes ------------ */
	
	public void cursorPositionChanged(int currentLineNumber) {
		// The range is cleared even when processing was skipped by the preference checks, so those
		// edits are never revisited.
		this.processChanges(currentLineNumber);
		this.firstChangedLine = DUMMY_INDEX;
		this.lastChangedLine = DUMMY_INDEX;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	
	public void selectionChanged(SelectionChangedEvent event) {
		if (!this.ignoringEvents && //not ignoring events and we are processing...
			PropertyAndPreferenceAccessor.isRemovalOfAnnotationsEnabled() &&
			!TPFCorePlugin.getDefault().getPreferenceStore().getBoolean("RemoveAnnotationsTargetingChangedLines.prefStore.key")) { //$NON-NLS-1$
	
			if (event.getSelection() != null &&
				event.getSelection() instanceof ITextSelection) {
				ITextSelection selection = (ITextSelection)event.getSelection();

				try {
					int curCursorLine = this.document.getLineOfOffset(selection.getOffset());
					// Work is done only when the cursor reaches a different line. Unlike
					// cursorPositionChanged, the range is not cleared here, so it can be processed
					// again on a later line change.
					if (curCursorLine != this.lastCursorLine) {
						this.lastCursorLine = curCursorLine;
						this.processChanges(curCursorLine);
					} 
				} catch (Exception e) {
					SourceScanPlugin.writeTrace(
							this.getClass().getName(),
							"Error occurred while processing selection change in removal of ignore annotations: " + e.getMessage(), //$NON-NLS-1$
							225);
				}
			}
		}
	}
	
	/* --------- methods from IDocumentEditsListener ------------ */
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.text.IDocumentListener#documentAboutToBeChanged(org.eclipse.jface.text.DocumentEvent)
	 */
	
	public void documentAboutToBeChanged(DocumentEvent event) {
		//do nothing
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.text.IDocumentListener#documentChanged(org.eclipse.jface.text.DocumentEvent)
	 */
	
	public void documentChanged(DocumentEvent event) {
		try {
			if (!this.ignoringEvents && //not ignoring events and we are processing...
				PropertyAndPreferenceAccessor.isRemovalOfAnnotationsEnabled() &&
				!TPFCorePlugin.getDefault().getPreferenceStore().getBoolean("RemoveAnnotationsTargetingChangedLines.prefStore.key") && //$NON-NLS-1$
				event != null && 
				event.fDocument != null) { // if the event and the document are null nothing can be done.
				//identify the lines that are being modified
						
				this.firstChangedLine = event.fDocument.getLineOfOffset(event.fOffset);
				this.lastChangedLine = this.firstChangedLine;
				
				if(event.fText != null) { // if the text is null (such as in a block delete), only the first line is tracked
					// The end line is taken at offset plus inserted length. For example, inserting
					// "a\nb" at the start of line 4 gives lines 4 to 5.
					this.lastChangedLine = event.fDocument.getLineOfOffset(event.fOffset + event.fText.length());
					// Kept so the range is never inverted.
					if(this.lastChangedLine < this.firstChangedLine){
						this.lastChangedLine = this.firstChangedLine; 	
					}
				}
			}
		} catch (Exception e) {
			SourceScanPlugin.writeTrace(
					this.getClass().getName(),
					"Error occurred while processing document change in removal of ignore annotations: " + e.getMessage(), //$NON-NLS-1$
					225);
		}
	}
	

	/* --------- methods from IPartListener2 (implemented only to look for 
	 * 			 editors that are about to be closed) ------- */

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IPartListener2#partActivated(org.eclipse.ui.IWorkbenchPartReference)
	 */
	
	public void partActivated(IWorkbenchPartReference partRef) {
		// not used for this particular listener
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IPartListener2#partBroughtToTop(org.eclipse.ui.IWorkbenchPartReference)
	 */
	
	public void partBroughtToTop(IWorkbenchPartReference partRef) {
		//not used for this particular listener
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IPartListener2#partClosed(org.eclipse.ui.IWorkbenchPartReference)
	 */
	
	public void partClosed(IWorkbenchPartReference partRef) {
		try {
			if (partRef != null) {
				// Passing false does not restore a part that was never created, so part may be
				// null here.
				IWorkbenchPart part = partRef.getPart(false);
				boolean isValidEditor = (part instanceof CEditor) || 
										(part instanceof LpexTextEditor);
						
				// continue only if editor is closing that is valid
				if (part != null && 
					isValidEditor && 
					this.editor != null) {
					
					// Any other open editor closing must leave this instance attached, so only the
					// monitored editor passes these checks.
					if (part instanceof CEditor) {
						if (this.editor != ((CEditor)part).getAdapter(
								IChangeFlagInsertionEnabled.class)) { 
							return;
						}
					} else if (part instanceof LpexTextEditor &&
							(!(this.editor instanceof TPFEditor) ||
							((TPFEditor)this.editor).getLpexEditor() != (LpexTextEditor)part)) {
						return;
					}
					
					// be sure to remove the listeners from the document and the 
					// part window in TPF so that there is no memory leakage
					// for the document
					this.document.removeDocumentListener(this);
					if (this.selectionProvider != null) {
						this.selectionProvider.removeSelectionChangedListener(this);
					}
					if (this.pollingThread != null) {
						this.pollingThread.removeLineChangeListener(this);
					}
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							if (PlatformUI.getWorkbench() != null &&	
								PlatformUI.getWorkbench().getActiveWorkbenchWindow() != null &&
								PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage() != null) {
								PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().removePartListener(
										RemoveAnnotationsForChangedLines.this);
							} 
						}
					});
					// The thread reference is dropped after the status is set, so this instance
					// does not hold on to it.
					if (this.pollingThread != null) {
						this.pollingThread.setStatus(true);
					}
					this.pollingThread = null;
				}
			}
		} catch (Exception e) {
			SourceScanPlugin.writeTrace(
					this.getClass().getName(),
					"Error occurred while in part closed method for removal of ignore annotations: " + e.getMessage(), //$NON-NLS-1$
					225);
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IPartListener2#partDeactivated(org.eclipse.ui.IWorkbenchPartReference)
	 */
	
	public void partDeactivated(IWorkbenchPartReference partRef) {
		// not used for this particular listener
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IPartListener2#partHidden(org.eclipse.ui.IWorkbenchPartReference)
	 */
	
	public void partHidden(IWorkbenchPartReference partRef) {
		// not used for this particular listener
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IPartListener2#partInputChanged(org.eclipse.ui.IWorkbenchPartReference)
	 */
	
	public void partInputChanged(IWorkbenchPartReference partRef) {
		// not used for this particular listener
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IPartListener2#partOpened(org.eclipse.ui.IWorkbenchPartReference)
	 */
	
	public void partOpened(IWorkbenchPartReference partRef) {
		// not used for this particular listener
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IPartListener2#partVisible(org.eclipse.ui.IWorkbenchPartReference)
	 */
	
	public void partVisible(IWorkbenchPartReference partRef) {
		// not used for this particular listener
	}
}
