package com.ibm.tpf.util.userid;

/**
 * Marks the password management actions of the TPF toolkit. It declares no members.
 */
public interface ITPFPassWordConstants
{
}
