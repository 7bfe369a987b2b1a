package com.ibm.tpf.subsystem.debug.custom.reg;

import java.util.Vector;

import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.model.IProperty;
import org.eclipse.rse.core.model.IPropertySet;

/**
 * Utility class operating on Custom Debug Registration 
 */
public class CustomDebugRegUtil {

    
    /**
     * This method returns (if any) the Custom DR definition saved 
     * as a property set of the given filter
     * @param systemFilter the runtime filter from which to extract the Custom DR definition
     * @return CustomDebugRegistration the Custom DR definition or null
     */
    public static CustomDebugRegistration getPersistedCustomRegForFilter(ISystemFilter systemFilter)
    {
    	CustomDebugRegistration customReg = null;
    	
    	try
    	{
    		// Expected layout: set CUSTOM_REG with properties CUSTOM_REG_ID and CUSTOM_REG_NAME,
    		// and a child set CUSTOM_REG_PARAMS whose sets are named CUSTOM_REG_PARAM plus one
    		// separator character and an index.
    		IPropertySet set = systemFilter.getPropertySet("CUSTOM_REG");
    		if (set != null)
    		{
    			IProperty idProperty = set.getProperty("CUSTOM_REG_ID");
    			IProperty nameProperty = set.getProperty("CUSTOM_REG_NAME");
    			if (idProperty != null &&  nameProperty != null)
    			{
    				// we have a custom Debug Reg ID and name: initiate the corresponding CustomDebugRegistration object
    				customReg = new CustomDebugRegistration();
    				// A non-numeric ID is caught by the outer handler and makes the whole result
    				// null.
    				customReg.setId(Integer.parseInt(idProperty.getValue()));
    				customReg.setName(nameProperty.getValue());

    				// now look for the parameters property set
    				IPropertySet paramsPropSet = set.getPropertySet("CUSTOM_REG_PARAMS");

    				// get the array of registration parameters
                    IPropertySet[] paramPropSets = paramsPropSet.getPropertySets();

                    // create a vector to hold the Custom DR definition parameters
                    Vector<CustomDebugRegistrationParameter> parameters = new Vector<CustomDebugRegistrationParameter>(paramPropSets.length);
    				
    				for (int i=0; i<paramPropSets.length; i++)
    				{
    					IPropertySet paramPropSet = paramPropSets[i];

    					String paramIndex = paramPropSet.getName();
    					
    					if (paramIndex.startsWith("CUSTOM_REG_PARAM"))
    					{
    						try
    						{
	    						// retrieve the parameter's index (used to order parameters)
    							int pIndex = Integer.parseInt(paramIndex.substring("CUSTOM_REG_PARAM".length()+1));
								IProperty paramNameProperty = paramPropSet.getProperty("CUSTOM_REG_PARAM_NAME");
								IProperty paramValueProperty = paramPropSet.getProperty("CUSTOM_REG_PARAM_VALUE");
		    					// Vector.add(index, element) needs the index to be at most the
		    					// current size, so each index must already be reachable when its
		    					// set is read; the resulting ArrayIndexOutOfBoundsException is not
		    					// caught here. A missing name or value skips the parameter.
		    					if (paramNameProperty != null && paramValueProperty != null)
		    					{
		    						// we have a param name and value define a custom reg parameter
		    						String paramName = paramNameProperty.getValue();
		    						String paramValue = paramValueProperty.getValue();
			        		
		    						// add it to the vector
		    						parameters.add(pIndex, new CustomDebugRegistrationParameter(paramName, paramValue));
		    					}
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
    					}
    				}
    				
    				// set the vector of parameters into the CustomDebugRegistration object
    				customReg.setParameters(parameters);		
    			}
            	
    		}
    	}
    	catch (NumberFormatException e)
    	{
    		customReg = null;
    	}
    			    	
     	return customReg;
    }
}
