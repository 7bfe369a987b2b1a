package com.ibm.lpex.hlasm.syntaxerrors;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.hlasm.HLAsmResources;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the error where one or more tabs are found in a line.
 * Must be at lease one tab.
 *
 */
public class TabFoundSyntaxError extends HLAsmSyntaxError
{
    private List<LpexDocumentLocation> _tabsList = new ArrayList<LpexDocumentLocation>();

    public TabFoundSyntaxError(int lineNum, List<LpexDocumentLocation> tabsList)
    {
        super(lineNum, null); // parent constructor not called with an instruction
        // The locations are copied into this error's own list, so later changes to the caller's
        // list do not reach it.
        _tabsList.addAll(tabsList);
    }

    @Override
    public String getMessage()
    {
    	// Exactly one tab picks the singular message; any other count picks the plural one.
    	if (_tabsList.size() == 1)
    		return HLAsmResources.message("HLASM.tabError");
        return HLAsmResources.message("HLASM.multipleTabError");
    }

    /**
     * Returns the list of tabs found in the line.
     */
    public List<LpexDocumentLocation> getTabList()
    { return _tabsList; }
}
