/*
 * Preference page for a single map file type whose composite also holds a map file name, so
 * callers can read the name split out of the chosen location.
 */
package com.ibm.tpf.memoryviews.internal.properties;

public class SW00SRCoreBlockMapFilePreferencePage extends MapFilePreferencePage
{
	private String mapFileName;
	
	private SW00SRCoreBlockMapFileComposite mapFileComposite;
	
	public SW00SRCoreBlockMapFilePreferencePage(String title, int mapFileTypes, String mapFileName)
	{
		super(title, new int[] { mapFileTypes });
		
		this.mapFileName = mapFileName;
	}
	
	protected TPFMapFileComposite getMapFileComposite(int mapFileType)
	{
		mapFileComposite = 
			new SW00SRCoreBlockMapFileComposite(mapFileType, mapFileName);
		
        return mapFileComposite; 
	}
	
	public String getMapFileName()
	{
		// mapFileComposite is null until createContents has called getMapFileComposite.
		return mapFileComposite.getMapFileName();
	}
}
