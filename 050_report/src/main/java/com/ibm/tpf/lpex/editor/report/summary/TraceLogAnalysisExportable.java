package com.ibm.tpf.lpex.editor.report.summary;

import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.util.export.ExportDialog;
import com.ibm.tpf.connectionmgr.util.export.ExportableTable;
import com.ibm.tpf.connectionmgr.util.export.IExportable;
import com.ibm.tpf.lpex.editor.report.ReportResources;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

public class TraceLogAnalysisExportable implements IExportable
{
  private ReportSummaryViewPart _reportSummaryViewPart = null;
  
  public TraceLogAnalysisExportable(ReportSummaryViewPart reportSummaryViewPart) {
    _reportSummaryViewPart = reportSummaryViewPart;
  }
  
  public Composite createCustomComposite(Composite parent) {
    return null;
  }

  public FilterGroup getExportDialogFilterGroup() {
    return null;
  }

  public Image getExportDialogImage() {
    return null;
  }

  public String getExportDialogMessage() {
    return ReportResources.EXPORT_CURRENT;
  }

  /**
   * Return the String data to export
   * @param boolean excludeHiddenCols
   * @param String separator
   * @return Vector output
   */
  public Vector<String> getExportText(boolean excludeHiddenCols, String separator) {	  
	// The view part fills both lists in step, so titles.get(i) is the title of tables.get(i).
	List<Table> tables = new ArrayList<Table>();
	List<String> titles = new ArrayList<String>();
	_reportSummaryViewPart.retrieveTables(tables, titles);	// retrieve tables
	
	Vector<String> result = new Vector<String>();
	// retrieve text from each Table
	for(int i=0; i<tables.size();i++){
		// add table title
		addTableTitle(result, titles.get(i), separator);
		
		// add the contents of the table
		addTable(result, tables.get(i), separator);
	}
		
    return result;
  }

  /**
   * Add the contents of the given table to the 
   * vector of results
   * @param Vector result
   * @param Table table
   * @param String separator
   */
  private void addTable(Vector<String> result, Table table, String separator){
	  ExportableTable etable = new ExportableTable(table, "", false);
	  // The caller's excludeHiddenCols flag is not passed on; every table is exported with false.
	  Vector<String> tableText = etable.getExportText(false, separator);
	  result.addAll(tableText);
	  // The separator-only line splits one table from the next in the output.
	  result.add(separator);
  }
  
  /**
   * Add the given title to the results
   * @param Vector result
   * @param String title
   * @param String separator
   */
  private void addTableTitle(Vector<String> result, String title, String separator){
	  result.add(title+separator);
  }
  
  public Shell getShell() {	  
    return _reportSummaryViewPart.getShell();
  }

  public void handleEvent(Event event) {
  }

  public boolean supportsSelectionBasedExport() {
    return false;
  }

public Composite createCustomSelectionComposite(Composite parent, ExportDialog dialog) {
	return null;
}

public String getSeparator() {
	return null;
}

public boolean supportsSeparators() {
	return true;
}

public Composite createCustomSeparatorsComposite(Composite parent,
		ExportDialog dialog) {
	return null;
}

public void updateCustomSelectionComposite(boolean exportSelectedDataOnly, ExportDialog dialog) {
	
}
}
