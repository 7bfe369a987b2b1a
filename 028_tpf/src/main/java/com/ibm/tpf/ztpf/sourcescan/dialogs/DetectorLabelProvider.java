package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Labels the contributed detectors in the plug-in rule tree as "<ID> - <description>", the same
 * form the rules tree uses for a rule.
 */
class DetectorLabelProvider extends LabelProvider
{
    public String getText(Object element)
    {
        if (element instanceof ISourceScanRule)
        {
            ISourceScanRule rule = (ISourceScanRule)element;
            return rule.getID() + " - " + rule.getRuleDescription(); //$NON-NLS-1$
        }
        return super.getText(element);
    }
}
