package com.ibm.tpf.system.codecoverage.trends.ccvs;

import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * Classes to contain the data needed for trend reports from CCVS results files.
 * 
 */
public class CCVSCompareResultsFile {

	/**
	 * Root of the module, object and function tree. Keyed by module name and kept in insertion
	 * order.
	 */
	private LinkedHashMap<String, CCVSCompareModuleRecord> modules;
	
	public CCVSCompareResultsFile()
	{
		modules = new LinkedHashMap<String, CCVSCompareModuleRecord>();
	}
	
	/**
	 * Null records and repeated module names are ignored, so the first record for a name wins. The
	 * module's parent is not set here.
	 */
	public void addModule(CCVSCompareModuleRecord moduleRecord)
	{
		if (moduleRecord!=null){
			String moduleName = moduleRecord.getName();
			//only add a module whose name we have not heard before
			if (!isKnownModule(moduleName)){
				modules.put(moduleName, moduleRecord);
			}
		}
	}
	
	public CCVSCompareModuleRecord getModule(String moduleName)
	{
		CCVSCompareModuleRecord result = null;
		if (moduleName!=null){
			result = modules.get(moduleName);
		}
		return result;
	}
	
	public boolean isKnownModule(String moduleName)
	{
		boolean result = false;
		if (moduleName!=null){
			result = modules.containsKey(moduleName);
		}
		return result;
	}
	
	public Collection<CCVSCompareModuleRecord> getModules()
	{
		return modules.values();
	}
	
}
