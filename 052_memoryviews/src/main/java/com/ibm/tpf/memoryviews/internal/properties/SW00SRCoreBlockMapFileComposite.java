/*
 * Extends the map file composite so that its text field shows a full path, made of the chosen
 * directory joined with a fixed map file name. getMapFileLocation splits the location back into
 * directory and file name. Remote locations use a forward slash as the separator; all others use a
 * backslash.
 */
package com.ibm.tpf.memoryviews.internal.properties;

import com.ibm.tpf.memoryviews.internal.core.MapFileLocationInfo;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class SW00SRCoreBlockMapFileComposite extends TPFMapFileComposite
{
	private String mapFileName;
	private Text mapFileField;
	private String pathDelimiter = "\\";
	
	public SW00SRCoreBlockMapFileComposite(int mapFileType, String mapFileName)
	{
		super(mapFileType);
		
		this.mapFileName = mapFileName;
		
		if (isRemote())
		{
			pathDelimiter = "/";
		}
	}
	
	protected Control createContents(Composite parent)
	{
		Control control = super.createContents(parent);
		
		if (control instanceof Text)
		{
			mapFileField = (Text) control;
		}
		
		// The prompt text means no directory has been chosen, so the field keeps the prompt
		// instead of getting a joined path.
		if ((mapFileField != null) && !mapfileLocation.equals(MemoryViewMessages.Preference_specify_directory_prompt))
  	    {
	          mapFileField.setText(mapfileLocation + pathDelimiter + mapFileName);
  	    }
		
		return control;
	}
	
	  public MapFileLocationInfo getMapFileLocation()
	  {
		// parse out the name and location of the map file
		String mapFilePath = mapfileLocation;
		
		pathDelimiter = isRemote() ? "/" : "\\";
		
		// For example, the remote value /maps/lrec.xml has its last slash at index 5, which gives
		// the path /maps and the name lrec.xml. An index of 0, or no separator at all, leaves the
		// whole value as the path and keeps the old name.
		int index = mapfileLocation.lastIndexOf(pathDelimiter);
		
		if (index > 0 && index < mapfileLocation.length())
		{
			mapFilePath = mapfileLocation.substring(0, index);
			mapFileName = mapfileLocation.substring(index + 1);
		}
		
	    return new MapFileLocationInfo(rseProfile, rseConnection, mapFilePath, isRemote);
	  }

    public String getMapFileName()
    {
		return mapFileName;
	}
}
