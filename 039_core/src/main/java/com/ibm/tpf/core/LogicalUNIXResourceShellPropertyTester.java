/*
 * Property tester whose answer depends on the receiver's kind and on the expected value.
 */
package com.ibm.tpf.core;

import com.ibm.etools.remote.project.common.filters.ILogicalFilter;
import com.ibm.tpf.core.model.TPFFolder;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

public class LogicalUNIXResourceShellPropertyTester extends PropertyTester {
  public static final String PROPERTY_SHELLS_ENABLED = "shellsEnabled"; //$NON-NLS-1$

  public LogicalUNIXResourceShellPropertyTester() {
  }

  public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
    boolean test = ((Boolean)expectedValue).booleanValue();
    
    if (receiver != null) {
      if (receiver instanceof ILogicalFilter) {
        ILogicalFilter filterRef = (ILogicalFilter)receiver;
        if (property.equals(PROPERTY_SHELLS_ENABLED)) {
          String type = filterRef.getSystemResourceType();
          // For shellsEnabled, only a uss filter tested against true gives true; any other type or
          // expectation gives false.
          if ((type.equals("uss")) && (test == true)) { //$NON-NLS-1$
            return true;
          }
          else {
            return false;
          }
        }
      } else if (receiver instanceof TPFFolder) {
        TPFFolder fld = (TPFFolder) receiver;
        IRemoteFile rf = fld.getBaseIRemoteFile();
        // Folders ignore the property and the expected value: the answer is true whenever a
        // backing remote file exists.
        if (rf != null)
        {
           return true;
        }
        else {
          return false;
        }
      }
    }


    // Anything else, including a filter asked about another property, returns the negation of
    // expectedValue, so it is false when true was expected.
    return !test;
  }
}
