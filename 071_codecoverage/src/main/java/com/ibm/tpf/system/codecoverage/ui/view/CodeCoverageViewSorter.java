package com.ibm.tpf.system.codecoverage.ui.view;

import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFile;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileFunctionRecord;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileModuleRecord;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileObjectRecord;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileRecordHeader;
import com.ibm.tpf.system.codecoverage.ccvs.ICCVSResultsFileRecord;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Orders tree elements by a top-level criterion for results files and a second criterion for
 * records. Both can be set at once.
 */
public class CodeCoverageViewSorter extends ViewerSorter 
{
	/**
	 * Sort criteria types supported by the Code Coverage View
	 */
	public enum CodeCoverageViewSorterCriteria 
	{
		MODULE_NAME,
		SIZE_PERCENTAGE,
		SOURCE_PERCENTAGE,
	}
	
	public enum CodeCoverageViewSorterViewCriteria
	{
		SESSION_NAME,
		TIMESTAMP_NAME
	}
	
	/**
	 * Both criteria start null, and then compare returns 0 so the input order is kept.
	 */
	private CodeCoverageViewSorterViewCriteria currentViewCriteria = null;
	
	private CodeCoverageViewSorterCriteria currentCriteria = null;
	
	public CodeCoverageViewSorter()
	{
	}

	public void setSortCriteria(CodeCoverageViewSorterCriteria criteria)
	{
		currentCriteria = criteria;
	}
	
	public CodeCoverageViewSorterCriteria getSortCriteria()
	{
		return currentCriteria;
	}
	
	public void setViewSortCriteria(CodeCoverageViewSorterViewCriteria criteria)
	{
		currentViewCriteria = criteria;
	}
	
	public CodeCoverageViewSorterViewCriteria getViewSortCriteria()
	{
		return currentViewCriteria;
	}
	
	/**
	 * Elements of different types, or with a null name or header, compare as equal (0). Name
	 * comparisons ignore case by uppercasing both sides.
	 */
	public int compare(Viewer viewer, Object e1, Object e2) 
	{
		int result = 0;
		
		//if the sort criteria states to sort by session name
		if (currentViewCriteria == CodeCoverageViewSorterViewCriteria.SESSION_NAME)
		{
			if (e1 instanceof CCVSResultsFile && e2 instanceof CCVSResultsFile)
			{
				String name1 = ((CCVSResultsFile)e1).getSession();
				String name2 = ((CCVSResultsFile)e2).getSession();
				
				//sanity check
				if (name1 != null && name2 != null)
				{
					//result will be a negative number, 0, or a positive number
					//object1 > object2 --> positive number
					//object1 < object2 --> negative number
					//object1 = object2 --> 0 result
					result = name1.toUpperCase().compareTo(name2.toUpperCase());
				}
			} 
		}
		//if the sort criteria states to sort by timestamp name
		else if (currentViewCriteria == CodeCoverageViewSorterViewCriteria.TIMESTAMP_NAME)
		{
			if (e1 instanceof CCVSResultsFile && e2 instanceof CCVSResultsFile)
			{
				String name1 = ((CCVSResultsFile)e1).getTimestampDirName();
				String name2 = ((CCVSResultsFile)e2).getTimestampDirName();
				
				//sanity check
				if (name1 != null && name2 != null)
				{
					//result will be a negative number, 0, or a positive number
					//object1 > object2 --> positive number
					//object1 < object2 --> negative number
					//object1 = object2 --> 0 result
					result = name1.toUpperCase().compareTo(name2.toUpperCase());
				}
			} 
		}
		
		//if the sort criteria states to sort by module name
		if (currentCriteria == CodeCoverageViewSorterCriteria.MODULE_NAME)
		{
			// Only two records of the same kind are compared. A module record and an object record
			// stay unordered relative to each other.
			if (e1 instanceof CCVSResultsFileModuleRecord && e2 instanceof CCVSResultsFileModuleRecord)
			{
				String name1 = ((CCVSResultsFileModuleRecord)e1).getName();
				String name2 = ((CCVSResultsFileModuleRecord)e2).getName();
				
				//sanity check
				if (name1 != null && name2 != null)
				{
					//result will be a negative number, 0, or a positive number
					//object1 > object2 --> positive number
					//object1 < object2 --> negative number
					//object1 = object2 --> 0 result
					result = name1.toUpperCase().compareTo(name2.toUpperCase());
				}
			}
			else if (e1 instanceof CCVSResultsFileObjectRecord && e2 instanceof CCVSResultsFileObjectRecord)
			{
				String name1 = ((CCVSResultsFileObjectRecord)e1).getObjectName();
				String name2 = ((CCVSResultsFileObjectRecord)e2).getObjectName();
				
				//sanity check
				if (name1 != null && name2 != null)
				{
					//result will be a negative number, 0, or a positive number
					//object1 > object2 --> positive number
					//object1 < object2 --> negative number
					//object1 = object2 --> 0 result
					result = name1.toUpperCase().compareTo(name2.toUpperCase());
				}
			}
			else if (e1 instanceof CCVSResultsFileFunctionRecord && e2 instanceof CCVSResultsFileFunctionRecord)
			{
				String name1 = ((CCVSResultsFileFunctionRecord)e1).getFunctionName();
				String name2 = ((CCVSResultsFileFunctionRecord)e2).getFunctionName();
				
				//sanity check
				if (name1 != null && name2 != null)
				{
					//result will be a negative number, 0, or a positive number
					//object1 > object2 --> positive number
					//object1 < object2 --> negative number
					//object1 = object2 --> 0 result
					result = name1.toUpperCase().compareTo(name2.toUpperCase());
				}
			}
		}
		else if (currentCriteria == CodeCoverageViewSorterCriteria.SIZE_PERCENTAGE) //code coverage %
		{
			if (e1 instanceof ICCVSResultsFileRecord && e2 instanceof ICCVSResultsFileRecord)
			{
				ICCVSResultsFileRecord record1 = (ICCVSResultsFileRecord)e1;
				ICCVSResultsFileRecord record2 = (ICCVSResultsFileRecord)e2;

				CCVSResultsFileRecordHeader header1 = record1.getRecordHeader();
				CCVSResultsFileRecordHeader header2 = record2.getRecordHeader();
				
				//sanity check: all should be not null
				if (header1 != null && header2 != null)
				{
					//want to sort greatest to least percentage
					short size1 = header1.getSizePercentage();
					short size2 = header2.getSizePercentage();
					// The shorts are widened to int, so the subtraction cannot overflow. Sizes 80
					// and 30 give 30 - 80 = -50, which puts 80 first, so the order is descending.
					result = size2 - size1;  //size1 > size2 = negative number; size1 < size2 = positive number; size1 = size2 = 0
				}
			}
		}
		else if (currentCriteria == CodeCoverageViewSorterCriteria.SOURCE_PERCENTAGE) //source %
		{
			if (e1 instanceof ICCVSResultsFileRecord && e2 instanceof ICCVSResultsFileRecord)
			{
				ICCVSResultsFileRecord record1 = (ICCVSResultsFileRecord)e1;
				ICCVSResultsFileRecord record2 = (ICCVSResultsFileRecord)e2;

				CCVSResultsFileRecordHeader header1 = record1.getRecordHeader();
				CCVSResultsFileRecordHeader header2 = record2.getRecordHeader();
				
				//sanity check: all should be not null
				if (header1 != null && header2 != null)
				{
					//want to sort greatest to least percentage
					short size1 = header1.getLinePercentage();
					short size2 = header2.getLinePercentage();
					// Same descending order as the size branch, but using the line percentage.
					result = size2 - size1;  //size1 > size2 = negative number; size1 < size2 = positive number; size1 = size2 = 0
				}
			}
		}
		
		return result;
  }
}
