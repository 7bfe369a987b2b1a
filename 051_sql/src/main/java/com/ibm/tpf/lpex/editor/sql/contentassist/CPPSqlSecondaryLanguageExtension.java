package com.ibm.tpf.lpex.editor.sql.contentassist;

import com.ibm.cdz.remote.core.editor.contentassist.ISecondaryLanguageExtension;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.TPFSourceViewerConfiguration;
import com.ibm.tpf.lpex.editor.contentassist.cpp.LpexSourceViewerWrapper2;
import com.ibm.tpf.lpex.editor.sql.EditorSQLPlugin;
import com.ibm.tpf.lpex.tpfcpp.TPFCPPParser;

import java.util.StringTokenizer;

import org.eclipse.cdt.internal.ui.editor.CEditor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentExtension3;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorPart;

/**
 * The main Secondary language extension for SQL in TPFCPP
 *
 */
public class CPPSqlSecondaryLanguageExtension implements ISecondaryLanguageExtension {

    /**
     * C declaration of the SQLCA structure and its SQLCODE/SQLWARN/SQLSTATE macros, returned by
     * getPathContents for SQLCA_PATH. The #ifndef guard skips the struct and macros when SQLCODE
     * is already defined, but the final line declares the sqlca variable either way.
     */
    private static final String SQLCA_BUFFER = "#ifndef SQLCODE\n" + //$NON-NLS-1$
    "struct sqlca\n" + //$NON-NLS-1$
    "{\n" + //$NON-NLS-1$
    "       unsigned char  sqlcaid[8];\n" + //$NON-NLS-1$
    "       long           sqlcabc;\n" + //$NON-NLS-1$
    "       long           sqlcode;\n" + //$NON-NLS-1$
    "       short          sqlerrml;\n" + //$NON-NLS-1$
    "       unsigned char  sqlerrmc[70];\n" + //$NON-NLS-1$
    "       unsigned char  sqlerrp[8];\n" + //$NON-NLS-1$
    "       long           sqlerrd[6];\n" + //$NON-NLS-1$
    "       unsigned char  sqlwarn[11];\n" + //$NON-NLS-1$
    "       unsigned char  sqlstate[5];\n" + //$NON-NLS-1$
    "};\n" + //$NON-NLS-1$
    "#define  SQLCODE   sqlca.sqlcode\n" + //$NON-NLS-1$
    "#define  SQLWARN0  sqlca.sqlwarn[0]\n" + //$NON-NLS-1$
    "#define  SQLWARN1  sqlca.sqlwarn[1]\n" + //$NON-NLS-1$
    "#define  SQLWARN2  sqlca.sqlwarn[2]\n" + //$NON-NLS-1$
    "#define  SQLWARN3  sqlca.sqlwarn[3]\n" + //$NON-NLS-1$
    "#define  SQLWARN4  sqlca.sqlwarn[4]\n" + //$NON-NLS-1$
    "#define  SQLWARN5  sqlca.sqlwarn[5]\n" + //$NON-NLS-1$
    "#define  SQLWARN6  sqlca.sqlwarn[6]\n" + //$NON-NLS-1$
    "#define  SQLWARN7  sqlca.sqlwarn[7]\n" + //$NON-NLS-1$
    "#define  SQLWARN8  sqlca.sqlwarn[8]\n" + //$NON-NLS-1$
    "#define  SQLWARN9  sqlca.sqlwarn[9]\n" + //$NON-NLS-1$
    "#define  SQLWARNA  sqlca.sqlwarn[10]\n" + //$NON-NLS-1$
    "#define  SQLSTATE  sqlca.sqlstate\n" + //$NON-NLS-1$
    "#endif\n" + //$NON-NLS-1$
    "struct sqlca sqlca;"; //$NON-NLS-1$
    
    /**
     * Shared key for cleanBuffer, getNewPath, isPathNeedCleaning and getPathContents; changing it
     * changes what all four produce and recognize.
     */
    private static final String SQLCA_PATH = "<<SQLCA>>"; //$NON-NLS-1$

    
    /* (non-Javadoc)
     * This function determines whether this is the correct Secondary Language extension
     * for this offset and this viewer.
     */
    public boolean isValidSecondaryLanguage(ITextViewer _sourceViewer, IEditorPart _editor, int offset) {
        // LPEX-hosted viewers decide by the parser's SQL element class; only the CEditor branch
        // uses document partitions.
        if (_sourceViewer instanceof LpexSourceViewerWrapper2) {
            return isSQL(((LpexSourceViewerWrapper2)_sourceViewer).getLpexViewer().getActiveLpexView(), _sourceViewer, offset);
        }
        else if (_editor instanceof LpexTextEditor) {
            return isSQL( ((LpexTextEditor)_editor).getActiveLpexView(),
                    TPFSourceViewerConfiguration.getSourceViewer((LpexTextEditor) _editor), offset);
        }
        else if (_editor instanceof CEditor) {
            // Any exception while looking up the partition is logged and treated as "not SQL".
            try {
                IDocument document = null;
                if (_sourceViewer!=null){
                    document= _sourceViewer.getDocument();
                }else{
                    document= ((CEditor)_editor).getDocumentProvider().getDocument(((CEditor)_editor).getEditorInput());
                }

                if(!(document instanceof IDocumentExtension3)) 
                    return false; //we do not do anything the document does not support extension

                IDocumentExtension3 extension3= (IDocumentExtension3) document;
                // With preferOpenPartitions false, an offset on a partition boundary belongs to
                // the partition that starts there, so the first character of an EXEC SQL region
                // counts as SQL.
                ITypedRegion region= extension3.getPartition("__c_secondary_language_partitioning", offset, false); //$NON-NLS-1$

                if (region.getType().equals("___exec_sql__")) //$NON-NLS-1$
                    return true;
            } catch (Exception e) {
                EditorSQLPlugin.logError("Unexpected error determining partition", e); //$NON-NLS-1$
                return false;
            }
        }
        return false;
    }
    
    /**
     * Determines whether the specified offset is a part of the location area corresponding to the SQL statement.
     * 
     * @param lpexView the LpexView holding the parsed document
     * @param viewer the current text viewer
     * @param offset is the offset to be tested
     * @return true if the specified offset is a part of an SQL statement.
     */
     private boolean isSQL(LpexView lpexView, ITextViewer viewer, int offset) {
         // A null location means the offset could not be mapped to a line; that is reported as not
         // SQL.
         LpexDocumentLocation startLocation = getLpexDocumentLocation(viewer, lpexView, offset);

         if (startLocation != null) {
             // we need to determine the SQL class of the active LpexView
             long sqlClass = lpexView.classMask(TPFCPPParser.CLASS_SQL);
             // now we determine whether the element has SQL class
             if ((lpexView.elementClasses(startLocation.element) & sqlClass) > 0) return true;
         }
         return false;
     } // end isSQL

     /**
      * Returns the LpexDocumentLocation corresponding to the offset
      * within the document for the specified viewer and view.
      *  
      * @param viewer the text viewer holding the document
      * @param lpexView is the LpexView
      * @param offset is the offset within the document
      * @return LpexDocumentLocation corresponding to an offset within the document
      */
     private LpexDocumentLocation getLpexDocumentLocation(ITextViewer viewer, LpexView lpexView, int offset) {
         LpexDocumentLocation result = null;

         try {
             // given the offset within the document we calculate the LpexDocumentLocation
             int lineNo = viewer.getDocument().getLineOfOffset(offset);
             int lineOffset = viewer.getDocument().getLineOffset(lineNo);

             // retrieve the line number into the desired elements for which
             // we are to provide proposals
                result = new LpexDocumentLocation(lpexView.elementOfLine(lineNo + 1),
                        offset - lineOffset + 1);
         } catch (BadLocationException ex) {
             EditorSQLPlugin.logError("error determining sql statement", ex);//$NON-NLS-1$
             result = null;
         } 
         return result;
     } // end getLpexDocumentLocation

     /*
      * This returns "SQL" if the document supports the extension interface and the current offset is in an SQL part.
      * Otherwise it returns a null.
      */
     public String getValidContextName(CEditor cEditor) {
         // The caret offset is used unless a non-empty text selection exists, in which case the
         // selection start wins.
         int offset = cEditor.getViewer().getTextWidget().getCaretOffset();
         String contextName = null;
         
        ISelection selection= cEditor.getSelectionProvider().getSelection();
        if (selection instanceof TextSelection && !selection.isEmpty()) {
            TextSelection tSelection= (TextSelection)selection;
            offset= tSelection.getOffset();
        }

        try {
            IDocument document = cEditor.getViewer().getDocument();
            if (!(document instanceof IDocumentExtension3)) {
                return null;
            }

            IDocumentExtension3 extension3= (IDocumentExtension3) document;
            // Same partitioning and type as isValidSecondaryLanguage, so both methods agree on
            // what counts as SQL.
            ITypedRegion region= extension3.getPartition("__c_secondary_language_partitioning", offset, false);
            if (region.getType().equals("___exec_sql__")) {
                contextName = "SQL";
            }
        } catch (Exception e) {
            EditorSQLPlugin.logError("Unexpected error determining partition", e); //$NON-NLS-1$
            return null;
        }
         
         return contextName;
     }


     /**
      * Returns the document offset where the SQL statement containing offset begins. A separate
      * LpexView parses a copy of the whole document, so the editor's own view and cursor are not
      * moved; it is disposed before returning.
      */
     public int getOffset(ITextViewer viewer, IEditorPart editor, int offset) {
         

         LpexView lpexView = new LpexView(); // we create an independent LpexView instance
         // The parser is set and the profile updated before setText, so the loaded text is parsed
         // as TPF C++ with SQL element classes.
         lpexView.doDefaultCommand("set updateProfile.parser tpfcpp"); //$NON-NLS-1$
         lpexView.doDefaultCommand("updateProfile"); // now do the parsing //$NON-NLS-1$
         lpexView.setText(viewer.getDocument().get()); // set the initial document text

//       For our LpexView instance, we determine the required LpexDocumentLocation
         try {
             int lineNo = viewer.getDocument().getLineOfOffset(offset);
             int lineOffset = viewer.getDocument().getLineOffset(lineNo);
             int element = lpexView.elementOfLine(lineNo + 1);
             // Same 0-based to 1-based conversion as getLpexDocumentLocation.
             int position = offset - lineOffset + 1;
             lpexView.jump(element, position);
         } catch (BadLocationException e) {
             EditorSQLPlugin.logError("Unexpected error computing SQL proposals", e); //$NON-NLS-1$
         }

         // We retrieve the statement from the initial document
         SQLContentAssistant.getStatement(lpexView);
//       We retrieve the (temporary) SQL start location to determine where the SQL statement starts
         LpexDocumentLocation docLoc = SQLContentAssistant.getStartLocation();
         try {
             int line = lpexView.lineOfElement(docLoc.element) -1;
             int lineOffset = viewer.getDocument().getLineOffset(line);
             offset = lineOffset + docLoc.position - 1;       
         } catch (BadLocationException e) {
             EditorSQLPlugin.logError("Unexpected error computing SQL proposals", e); //$NON-NLS-1$
         }
         
         lpexView.dispose();
         return offset;
     }

     public boolean needToCleanBufferForOutlineView() {
         return true;
     }
     
     /* This function always returns the SQLCA path, whatever path is passed in.
      */
    public String getNewPath(String path) {

        return SQLCA_PATH;
    }
     
    /* This returns true if the path needs to have its contents cleaned, and false if it doesn't.
     * This is the case for all paths whose last segment is the SQLCA path.
     */
    public boolean isPathNeedCleaning(String path) {
         // Only the last segment is compared, ignoring case, so any directory prefix in front of
         // <<SQLCA>> still matches.
         org.eclipse.core.runtime.Path p = new org.eclipse.core.runtime.Path(path);
         if (p.lastSegment().equalsIgnoreCase(SQLCA_PATH))
             return true;
         else 
             return false;
    }

    private static boolean isExecSQLCA(String line) {
        // Spaces and semicolons are the only delimiters, so "exec sql include sqlca;" matches in
        // any case and tokens after SQLCA are ignored; a line starting with a tab does not match.
        StringTokenizer st = new StringTokenizer(line, " ;"); //$NON-NLS-1$

        // make sure there are enough tokens first
        if (st.hasMoreTokens() && st.nextToken().equalsIgnoreCase("EXEC") && st.hasMoreTokens() && st.nextToken().equalsIgnoreCase("SQL") && st.hasMoreTokens() && st.nextToken().equalsIgnoreCase("INCLUDE") && st.hasMoreTokens() && st.nextToken().equalsIgnoreCase("SQLCA")) // $NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        {
            return true;
        } else {
            return false;
        }
    }
    
    /* This will clean the buffer by changing all lines of EXEC SQL INCLUDE SQLCA statements to
     * #include \"<<SQLCA>>\" for regular views, and a blank line for Outline View.
     */
    public void cleanBuffer(StringBuffer cleanBuffer, boolean outlineView, String lTerm) {
        StringBuilder newLine;
        // split treats lTerm as a regular expression and drops trailing empty strings; every kept
        // line gets lTerm appended, so the rebuilt buffer always ends with lTerm.
        String[] lines = cleanBuffer.toString().split(lTerm);
        cleanBuffer.delete(0, cleanBuffer.length());
        String line;
        for (int i = 0; i < lines.length; i++) {
            line = lines[i];
            if (isExecSQLCA(line)) {
                newLine = new StringBuilder();
                // The replacement is padded with spaces to at least the original length so the
                // offsets of later text stay put. Example: "EXEC SQL INCLUDE SQLCA;" has 23
                // characters and the 20-character #include line gets 3 spaces; in the outline view
                // the line becomes 23 spaces.
                if (!outlineView) {
                    newLine.append("#include \"" + SQLCA_PATH + "\""); //$NON-NLS-1$ //$NON-NLS-2$
                }
                while (newLine.length() < line.length()) {
                    newLine.append(' ');
                }
                line = newLine.toString();
            }

            cleanBuffer.append(line);
            cleanBuffer.append(lTerm);
        }
    }

    public String getPathContents(String path) {
        // Exact, case-sensitive match on the bare path; any other path yields empty contents.
        if (path.equals(SQLCA_PATH))
            return SQLCA_BUFFER;
        else
            return ""; //$NON-NLS-1$
    }
}
