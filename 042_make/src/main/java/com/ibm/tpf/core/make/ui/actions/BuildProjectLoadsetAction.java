package com.ibm.tpf.core.make.ui.actions;

import com.ibm.tpf.connectionmgr.job.IGroupProgessMonitorManager;
import com.ibm.tpf.core.util.BuildListUtil;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;

import java.util.Vector;

/**
 * Load project action that uses the "loadproject2" build actions.
 */
public class BuildProjectLoadsetAction extends LoadTPFProjectAction implements IGroupProgessMonitorManager
{
    public void run()
    {
       // Only delegates to the parent. The hooks below change which build actions the parent runs.
       super.run();
    }

    /**
     * Get the default build action.
     */
    protected IMenuManagerAction GetLoadBuildAction()
    {
       // Both hooks use the "loadproject2" id, so the default action and the menu's actions come
       // from the same set.
       return BuildListUtil.getDefaultBuildAction("loadproject2");
    }

    /**
     * Get the list of build actions contained in the given menu.
     */
    protected Vector GetAssociatedActions(String associatedMenuId)
    {
        return MenuAccessInterface.getInstance().getActionsByContainingMenu(associatedMenuId, "loadproject2");
    }
}
