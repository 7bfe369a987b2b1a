/*
 * Calls TPFMigrator.migratePoriles from the workbench's early-startup hook, so migration runs as
 * the workbench comes up.
 */
package com.ibm.tpf.system.rse.migration;

import com.ibm.tpf.system.rse.migration.providers.TPFMigrator;

import org.eclipse.ui.IStartup;

public class Startup implements IStartup {
    
    public void earlyStartup() {
        TPFMigrator.migratePoriles();
    }
}
