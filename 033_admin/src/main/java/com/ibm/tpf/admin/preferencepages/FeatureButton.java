package com.ibm.tpf.admin.preferencepages;

import com.ibm.tpf.connectionmgr.admin.Feature;

import org.eclipse.swt.widgets.Button;

/**
 * Holds a feature object and it's corresponding (checkbox) button.
 */
public class FeatureButton
{
    /**
     * Links a feature to its checkbox so one can be found from the other. Both fields are public
     * and mutable.
     */
    public Feature feature;
    public Button button;

    
    /**
     * Constructor.
     */
    public FeatureButton (Feature f, Button b)
    {
        feature = f;
        button = b;
    }
    
}
