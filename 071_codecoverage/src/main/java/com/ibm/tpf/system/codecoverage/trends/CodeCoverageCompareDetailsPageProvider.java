package com.ibm.tpf.system.codecoverage.trends;

import org.eclipse.ui.forms.IDetailsPage;
import org.eclipse.ui.forms.IDetailsPageProvider;

/**
 * Maps every master selection to the single key "foo" and builds a new
 * CodeCoverageCompareDetailsPage for that key, with null for any other.
 */
public class CodeCoverageCompareDetailsPageProvider implements IDetailsPageProvider {

	@Override
	public IDetailsPage getPage(Object key) 
	{
		IDetailsPage result = null;
		
		// A key that is not a String throws ClassCastException here.
		String keyStr = (String) key;
		
		if (keyStr.equals("foo"))
		{
			result =  new CodeCoverageCompareDetailsPage();
		}
		
		return result;
	}

	@Override
	public Object getPageKey(Object object) 
	{
		return "foo";
	}

}
