package com.ibm.tpf.ztpf.migration.rules.asm;

/**
 * Register aliases. The position of each alias list in registerEquates is the register number, so
 * the order R0 to R15 must not change.
 */
public class RegisterEquatesUtility {

	private static final String[] R0aliases = { "R0", "RAC", "RG0", "R00" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	private static final String[] R1aliases = { "R1", "RG1", "R01" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	private static final String[] R2aliases = { "R2", "RGA", "RG2", "R02" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	private static final String[] R3aliases = { "R3", "RGB", "RG3", "R03" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	private static final String[] R4aliases = { "R4", "RGC", "RG4", "R04" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	private static final String[] R5aliases = { "R5", "RGD", "RG5", "R05" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	private static final String[] R6aliases = { "R6", "RGE", "RG6", "R06" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	private static final String[] R7aliases = { "R7", "RGF", "RG7", "R07" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	private static final String[] R8aliases = { "R8", "RAP", "RG8", "R08" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	private static final String[] R9aliases = { "R9", "REB", "RG9", "R09" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	private static final String[] R10aliases = { "R10", "RLA" }; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String[] R11aliases = { "R11", "RLB" }; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String[] R12aliases = { "R12", "RLC" }; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String[] R13aliases = { "R13", "RLD" }; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String[] R14aliases = { "R14", "RDA" }; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String[] R15aliases = { "R15", "RDB" }; //$NON-NLS-1$ //$NON-NLS-2$
	
	private static final String[][] registerEquates = { 
		R0aliases, R1aliases, R2aliases, R3aliases, 
		R4aliases, R5aliases, R6aliases, R7aliases,
		R8aliases, R9aliases, R10aliases, R11aliases,
		R12aliases, R13aliases, R14aliases, R15aliases
	};

	/**
	 * 
	 * @param regNumber register number, 0-15
	 * @param regName		register name
	 * @return	true if regName is equivalent to register regNumber
	 */
	public static boolean isEquivalentToRegister( int regNumber, String regName ){
	
		if ( regName == null ){
			return false;
		}
		if ( regNumber < 0 || regNumber > 15 ){
			return false;
		}
		regName = regName.trim();
		
		String[] equates = registerEquates[regNumber];
		for ( int i = 0; i < equates.length; i++ ){
			// This comparison ignores case, as getEquivalentRegisterNumber does.
			// For example, "rac" maps to 0 there and is equivalent to register 0 here.
			if ( regName.equalsIgnoreCase( equates[i] ) ){
				return true;
			}
		}
		
		return false;
		
	}
	
	/**
	 * 
	 * @param regName register name
	 * @return the register # that it is equivalent to, -1 for none.
	 */
	public static int getEquivalentRegisterNumber( String regName ){
		if ( regName == null ){
			return -1;
		}
		regName = regName.trim();
		for ( int i = 0; i < registerEquates.length; i++ ){
			String[] currentEquates = registerEquates[i];
			for ( int j = 0; j < currentEquates.length; j++ ){
				// Returns the first list containing the name. Each alias appears in exactly one
				// list, so the result is unique.
				if ( regName.equalsIgnoreCase( currentEquates[j] ) ){
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * 
	 * @param regNumber	register number, 0-15
	 * @return	all aliases by which a register can be known
	 */
	public static String[] getAllRegisterAliases( int regNumber ){
		if ( regNumber < 0 || regNumber > 15 ){
			return new String[0];
		}
		// Returns the shared static array itself. Any change a caller makes to it alters lookups
		// for every later caller.
		return registerEquates[regNumber];
	}

}
