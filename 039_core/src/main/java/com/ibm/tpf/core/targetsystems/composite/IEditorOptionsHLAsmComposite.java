package com.ibm.tpf.core.targetsystems.composite;

/**
 * The interface for the editor options building block composite.
 */
public interface IEditorOptionsHLAsmComposite extends IBuildingBlockComposite
{
}
