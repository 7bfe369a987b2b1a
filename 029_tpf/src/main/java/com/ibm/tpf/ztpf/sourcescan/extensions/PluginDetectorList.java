package com.ibm.tpf.ztpf.sourcescan.extensions;

import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import java.util.Vector;

/**
 * Structure class that ties an icon id and decorator setting to a list of detection rules.
 */
public class PluginDetectorList
{
    private String    iconId;
    private boolean   useDecorators;
    /**
     * getDetectors returns this list itself, so callers share it and can change it.
     */
    private Vector<ISourceScanRule> detectors = new Vector<ISourceScanRule>();

    /**
     * @param iconID the icon ID for this rule
     * @param useDecorators Whether or not to use decorators
     */
    public PluginDetectorList(String iconID, boolean useDecorators)
    {
        super();
        this.iconId = iconID;
        this.useDecorators = useDecorators;
    }
    
    /**
     * Add a detector to the list
     * @param detector the detection rule to add
     */
    public void  addDetector(ISourceScanRule detector)
    {
        // Null and duplicate detectors are accepted as given.
        detectors.addElement(detector);
    }
    
    /**
     * get the list of detectors
     * @return the list of detectors
     */
    public Vector<ISourceScanRule>  getDetectors()
    {
        return detectors;
    }
    
    /**
     * @return The icon ID.
     */
    public String getIconId()
    {
        return iconId;
    }

    /**
     * @return Use Decorators or not.
     */
    public boolean isUseDecorators()
    {
        return useDecorators;
    }
    
    /**
     * Get the rule index in the list for a specific rule id
     * @param pluginRuleId the ID to find
     * @return the index in the list for the provided rule id or -1 if
     * not found.
     */
    public int getRuleIndex(String pluginRuleId)
    {
        // Returns the first index whose rule ID equals pluginRuleId exactly, or -1 for a null ID.
        // A null element or a detector with a null ID throws.
        int index = -1;
        if (pluginRuleId != null)
        {
            for (int i = 0; i < detectors.size(); i++)
            {
                ISourceScanRule next_detector = detectors.elementAt(i);
                if (next_detector.getID().compareTo(pluginRuleId) == 0)
                {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }
}
