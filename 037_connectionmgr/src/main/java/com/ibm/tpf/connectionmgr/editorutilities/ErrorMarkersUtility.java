package com.ibm.tpf.connectionmgr.editorutilities;

import com.ibm.lpex.alef.LpexTextEditor;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.ui.texteditor.AbstractMarkerAnnotationModel;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Utilities for locating error markers in text editors.
 */
public class ErrorMarkersUtility  
{
  /**
   * Get the position of the marker from the editor's annotation model.
   * 
   * @param marker - the marker of interest
   * @param editor - the text editor for the mark
   * 
   * @return the position of the error marker or null
   */
  public static Position getMarkerPositionFromAnnotationModel(IMarker marker, ITextEditor editor)
  {
    // Returns null when the editor's model does not track markers, or when the marker has no
    // position in it.
    AbstractMarkerAnnotationModel model = getAnnotationModel(editor);

    Position position = null;
    if (model != null)
    {
      position = model.getMarkerPosition(marker);
    }
    return position;
  }
  
  /**
   * Find the location of the marker in the given document, using the marker's position
   * in the editor's annotation model. All values are 0 if no position is available.
   * 
   * @param marker
   *            - the marker of interest
   * @param editor
   *            - the text editor the marker will appear in
   * @param document
   *            - the document the marker will be in
   * @return the marker range on the editor
   */
  public static MarkerRangeLocation getLocationForMarker(IMarker marker, ITextEditor editor,  IDocument document)
  {
    // Lines are 1-based. Columns come from findColumn and may be -1.
    Position position = getMarkerPositionFromAnnotationModel(marker, editor);
  
    int startLine = 0;
    int endLine = 0;
    int startColumn = 0; 
    int endColumn = 0; // column after the range
  
    // If an offset is out of range, values already computed are kept and the rest stay 0.
    try {    
		if(position != null){
			startLine = document.getLineOfOffset(position.getOffset()) + 1 ; // lines start at 0 but we start at 1
			endLine = document.getLineOfOffset(position.getOffset() + position.getLength()) + 1;		
			startColumn = findColumn(editor, document,  position.getOffset());
		    endColumn =  findColumn(editor, document,  position.getOffset() + position.getLength());
		}
	} 
    catch (BadLocationException e) {  /* do nothing - as assume we do not have line or column */ }
   
    return new MarkerRangeLocation(startLine, startColumn, endLine, endColumn);
  }
  
/**
 * For an LPEX editor, the offset is ignored and the view's current position is returned. Otherwise
 * the column is counted from the line start up to and including endOffset, with tabs advancing to
 * the next tab stop. Example with tab width 4: for "\tx", the tab reaches 4 and 'x' gives 5.
 * Returns -1 for a negative offset, when there is no LPEX view, or when no positive tab width is
 * found.
 */
private static int findColumn(ITextEditor editor, IDocument doc, int endOffset)
		throws BadLocationException {
	// LPEX editors report the column of their current position directly
	if (endOffset>=0 && editor != null && (editor instanceof LpexTextEditor))
	{
		LpexTextEditor lpexEditor = (LpexTextEditor)editor;
		if (lpexEditor.getActiveLpexView() != null) {
			return lpexEditor.getActiveLpexView().currentPosition();
		}
	}
	else
	{
		// no LPEX editor so try some general code
		if (endOffset >= 0){
			int line = doc.getLineOfOffset(endOffset);
			int endOfDoc = doc.getLength();
			int startLineOffset = doc.getLineOffset(line);
			int tabWidth = -1;
			if(editor.getAdapter(ISourceViewer.class) != null && editor.getAdapter(ISourceViewer.class).getTextWidget() != null )
				tabWidth=editor.getAdapter(ISourceViewer.class).getTextWidget().getTabs();	
				if (tabWidth > 0) {
					int column = 0;
					for (int i = startLineOffset; i <= endOffset && i < endOfDoc; i++) {	
						if ('\t' == doc.getChar(i)) {
							column += tabWidth
									- (tabWidth == 0 ? 0 : column % tabWidth);
						} else {
							column++;
						}
					}
					return column;
				}
			}
	}
	return -1;
}
  
  
  
  /**
   * @param editor - the TPF editor with the make
   * @return the AbstractMarkerAnnotationModel for the given editor
   */
  public static AbstractMarkerAnnotationModel getAnnotationModel(ITextEditor editor)
  {
    // The editor must be non-null. Returns null unless the model is an
    // AbstractMarkerAnnotationModel.
    IDocumentProvider provider = editor.getDocumentProvider();
    IAnnotationModel model = provider.getAnnotationModel(editor.getEditorInput());
    if (model instanceof AbstractMarkerAnnotationModel)
    {
      return (AbstractMarkerAnnotationModel) model;
    }
    return null;
  }


}
