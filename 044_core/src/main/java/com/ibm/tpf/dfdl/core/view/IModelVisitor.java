/*
 * Double-dispatch callbacks: each model type's accept calls its matching visit method and passes
 * along a caller-supplied argument.
 */
package com.ibm.tpf.dfdl.core.view;

public interface IModelVisitor {
	public void visitTDDTProjectModel(TDDTProjectModel box, Object passAlongArgument);
	public void visitTDDTFolderModel(TDDTFolderModel folder, Object passAlongArgument);
	public void visitTDDTFileModel(TDDTFileModel file, Object passAlongArgument);

}
