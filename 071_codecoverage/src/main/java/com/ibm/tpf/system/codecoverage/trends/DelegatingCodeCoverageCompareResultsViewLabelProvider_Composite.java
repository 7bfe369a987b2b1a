package com.ibm.tpf.system.codecoverage.trends;

import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.ViewerCell;

/**
 * Delegating label provider for the composite view
 */
public class DelegatingCodeCoverageCompareResultsViewLabelProvider_Composite extends DelegatingStyledCellLabelProvider
{

  private CodeCoverageCompareResultsViewLabelProvider_Composite labelProvider = null;

  /**
   * Constructor
   * 
   * @param styleProvider
   *          The style label provider
   */
  public DelegatingCodeCoverageCompareResultsViewLabelProvider_Composite(IStyledLabelProvider styleProvider)
  {
    super(styleProvider);
    // The cast requires the style provider to be the composite label provider; any other type
    // fails at construction with a ClassCastException.
    labelProvider = (CodeCoverageCompareResultsViewLabelProvider_Composite)styleProvider;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider#update(org.eclipse
   * .jface.viewers.ViewerCell)
   */
  @Override
  public void update(ViewerCell cell)
  {
    
    if(cell != null){
      int column = cell.getColumnIndex(); 
      Object element = cell.getElement();
      
      if(column > 0){
        String text = labelProvider.getColumnText(element, column);
        StyledString styledText = labelProvider.getStyledText(text);
        text = styledText.toString();
        cell.setText(""); // blank out the text before customizing the cell
        
        // Columns 1 and numSessions+1 start the size and source groups. They drop style ranges,
        // and any leading '+' is removed. For example, with 3 sessions these are columns 1 and 4.
        if(column != 1 && column != labelProvider.getNumSessions() + 1)
        {
          // keep the style ranges for every column except the first one of the size and source groups
          cell.setStyleRanges(styledText.getStyleRanges());
        }
        else if((column == 1 || column == labelProvider.getNumSessions() + 1) && text.startsWith("+"))
        {
          // the first column of a group has a '+' in the text. Just take it out
          text = text.substring(1);
        }
        
        int highlightColumn = labelProvider.getHighlightColumn();
        if( highlightColumn >= 0 )
        {
          // highlight the selected session in both the size and the source group;
          // all other columns get the default background
          if( (column == ++highlightColumn) || ( column == (highlightColumn + labelProvider.getNumSessions())))
          {
            cell.setBackground(labelProvider.getHighlightColumnBackground());
          }
          else
          {
            // The background is cleared explicitly so that a previous highlight does not stay on
            // the reused item.
            cell.setBackground(null);
          }
        }
        else
        {
          cell.setBackground(null);
        }
        
        cell.setText(text);
        cell.setImage(labelProvider.getColumnImage(element, column));
        return;
      }
    }
    // the first column and null cells use the default behaviour
    super.update(cell);
  }

}
