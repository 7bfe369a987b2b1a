package com.ibm.tpf.lpex.editor;

/**
 * Marker interface for parsers whose content assist templates are indented.
 */
public interface IIndentTemplateParser {}
