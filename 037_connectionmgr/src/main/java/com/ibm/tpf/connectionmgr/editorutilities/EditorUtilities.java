package com.ibm.tpf.connectionmgr.editorutilities;

import com.ibm.lpex.alef.LpexAbstractTextEditor;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;

/**
 * Static helpers for reading document lines and separators and for opening text in an editor.
 */
public class EditorUtilities {
	
	/**
	 * Default new line delimeter
	 */
	public static final String S_FILE_LINE_END_SEPARATOR = "\r\n"; //$NON-NLS-1$
	
	/**
	 * 
	 * @param document the document to get the contents from
	 * @return the lines from the document as a String []
	 */
	public static  String[] getDocumentContents(IDocument document){
		String[] documentContents = null;		
		if(document != null){
			// Lines are returned without their delimiters. A document ending in a delimiter yields
			// a final empty line, e.g. "a\nb\n" gives {"a","b",""}.
			int lineCount = document.getNumberOfLines();
			documentContents = new String[lineCount];
			for(int i = 0; i < lineCount; i++){
				try {
					IRegion lineRegion = document.getLineInformation(i);
					String lineText = document.get(lineRegion.getOffset(), lineRegion.getLength());
					documentContents[i] = lineText;
				} 
				catch (BadLocationException e) {
					ConnectionPlugin.writeTrace(EditorUtilities.class.getName(), "Error getting lines from document.", 
							20, Thread.currentThread());
					documentContents = null;
					break;
				}
			}
		}
		return documentContents;
		
	}
	
	
	/**
	 * Get the line seperator for the document.  If the document is 
	 * not available, it will return the default line seperator \r\n
	 * @param document the document to get the line seperator
	 * @return the line saperator for the document
	 */
     public static  String getDocumentLineSeperator(IDocument document){

		String lineSeparator = S_FILE_LINE_END_SEPARATOR;
		
		if(document != null){
			try {
				// Reads the delimiter that ends line index 0, the first line. If it cannot be
				// read, or is null, the default "\r\n" is used.
				lineSeparator = document.getLineDelimiter(0);
		    } 
			catch (BadLocationException e) {
				ConnectionPlugin.writeTrace(EditorUtilities.class.getName(), "Error getting line separator, assumming default.", 
						30, Thread.currentThread());
			}
		}
		if(lineSeparator == null)
		{
			lineSeparator = S_FILE_LINE_END_SEPARATOR;
		}
		return lineSeparator;
	}	
    
     /**
      * Get the ISplitViewEditor from a LPEX editor
      * @param editor the editor to get the split view editor object from
      * @return the ISplitViewEditor object or null if is it not available.
      */
     public static ISplitViewEditor getEditor(LpexAbstractTextEditor editor)
     {
    	// Returns whatever the editor's adapter lookup gives, which may be null.
    	return editor.getAdapter(ISplitViewEditor.class);
     }
     
     /**
      * Open a text editor using the default text editor.
      * 
      * @param activePage the active page to put the editor on
      * @param editorDescriptor the descriptor used to create the editor
      * @param text the string to put in the editor
      * @param editorInstanceName the name of the editor to open
      */
     static public void openTextInEditor(IWorkbenchPage activePage, IEditorDescriptor editorDescriptor, 
     				String text, String editorInstanceName){
        File tempfile = null;   	
	 	try {
	 		// temp file prefix is the name up to and including its last space, padded to the
	 		// three characters createTempFile requires
	 		String title = editorInstanceName.substring(0, editorInstanceName.lastIndexOf(" ") + 1);
	 		while (title.length() < 3) {
	 			title = title + "_"; //$NON-NLS-1$
	 		}
	 		tempfile = File.createTempFile(title, ".txt");  //$NON-NLS-1$ //$NON-NLS-2$
	 		ConnectionPlugin.writeTrace(EditorUtilities.class.getName(),"Menu Manager temp file name is "
	 				+ tempfile.getAbsolutePath(), 100, Thread.currentThread());
	 		// Now write the contents
	 		// do not use FileWriter - always uses the default encoding
		 	 FileOutputStream os = new FileOutputStream(tempfile);
		 	 // Writes in UTF-8 whatever the platform default is. println also appends the platform
		 	 // line separator to the text.
		 	 PrintStream ps = new PrintStream(os, true, "UTF-8");               //$NON-NLS-1$
			 ps.println(text);
			 ps.close();
			 
			 // The editor opens on the temporary file's URI with the given descriptor's editor id
			 // and is activated.
			 IDE.openEditor(activePage, tempfile.toURI(), editorDescriptor.getId(), true);
	 	}
		catch (IOException | PartInitException e1) {
			e1.printStackTrace();
		}  
     }
}
