/*
 * Holds one GDS output's PDS name and volume as strings, with column index constants for a
 * two-column view; the constructors replace null arguments with empty strings, while the setters
 * store their argument unchanged.
 */
package com.ibm.tpf.core.util;

/**
 * Data object to hold info on a GDS output
 */
public class GDSInfoObject
{
    private String outputPDS;
    private String volume;
  
    //the column values
    public static final int GDS_NAME_COLUMN = 0;
    public static final int GDS_VOLUME_COLUMN  = 1;
  
    public GDSInfoObject()
    {
        this("", "");
    }
    
    public GDSInfoObject(String outputPDS, String volume)
    {
        // Defaults are set first so a null argument leaves "" in place, e.g. (null, "V") gives
        // outputPDS "" and volume "V".
        this.outputPDS = "";
        this.volume = "";
        if(outputPDS != null)
            this.outputPDS = outputPDS;
        if(volume != null)
            this.volume = volume;
        
    }
    
    public String getOutputPDS()
    {
      return this.outputPDS;
    }
    
    public String getVolume()
    {
      return this.volume;
    }
    
    public void setOutputPDS(String string)
    {
      this.outputPDS = string;
    }
    
    public void setVolume(String string)
    {
      this.volume = string;
    }
    
    
}
