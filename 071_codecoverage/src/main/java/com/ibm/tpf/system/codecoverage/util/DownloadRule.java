/*
 * Scheduling rule under which jobs that hold it run one at a time and also exclude jobs locking
 * any workspace resource.
 */
package com.ibm.tpf.system.codecoverage.util;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

class DownloadRule implements ISchedulingRule
{
    public boolean contains(ISchedulingRule rule)
    {
        // contains and isConflicting share the same test, so nesting accepts exactly the rules
        // that conflict.
        return (rule instanceof DownloadRule) || (rule instanceof IResource);
    }

    public boolean isConflicting(ISchedulingRule rule)
    {
        return (rule instanceof DownloadRule) || (rule instanceof IResource);
    }
}
