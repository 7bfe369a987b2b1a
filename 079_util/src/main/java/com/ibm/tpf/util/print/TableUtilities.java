/*
 * Turns an SWT table into a grid of padded strings for text printing. Callers first call
 * getTableEntries, which reads each row in on-screen column order, skips zero-width or disposed
 * columns and records the widest cell of each printed column in the caller's lengths list.
 * getTableHeaders reads the headers of the same columns. justify then widens lengths to fit the
 * headers and pads every cell and header in place, so lengths, rows and headers must all come from
 * the same table state.
 */
package com.ibm.tpf.util.print;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class TableUtilities
{

   /**
    * get a listing of all of the entries, in order of column ordering, with visible columns 
    * @param table
    * @param lengths - modified by this method
    * @return the entries of the table in a grid format according to the visible columns and orders
    */
   public static List<List<String>> getTableEntries(Table table, List<Integer> lengths)
   {
      TableItem[] items = table.getItems();
      
      List<List<String>> result = new ArrayList<List<String>>();
      // Lengths is reused output: clearing it keeps widths from an earlier call out of this
      // table's maxima.
      lengths.clear();

      for (int i = 0; i < items.length; ++i)
      {
         result.add(getItemList(items[i], table, lengths));
      }

      return result;
   }

   /**
    * Reads one row, so that entry i of the result lines up with index i in lengths. The first row
    * grows lengths and later rows keep the maximum; for example, column texts "ab" then "abcd"
    * leave 4.
    */
   private static List<String> getItemList(TableItem tableItem, Table table, List<Integer> lengths)
   {
      int[] order = table.getColumnOrder();
      TableColumn[] columns = table.getColumns();
      List<String> result = new ArrayList<String>();
      for (int i = 0; i < columns.length; ++i)
      {
         // order maps display position to creation index, so cells come out in the order the user
         // arranged the columns.
         int index = order[i];
         if (columns[index].getWidth() <= 0 || columns[index].isDisposed())
         {
            continue;
         }
         String text = tableItem.getText(index);
         result.add(text);
         if (lengths.size() < result.size())
         {
            lengths.add(text.length());
         }
         else
         {
            lengths.set(result.size() -1, Math.max(lengths.get(result.size() -1), text.length()));
         }
      }
      return result;
   }

   public static List<String> getTableHeaders(Table table)
   {
      List<String> result = new ArrayList<String>();
      for (TableColumn column : getVisibleColumns(table))
      {
         result.add(column.getText());
      }
      return result;
   }

   /**
    * The columns in display order, leaving out zero-width columns, as the rows and headers do.
    */
   private static List<TableColumn> getVisibleColumns(Table table)
   {
      TableColumn[] columns = table.getColumns();
      int[] order = table.getColumnOrder();
      List<TableColumn> visible = new ArrayList<TableColumn>();
      for (int index : order)
      {
         if (columns[index].getWidth() <= 0 || columns[index].isDisposed())
         {
            continue;
         }
         visible.add(columns[index]);
      }
      return visible;
   }

   /**
    * Pads headers and rows in place. Index i of a row, of headers, of lengths and of the visible
    * list all refer to the same column, because each is built with the same width-and-disposal
    * filter and the same order. Each padded cell is lengths + 1 wide, which leaves room for a
    * separating space.
    */
   public static void justify(List<List<String>> tableEntries, List<String> headers, List<Integer> lengths, Table table)
   {
      List<TableColumn> visible = getVisibleColumns(table);
      if (headers != null)
      {
         for (int i = 0; i < headers.size(); ++i)
         {
            // With no rows, lengths is still empty, so header widths are added rather than merged.
            if (lengths.size() <= i)
            {
               lengths.add(headers.get(i).length());
            }
            else
            {
               lengths.set(i, Math.max(lengths.get(i), headers.get(i).length()));
            }
            headers.set(i, justify(headers.get(i), lengths.get(i) + 1, getTableColumnJustification(visible.get(i))));
         }
      }
      for( List<String> row: tableEntries)
      {
         for (int i = 0; i < row.size(); ++i)
         {
            row.set(i, justify(row.get(i),(lengths.get(i) + 1), getTableColumnJustification(visible.get(i))));
         }
      }
   }

   /**
    * Maps the column's style bits to a padding mode; a style with neither the LEFT nor the CENTER
    * bit pads as right-aligned.
    */
   private static int getTableColumnJustification(TableColumn tableColumn)
   {
      int style = tableColumn.getStyle();
      if((style & SWT.LEFT) > 0)
      {
         return SWT.LEFT;
      }
      if((style & SWT.CENTER) > 0)
      {
         return SWT.LEFT;
      }
      return SWT.RIGHT;
   }

   /**
    * Pads text to length. Right mode: "42" with length 6 gets three leading spaces to reach 5,
    * then one trailing space, giving "   42 ". Left mode appends spaces until length is reached.
    * Text already at full width gets nothing added, except the trailing space in right mode.
    */
   private static String justify(String text, int length, int justification)
   {
      StringBuilder result = new StringBuilder(text);
      if (justification == SWT.RIGHT)
      {
         while (result.length() < length - 1)
         {
            result.insert(0, ' ');
         }
         // right justification of 1 char
         result.append(' ');
      }
      else if (justification == SWT.LEFT)
      {
         while (result.length() < length)
         {
            result.append(' ');
         }
      }
      else if (justification == SWT.CENTER)
      {
         boolean front = true;
         while (result.length() < length)
         {
            if (front)
            {
               result.insert(0, ' ');
            }
            else
            {
               result.append(' ');
            }
            front = !front;
         }
      }
      return result.toString();
   }
}
