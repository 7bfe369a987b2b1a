/*
 * Supplies the xlc compiler's settings for remote builds: the commands used to compile C, compile
 * C++ and link, the four families of compile option objects, the target systems it applies to, and
 * a settings UI. Each options getter first prefers the xlc options already attached to a compile
 * object, then options reached through a bindery connection path, then defaults built from the
 * destination host alone. The UI for the z/OS system id is built once and then reused on later
 * calls.
 */
package com.ibm.tpf.core.targetsystems.model.compiler.xlc;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfigurator;
import com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfiguratorUI;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileAdvancedOptionsObject;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileDiagnosticsOptionsObject;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileGeneralOptionsObject;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileListingOptionsObject;
import com.ibm.tpf.core.targetsystems.model.compiler.RemoteCompileObject;

public class XlcCompilerConfigurator implements ICompilerConfigurator {

    /**
     * Created on the first getUI call with the z/OS system id and returned on every later call
     * with that id, so all callers share one UI object and whatever state it holds.
     */
    private ICompilerConfiguratorUI configUIForzOS;
	
    public String getCompileCommand() {
        return "xlc";
    }
    
    /**
     * Three-way choice: an existing compileObject wins only when its general options are xlc ones,
     * so options of another compiler fall through; otherwise a non-null bindery is used; otherwise
     * only the building block name and destination host are passed. Example: a non-null
     * compileObject holding non-xlc options with a null bindery reaches the third branch.
     */
    public IRemoteCompileGeneralOptionsObject getRemoteCompileGeneralOptionsObject(String buildingBlockName, ConnectionPath bindery, RemoteCompileObject compileObject, String destHostName){
    	if (compileObject != null && compileObject.getGeneralOptions() instanceof XlcRemoteCompileGeneralOptionsObject) {
    		return new XlcRemoteCompileGeneralOptionsObject(buildingBlockName, (XlcRemoteCompileGeneralOptionsObject) compileObject.getGeneralOptions());
    	}
    	// don't have a remote object yet so find it or build up defaults.
    	else if (bindery != null) {
    		return new XlcRemoteCompileGeneralOptionsObject(buildingBlockName, bindery, destHostName);
    	}
    	else {
    		return new XlcRemoteCompileGeneralOptionsObject(buildingBlockName, destHostName);
    	}
    } 
    
    /**
     * Takes a ready options object instead of a compile object; a null or non-xlc object, which
     * instanceof rejects, is logged under the building block name with a fresh Exception so the
     * log carries the call stack, and null is returned, so callers must handle null.
     */
    public IRemoteCompileGeneralOptionsObject getRemoteCompileGeneralOptionsObject(String buildingBlockName, IRemoteCompileGeneralOptionsObject compileObject){
    	if (compileObject instanceof XlcRemoteCompileGeneralOptionsObject) {
    		return new XlcRemoteCompileGeneralOptionsObject(buildingBlockName, (XlcRemoteCompileGeneralOptionsObject) compileObject);
    	}
    	else {
    		TPFCorePlugin.logError("invalid options:" + buildingBlockName, new Exception());
    		return null;
    	}
    }
    
    public boolean isDefault() {
    	return false;
    }
    
    /**
     * Same three-step selection as the general options getter, tested against the listing options
     * of compileObject.
     */
    public IRemoteCompileListingOptionsObject getRemoteCompileListingOptionsObject(String buildingBlockName, ConnectionPath bindery, RemoteCompileObject compileObject, String destHostName){
    	if (compileObject != null && compileObject.getListingOptions() instanceof XlcRemoteCompileListingOptionsObject) {
    		return new XlcRemoteCompileListingOptionsObject(buildingBlockName, (XlcRemoteCompileListingOptionsObject) compileObject.getListingOptions());
    	}
    	// don't have a remote object yet so find it or build up defaults.
    	else if (bindery != null) {
    		return new XlcRemoteCompileListingOptionsObject(buildingBlockName, bindery, destHostName);
    	}
    	else {
    		return new XlcRemoteCompileListingOptionsObject(buildingBlockName, destHostName);
    	}
    }
    
    /**
     * Null for null or non-xlc input, after logging, by the same rule as the general options
     * overload.
     */
    public IRemoteCompileListingOptionsObject getRemoteCompileListingOptionsObject(String buildingBlockName, IRemoteCompileListingOptionsObject compileObject){
    	if (compileObject instanceof XlcRemoteCompileListingOptionsObject) {
    		return new XlcRemoteCompileListingOptionsObject(buildingBlockName, (XlcRemoteCompileListingOptionsObject) compileObject);
    	}
    	else {
    		TPFCorePlugin.logError("invalid options:" + buildingBlockName, new Exception());
    		return null;
    	}
    }


    /**
     * Same three-step selection, tested against the diagnostic options of compileObject.
     */
    public IRemoteCompileDiagnosticsOptionsObject getRemoteCompileDiagnosticOptionsObject(String buildingBlockName, ConnectionPath bindery, RemoteCompileObject compileObject, String destHostName){
    	if (compileObject != null && compileObject.getDiagnosticOptions() instanceof XlcRemoteCompileDiagnosticsOptionsObject) {
    		return new XlcRemoteCompileDiagnosticsOptionsObject(buildingBlockName, (XlcRemoteCompileDiagnosticsOptionsObject) compileObject.getDiagnosticOptions());
    	}
    	// don't have a remote object yet so find it or build up defaults.
    	else if (bindery != null) {
    		return new XlcRemoteCompileDiagnosticsOptionsObject(buildingBlockName, bindery, destHostName);
    	}
    	else {
    		return new XlcRemoteCompileDiagnosticsOptionsObject(buildingBlockName, destHostName);
    	}
    }
    
    /**
     * Null for null or non-xlc input, after logging, by the same rule as the other overloads.
     */
    public IRemoteCompileDiagnosticsOptionsObject getRemoteCompileDiagnosticOptionsObject(String buildingBlockName, IRemoteCompileDiagnosticsOptionsObject compileObject){
    	if (compileObject instanceof XlcRemoteCompileDiagnosticsOptionsObject) {
    		return new XlcRemoteCompileDiagnosticsOptionsObject(buildingBlockName, (XlcRemoteCompileDiagnosticsOptionsObject) compileObject);
    	}
    	else {
    		TPFCorePlugin.logError("invalid options:" + buildingBlockName, new Exception());
    		return null;
    	}
    }


    /* (non-Javadoc)
     * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfigurator#getCCompileCommand()
     */
    public String getCCompileCommand() {
        return "xlc";
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfigurator#getCPPCompileCommand()
     */
    public String getCPPCompileCommand() {
        // Differs from the C compile and link commands only in the capital C.
        return "xlC";
    }


    /* (non-Javadoc)
     * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfigurator#getLinkCommand()
     */
    public String getLinkCommand() {
        return "xlc";
    }
    
    /**
     * Same three-step selection, tested against the advanced options of compileObject.
     */
    public IRemoteCompileAdvancedOptionsObject getRemoteCompileAdvancedOptionsObject(String buildingBlockName, ConnectionPath bindery, RemoteCompileObject compileObject, String destHostName){
    	if (compileObject != null && compileObject.getAdvancedOptions() instanceof XlcRemoteCompileAdvancedOptionsObject) {
    		return new XlcRemoteCompileAdvancedOptionsObject(buildingBlockName, (XlcRemoteCompileAdvancedOptionsObject) compileObject.getAdvancedOptions());
    	}
    	// don't have a remote object yet so find it or build up defaults.
    	else if (bindery != null) {
    		return new XlcRemoteCompileAdvancedOptionsObject(buildingBlockName, bindery, destHostName);
    	}
    	else {
    		return new XlcRemoteCompileAdvancedOptionsObject(buildingBlockName, destHostName);
    	}
    }
    
    /**
     * Accepts every system id except the zLinux one; systemId must not be null because equals is
     * called on it.
     */
    public boolean isValidForSystemId(String systemId) {
        if (systemId.equals("com.ibm.etools.zlinux.system"))  { //$NON-NLS-1$
            return false;
        }
        return true;
    }
    
    /**
     * Only the z/OS system id gets a UI; every other id, including zLinux, yields null. systemId
     * must not be null here either.
     */
    public ICompilerConfiguratorUI getUI(String systemId) {
        if (systemId.equals("com.ibm.etools.zos.system")) { //$NON-NLS-1$
            if (configUIForzOS == null) {
                configUIForzOS = new XlcCompilerConfiguratorUI();
            }
            return configUIForzOS; 
        }
        return null;
    }
    
}
