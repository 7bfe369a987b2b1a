package com.ibm.tpf.subsystem.debug.custom.reg;

import com.ibm.tpf.subsystem.debug.session.ui.Messages;

import java.util.Iterator;
import java.util.Vector;

/**
 * This class represents the definition of a Custom Debug Registration
 * which is made up of an id, a name, and an array of the expected
 * parameters if any. The parameter labels are hard coded in the XML
 * file that define the Custom Debug Registrations, while parameter
 * values will be defined at runtime
 */
public class CustomDebugRegistration
{

    // Unique ID for the Custom Registration
    private int id = -1;
    // A name to be used in UI
    private String name = "";
    // An array of custom parameters
    private Vector<CustomDebugRegistrationParameter> parameters = new Vector<CustomDebugRegistrationParameter>();

    /**
     * Constructor
     */
    public CustomDebugRegistration()
    {
    }

    /**
     * Constructor
     */
    public CustomDebugRegistration(int id, String name, Vector<CustomDebugRegistrationParameter> parameters)
    {
        // The given vector is kept as is, not copied, so later changes made by the caller show up
        // here.
        this.id = id;
        this.name = name;
        this.parameters = parameters;
    }

    /**
     * @return the id
     */
    public int getId()
    {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id)
    {
        this.id = id;
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return the parameters
     */
    public Vector<CustomDebugRegistrationParameter> getParameters()
    {
        return parameters;
    }

    /**
     * @param parameters the parameters to set
     */
    public void setParameters(Vector<CustomDebugRegistrationParameter> parameters)
    {
        this.parameters = parameters;
    }

	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result
				+ ((parameters == null) ? 0 : parameters.hashCode());
		return result;
	}

	public boolean equals(Object obj) {
		// Default equality compares parameters but leaves their values out; definitions loaded
		// from XML carry null values.
		return equals(obj, false, true);
	}
	
	/**
	 * Two CustomDebugRegistration are considered equal if their ID and name are the same, and if they
	 * have the same number of parameters (optionally also the same parameters, if countParamsOnly
	 * is set to false).
	 * @param obj The object for which equality should be tested
	 * @param countParamsOnly indicates whether only the parameter count should be compared
	 * @param skipParamValues indicates whether parameter values should be skipped when comparing parameters
	 * @return true if both registrations are considered equal
	 */
	public boolean equals(Object obj, boolean countParamsOnly, boolean skipParamValues) {
		boolean isEqual = true;
		if (obj instanceof CustomDebugRegistration)
		{
			CustomDebugRegistration that = (CustomDebugRegistration)obj;
			if (id != that.getId()) {
				isEqual = false;
			} else if (!name.equals(that.getName())) {
				isEqual = false;
			} else {
				Vector<CustomDebugRegistrationParameter> thatParams = that.getParameters();
				// A different parameter count alone makes the registrations unequal, even when
				// countParamsOnly is true.
				if (parameters.size() != thatParams.size()) {
					isEqual = false;
				}
				else if (!countParamsOnly) {
					// Parameters are matched by position, so the same parameters in another order
					// are unequal.
					for (int i = 0; i < parameters.size(); i++) {
						CustomDebugRegistrationParameter thisParam = parameters.elementAt(i);
						CustomDebugRegistrationParameter thatParam = thatParams.elementAt(i);
						if (!thisParam.equals(thatParam, skipParamValues)) {
							isEqual = false;
							break;
						}
					}
				}
			}
		} else {
			isEqual = false;
		}
		return isEqual;
	}

	/**
	 * Labels come from the Messages bundle. The parameter section appears only when there is at
	 * least one parameter, each on its own line after two tabs as "name: value"; a null value
	 * prints as "null".
	 */
	public String toString() {
		StringBuffer s = new StringBuffer();
		
		s.append(Messages.getString("CustomDebugRegistration.custom.debug.reg.info"));  //$NON-NLS-1$
		s.append(Messages.getString("CustomDebugRegistration.id")); //$NON-NLS-1$
		s.append(id);
		s.append(Messages.getString("CustomDebugRegistration.name"));  //$NON-NLS-1$
		s.append(name);
		if (parameters != null && parameters.size() > 0)
		{
			s.append(Messages.getString("CustomDebugRegistration.parameters"));  //$NON-NLS-1$
			
			for (Iterator iterator = parameters.iterator(); iterator.hasNext();) {
				CustomDebugRegistrationParameter param = (CustomDebugRegistrationParameter) iterator.next();
				s.append("\n");  //$NON-NLS-1$
				s.append("\t\t");  //$NON-NLS-1$
				s.append(param.getParamName());
				s.append(": ");  //$NON-NLS-1$
				s.append(param.getParamValue());
			}
			
		}
		
		return s.toString();
	}
}
