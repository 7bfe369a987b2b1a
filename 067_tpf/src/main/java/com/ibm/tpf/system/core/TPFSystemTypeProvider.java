/*
 * Hands RSE a one-element array holding a new TPF system type for registration.
 */
package com.ibm.tpf.system.core;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.IRSESystemTypeProvider;

public class TPFSystemTypeProvider implements IRSESystemTypeProvider {
    
    public IRSESystemType[] getSystemTypesForRegistration() {
        // Each call builds a new instance rather than reusing one.
        return new IRSESystemType[] {
            new TPFSystemType()
        };
    }
    
}
