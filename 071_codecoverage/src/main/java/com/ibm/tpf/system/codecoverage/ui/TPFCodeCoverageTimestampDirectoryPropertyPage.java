/*
 * Shows read-only details of one code coverage timestamp directory in a property page: its remote
 * location, last modified time, the contents of its annotations.txt and, for a merged directory,
 * the contents of mergeinfo.txt. File text comes from the directory's file info objects and is
 * appended line by line, padded to at least ten lines. For a merged directory, each line of the
 * merge info is then searched for in the annotations text and its first occurrence is shown in
 * bold. When an element is present the page has no Defaults or Apply buttons.
 */
package com.ibm.tpf.system.codecoverage.ui;

import com.ibm.tpf.system.codecoverage.model.TPFCodeCoverageTimestampDirectory;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;
import com.ibm.tpf.system.codecoverage.util.TimestampFileInfo;
import com.ibm.tpf.util.CommonControls;

import java.util.Calendar;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PropertyPage;

public class TPFCodeCoverageTimestampDirectoryPropertyPage extends PropertyPage
{

  protected Control createContents(Composite parent)
  {
    Composite main = CommonControls.createComposite(parent);
    
    // Any element that is not a TPFCodeCoverageTimestampDirectory makes this cast throw
    // ClassCastException.
    TPFCodeCoverageTimestampDirectory timestampDir = (TPFCodeCoverageTimestampDirectory)this.getElement();
    
    if (timestampDir != null)
    {
    	Composite basicInfo = CommonControls.createComposite(main,2);
    	String directory = CodeCoverageUtil.getTimestampContainingDirectoryForSession(timestampDir.getParentSessionFilterString(), timestampDir.getSessionName());
    	// The location is the session's containing directory and the timestamp directory name
    	// joined by "/".
    	String remoteResultsDirectory = directory + "/" + timestampDir.getTimestampDirName(); //$NON-NLS-1$

    	CommonControls.createLabel(basicInfo, UIResources.TPFCodeCoverageTimestampDirectoryPropertyPage_location, 1);
    	CommonControls.createLabel(basicInfo, remoteResultsDirectory, 1);
    	CommonControls.createLabel(basicInfo, UIResources.TPFCodeCoverageTimestampDirectoryPropertyPage_lastModified, 1);

    	Calendar cal = Calendar.getInstance();
    	// getLastModified is read as milliseconds since the epoch; the label shows Date.toString
    	// in the default time zone.
    	cal.setTimeInMillis(timestampDir.getLastModified());
    	CommonControls.createLabel(basicInfo, cal.getTime().toString(), 1);
    	boolean isMergeTimestampDir =timestampDir.isMergedTimestamp();
    	Vector<String> mergeContent =null;
    	CommonControls.createLabel(main,""); //$NON-NLS-1$
    	Group g = CommonControls.createGroup(main,
    			UIResources.TPFCodeCoverageTimestampDirectoryPropertyPage_annotations,
          1, 2);

    	StyledText editArea = CommonControls.createMultiLineStyledTextArea(g,1,false);

    	Object obj  = editArea.getLayoutData();

    	if (obj instanceof GridData)
    	{
    	 GridData gd = (GridData) obj;

    	 // Ten line heights for a merged directory, twenty otherwise.
    	 gd.heightHint = editArea.getLineHeight()*(isMergeTimestampDir?10:20);
    	}

    	TimestampFileInfo info = timestampDir.getFileInfo("annotations.txt"); //$NON-NLS-1$

    	if (info != null && info.isAccessAllowed())
    	{
    		Vector<String> content = info.getFileContent();
    		// removeTrailingBlanks returns at once on null, so it can run before the null check.
    		removeTrailingBlanks(content);
    		if (content != null)
    		{
    			int sizeContent = content.size();

    			for(int i = 0; i < content.size(); i++)
    			{
    				editArea.append(content.elementAt(i));
    				editArea.append("\n"); //$NON-NLS-1$
    			}

    			// Pads short content to ten lines: 4 lines of content get 6 extra newlines, while
    			// 12 lines get none.
    			if (sizeContent<10)
    			{
      				for(int i = 0; i < (10-sizeContent); i++)
      				{
      					editArea.append("\n"); //$NON-NLS-1$
      				}
    			}
    		}
    		editArea.setEditable(false);
    	}
   // add a field for merge info   
     if (isMergeTimestampDir)
     {
    	 
    	CommonControls.createLabel(main,""); //$NON-NLS-1$
    	 
       Group g2 = CommonControls.createGroup(main,
    			UIResources.TPFCodeCoverageTimestampDirectoryPropertyPage_mergeInfo,
          1, 2);

    	Text editArea2 = CommonControls.createMultiLineTextArea(g2,1);

    	Object obj2  = editArea2.getLayoutData();

    	if (obj2 instanceof GridData)
    	{
    	 GridData gd = (GridData) obj2;

    	 gd.heightHint = editArea2.getLineHeight()*(isMergeTimestampDir?10:20);
    	}

    	TimestampFileInfo info2 = timestampDir.getFileInfo("mergeinfo.txt"); //$NON-NLS-1$

    	if (info2 != null && info2.isAccessAllowed())
    	{
    		Vector<String> content = info2.getFileContent();
    		// Kept so the bolding loop below runs only when the merge info was readable and
    		// non-null.
    		mergeContent = content;
    		if (content != null)
    		{
    			int sizeContent = content.size();

    			for(int i = 0; i < content.size(); i++)
    			{
    				editArea2.append(content.elementAt(i));
    				editArea2.append("\n"); //$NON-NLS-1$
    			}

    			if (sizeContent<10)
    			{
      				for(int i = 0; i < (10-sizeContent); i++)
      				{
      					editArea2.append("\n"); //$NON-NLS-1$
      				}
    			}
    		}
    		editArea2.setEditable(false);
    	}
    	 
    	 // Each merge info line is bolded at its first occurrence in the annotations text; a line
    	 // that is not found gives null and is skipped.
    	 if (mergeContent != null)
    	 {
    	 for(int i = 0; i < mergeContent.size(); i++){
    	  	StyleRange styleRange = getNextFileInMerge(editArea, mergeContent, i);
    	 // change font style
    	 	if(styleRange!=null)
       	   		editArea.setStyleRange(styleRange);
       	 }	   
    	 }
     }
     
    	noDefaultAndApplyButton();
    }

    return main;
  }
  
  /**
   * Changes the vector in place and acts only if some entry equals "=============" exactly. It
   * walks back from the last entry to the one just before the last such entry and removes empty
   * and "\n" entries; e.g. [a, =============, "", b, ""] becomes [a, =============, b].
   */
  private void removeTrailingBlanks(Vector<String> content) {
/*
  this is used to remove the trailing blanks that are in some cases introduced in the merged annotations file
*/
	  if (content == null) {
		  return;
	  }
	  boolean isMerged = content.lastIndexOf("=============")>-1; //$NON-NLS-1$
	  if (isMerged) {			
		  for (int i = (content.size()-1); i >= 0 && i >= (content.lastIndexOf("=============")-1); i--) { //$NON-NLS-1$
			if (content.elementAt(i).isEmpty() || content.elementAt(i).equals("") || content.elementAt(i).equals("\n")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				content.remove(i);												
			}
		   }
	  }		
  }

  /**
   * Searches the whole annotations text for the merge line at lastPosition and returns a bold
   * range over its first match, or null if it is absent. An empty line matches at offset 0 and
   * gives a zero-length range.
   */
  private StyleRange getNextFileInMerge(StyledText editArea, Vector<String> mergeContent, int lastPosition){
	  
	  String mergeFile = mergeContent.get(lastPosition);
	  int start_location = editArea.getText().indexOf(mergeFile);
	  if (start_location>=0)
	  {
		    // add a style range covering the merged file name
		    StyleRange styleRange = new StyleRange();
		    // change format to bold
		    styleRange.fontStyle= SWT.BOLD;
		    styleRange.start = start_location;
	    	    styleRange.length = mergeFile.length();
 		    return styleRange;
	    }
	    else
	  {
		//The file containing this name was not found in the annotations
		return null;
	  }
	  
  }
}
