package com.ibm.tpf.lpex.tpfhlasm;

import java.util.List;

/**
 * Interface for accessing HLASM specific structures
 */
public interface IHLAsmSPMExtension
{
    /**
     * Returns the nesting groups
     * @return Array of nesting group Strings
     */
    String[] getNestingGroups();
    
    /**
     * Returns the matching token for a specific token.
     * For example 'else' token has 'endif' matching token.
     * 
     * @param token
     * @return the token matching the given token
     */
    String getMatchingToken(String token);
    
    /**
     * Returns a list of starting tokens for a given ending token. This is 
     * opposite of getMatchingToken
     * 
     * @param token
     * @return the starting tokens matching the given token
     */
    List<String> getMatchingStartToken(String token);
    
    /**
     * Returns true if the given token could be an intermediate token for the nesting level
     * @param token
     * @return true if the token is an intermediate token
     */
    boolean isIntermediateToken(String token);
}
