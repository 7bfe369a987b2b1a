package com.ibm.tpf.ztpf.migration.actions;

import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationPlugin;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.ISaveablePart;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * this class gathers information about an editor and keeps the information
 * available via caching.
 */
class EditorContentInformation {
  public ITextEditor editor;
  public IFileEditorInput input;
  public IDocument document;
  public String[] cachedDocumentContent;
  public String lineSeparator;

  public EditorContentInformation(ITextEditor editor, IFileEditorInput input) {
    this.editor = editor;
    this.input = input;
  }
  
  /**
   * gets the document for this editor
   */
  public IDocument getDocuemnt() {
    // The document is fetched once and reused. A null editor or input gives null.
    if (document == null && editor != null && input != null) {
      document = editor.getDocumentProvider().getDocument(input);
    }
    return document;
  }
  
  /**
   * returns true if the editor associated with this is dirty
   */
  public boolean isDirty() {
    // Assumes the editor implements ISaveablePart.
    if (editor != null && ((ISaveablePart)editor).isDirty()) {
      return true;
    }
    return false;
  }
  
  /**
   * returns the content of the document.
   * this method caches the printout of the file so it does not need
   * to be read more than once.
   */
  public String[] getDocumentContents() {
    if (cachedDocumentContent == null && getDocuemnt() != null) {
      try {
        // Uses the delimiter of line index 0. If that raises BadLocationException or there is
        // none, "\n" is used instead.
        lineSeparator = getDocuemnt().getLineDelimiter(0);
      }
      catch (BadLocationException e) {
        ZTPFMigrationPlugin.writeTrace(this.getClass().getName(), 
          "Error getting line separator, assumming default.",  //$NON-NLS-1$
          30,
          Thread.currentThread()); 
        lineSeparator = "\n";
      }
      if (lineSeparator == null) {
        lineSeparator = "\n";
      }
      
      int lineCount = getDocuemnt().getNumberOfLines();
      cachedDocumentContent = new String[lineCount];
      
      for (int i = 0; i < lineCount; i++) {
        try {
          IRegion lineRegion = getDocuemnt().getLineInformation(i);
          String lineText = getDocuemnt().get(lineRegion.getOffset(), lineRegion.getLength());
          cachedDocumentContent[i] = lineText;
        }
        catch (BadLocationException e) {
          ZTPFMigrationPlugin.writeTrace(this.getClass().getName(), 
            "Error getting lines from document.",  //$NON-NLS-1$
            20,
            Thread.currentThread()); 
          cachedDocumentContent = null;
          break;
        }
      }
    }
    return cachedDocumentContent;
  }
  
  /**
   * updates the document and saves it
   */
  public boolean updateDocument(String[] fixedContents) {
    // getDocumentContents must run first so lineSeparator is set. Example: {"A","B"} with "\n"
    // joins to "A\nB", with no trailing separator.
    boolean success = false;
    
    if (getDocuemnt() != null && fixedContents != null) {
      String allDocumentText = new String();
      for (int i = 0; fixedContents != null && i < fixedContents.length; i++) {
        if (i>0) {
          allDocumentText = new StringBuffer().append(allDocumentText).append(lineSeparator).toString();
        }
        allDocumentText = 
          new StringBuffer().append(allDocumentText).append(fixedContents[i]).toString();
      }
      // Replaces the whole document text, then saves through the editor. success only means both
      // calls returned.
      getDocuemnt().set(allDocumentText);
      ((ISaveablePart)editor).doSave(new NullProgressMonitor());    
      success = true;
    }
    
    return success;  
  }
  
  
} // end EditorContentInformation
