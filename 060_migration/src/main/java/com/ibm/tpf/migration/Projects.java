/*
 * Models one project being migrated: its working directory, an ordered list of named filters of
 * files, each filter's build list, and project- and file-level build and configuration options,
 * all written out as XML elements through MigrateHelper. Every constructed project adds itself to
 * the static projectList. Paths may name a host in the form "\\host\path"; File and
 * SetWorkingDirectory split that into host and slash path, mark the connection "Mounted" when the
 * path starts with '/' and "Local" otherwise, and look up a userid. ResolveBuildList numbers the
 * build-list files, so it has to run before BuildFilterXMLTree for build-list entries to be
 * written; BuildProjectXMLTree gathers the unique hosts itself.
 */
package com.ibm.tpf.migration;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Element;

public class Projects
{
	/**
	 * Constructing a project has a global side effect: it is appended to the static projectList,
	 * and this class never removes entries from it.
	 */
	public Projects(String pname)
	{
		super();

		projectName = pname;

		projectList.add(this);
	}

	/**
	 * Ordered collection of filters; this order fixes the order in which ResolveBuildList numbers
	 * build-list entries and the indexes that BuildFilterXMLTree and filterName take.
	 */
	public class FilterList
	{
		/**
		 * A named filter holding File entries and, separately, the raw fully qualified names of
		 * its build list; resolveBuildList reconciles the two.
		 */
		public class Filter
		{
			public Filter(String fname)
			{
				super();
				
				setFilterName(fname);
			}
			public Filter()
			{
				super();
			}

			public void setFilterName(String name)
			{
				filterName = name;
			}
			public String filterName()
			{
				return ( filterName );
			}
			/**
			 * Exact, case-sensitive comparison of the whole name.
			 */
			public boolean match(String filename)
			{
				boolean				rtn = false;
				
				if ( ( filename.equals(filterName) ) )
				{
					rtn = true;
				}
				
				return ( rtn );
			}
			public void addFile(File file)
			{
				files.add(file);
			}
			
			//	For each name in the build list
			//		If name is NOT blank
			//			If a file with the same name exists in this filter
			//				do nothing
			//			else
			//				add a new entry to the filter
			//			give the file the next build list ordinal
			
			public long resolveBuildList(long ordinal)
			{
				// Takes the next free ordinal and returns the one after the last it assigned, so
				// callers can chain filters: with ordinal 3 and build list {"/a/x.c", "",
				// "/a/y.c"} the two files get 3 and 4 and 5 is returned, the blank name using no
				// number.
				String				f;
				Iterator<String>	buildListIT;
				File				f2;
				Iterator<File>		filesIt;
				boolean				inThisFilter;
				
				//	For each name in the build list
				
				buildListIT = buildList.iterator();
				
				while ( ( buildListIT.hasNext() ) )
				{
					f = buildListIT.next();
					
//					f is the fullyQualified.filename so it might have a path
					
					//	If name is NOT blank
					
					if ( ( !f.equals("") ) )
					{
						//	See if it is in this filter
						
						inThisFilter = false;
						
						f2 = null;
						// File.match rejects files that already have an ordinal, so a name listed
						// twice gets a second File entry with its own number rather than
						// renumbering the first.
						filesIt = files.iterator();
						
						while ( ( filesIt.hasNext() ) )
						{
							f2 = filesIt.next();
							
							// Files with a blank name are never candidates.
							if ( ( !f2.fileName.equals("") ) )
							{
								if ( ( f2.match(f) ) )
								{
									inThisFilter = true;
									break;
								}
							}
						}
						
						//	If a file with the same name exists in this filter
						
						if ( ( inThisFilter ) )
						{
							//	do nothing
						}
						else
						{
							//	Add the file to the end of this filter.
							
							f2 = new File(f,false);
							
							// Files added here come only from the build list: addToFilterList is
							// false, so BuildFilterXMLTree writes no filter string for them but
							// still writes their build-list entry. The name must contain '/',
							// because the File constructor splits on it.
							files.add(f2);
						}
						
						//	Tell this file that it is on a build list.
						//	This step is done for both the found (inThisFilter) and
						//	not found (!inThisFilter) conditions.

						f2.buildListOrdinal = ordinal;
						ordinal = ordinal + 1;
					}
					
				}
				
				return (ordinal);
			}
			
			public String		filterName = new String("");
			public ArrayList	files = new ArrayList(1024);
			/**
			 * Fully qualified names as "path/name"; blank entries are ignored by resolveBuildList.
			 */
			public ArrayList	buildList = new ArrayList(1024);
		}

//		Simple methods about the whole filter list

		public void addFilter(String fname)
		{
			filterList.add( new Filter(fname) );
		}
		public void addFilter(Filter filter)
		{
			filterList.add( filter );
		}
		
		/**
		 * Linear, case-sensitive search by name; the first match wins and a missing filter is
		 * appended at the end, so repeated calls with one name return the same Filter.
		 */
		public Filter findOrCreateFilter(String fname)
		{
			Iterator<Filter>	filterIt;
			Filter				f = null;
			boolean				found;
			
			filterIt = filterList.iterator();
			
			found = false;
			
			while ( ( filterIt.hasNext() ) )
			{
				f = filterIt.next();
				
				if ( ( f.filterName.equals(fname) ) )
				{
					found = true;
					break;
				}
			}

			if ( ( !found ) )
			{
				f = new Filter(fname);
				
				addFilter(f);
			}
			
			return ( f );
		}
		
		public ArrayList	filterList = new ArrayList(64);
	}

	/**
	 * One file of a filter. buildListOrdinal stays -1 until resolveBuildList numbers it, and only
	 * numbered files get a build-list entry.
	 */
	public class File
	{
		public File(String pfileName, String ppath, boolean bin)
		{
			super();

			setFileNameAndPath(pfileName,ppath,bin);
		}
		/**
		 * Splits at the last '/': "/usr/tpf/lib/a.asm" gives path "/usr/tpf/lib" and name "a.asm".
		 * A name without '/' makes substring(0,-1) throw StringIndexOutOfBoundsException. Files
		 * built this way are never marked binary.
		 */
		public File(String fullyQualifiedName, boolean addToFilterList)
		{
			super();
						
			//	Split off the filename
			//	Split off the path
			
			int				lastSlashIndex;
			String			path;
			String			name;
			
			lastSlashIndex = fullyQualifiedName.lastIndexOf('/');
			
			path = fullyQualifiedName.substring(0,lastSlashIndex);
			name = fullyQualifiedName.substring(lastSlashIndex+1);
			
			setFileNameAndPath(name,path,false);
			
			this.addToFilterList = addToFilterList;
		}
		public File()
		{
			super();
		}
		
		/**
		 * Keeps ppath unchanged in fullyQualifiedPath, which match uses, and derives filePath,
		 * hostName, conntype and userid from it.
		 */
		public void setFileNameAndPath(String pfileName, String ppath, boolean bin)
		{
			int				pathStart;
			
			this.fileName = pfileName;
			this.fullyQualifiedPath = ppath;
			this.binary = bin;
			
			// Two leading backslashes mean a host follows: "\\host5\/usr/tpf" gives pathStart 7,
			// hostName "host5" and, once the "\/" prefix is dropped, filePath "/usr/tpf".
			if ( ( ppath.startsWith("\\\\") ) )
			{
				pathStart = ppath.indexOf('\\',2);
				
				// pathStart is -1 when no backslash follows the host and 2 when the host is empty;
				// then filePath and hostName keep their previous values, empty strings for a new
				// File.
				if ( ( pathStart > 2 ) )
				{
					this.filePath = ppath.substring(pathStart);
					
					/*
					i.e. a Unix path may be given as \/usr/tpf/lib/...
					 */
					if ( ( this.filePath.startsWith("\\/") ) )
					{
						this.filePath = this.filePath.substring(this.filePath.indexOf("/", 1));
					}
					
					this.hostName = ppath.substring(2,pathStart);
				}
				else
				{
					//	the path is invalid, because it has no folder
					//	after the host name.
				}
			}
			else
			{
				this.filePath = ppath;
				this.hostName = new String("");
			}

			// A backslash path becomes a slash path, e.g. "\dir\sub" to "/dir/sub", so any host
			// path with a folder ends up "Mounted" below.
			if (filePath.startsWith("\\")) {
				filePath = filePath.replace('\\', '/');
			}
			
			if ( ( this.filePath.startsWith("/") ) )
			{
	      		this.conntype = "Mounted";
			}
	      	else
	      	{
	      		this.conntype = "Local";
	      	}
			
			// The userid changes only when the lookup returns non-null; otherwise the earlier
			// value stays, empty for a new File.
			String newUserid = UserInfoTpfParser.FindBestUseridMatchForHostAndPath(this.hostName, filePath);
			if (newUserid != null) {
				this.userid = newUserid;
			}
		}
		public boolean match(String fullname)
		{
			boolean					rtn = false;
			
			// A file matches at most one build-list name, since it is numbered right after
			// matching; the name is rebuilt as fullyQualifiedPath + "/" + fileName and compared
			// case-sensitively.
			if ( ( this.buildListOrdinal < 0 ) )
			{
				
				if ( ( fullname.equals( (this.fullyQualifiedPath + "/" + this.fileName ) ) ) )
				{
					rtn = true;
				}
			}
			else
			{
				//	this file has already been matched once
			}
			
			return ( rtn );
		}
		
		public String		fullyQualifiedPath = new String("");
		public String		fileName = new String("");
		public String		filePath = new String("");
		public String		userid = new String("");
		public String		hostName = new String("");
		public String		conntype = new String("");
			
		public boolean		binary = false;
		/**
		 * When false, BuildFilterXMLTree writes no filter string for the file; resolveBuildList
		 * creates its files with false.
		 */
		public boolean		addToFilterList = true;
		public String		jclOutputLocation = new String("");
		
		/**
		 * Optional per-file options; when set, BuildFilterXMLTree overwrites their identity fields
		 * with this file's before writing them.
		 */
		public BuildOptions bo = null;
		public ConfigProperties cp = null;
		
		public long			buildListOrdinal = -1;
	}

	/**
	 * Same host and path split as File.setFileNameAndPath, applied to the project's working
	 * directory. A leading "\\" with no later backslash makes substring(2,-1) throw; for other
	 * paths host stays as it was.
	 */
	public void SetWorkingDirectory(String workingDir)
	{
		if ( ( workingDir.startsWith("\\\\") ) )
		{
			int dblbackslash = workingDir.indexOf("\\",2);
			
			this.host = workingDir.substring(2,dblbackslash);
			
			this.path = workingDir.substring(dblbackslash);
			
			/*
			i.e. a Unix path may be given as \/usr/tpf/lib/...
			 */
			if ( ( this.path.startsWith("\\/") ) )
			{
				this.path = this.path.substring(this.path.indexOf("/", 1));
			}
		}
		else
		{
			this.path = workingDir;
		}
		
		if (this.path.startsWith("\\")) {
			this.path = this.path.replace('\\', '/');
		}
		
		if ( ( this.path.startsWith("/") ) )
		{
      		this.conntype = "Mounted";
		}
      	else
      	{
      		this.conntype = "Local";
      	}
      	
		String newUserid = UserInfoTpfParser.FindBestUseridMatchForHostAndPath(this.host, this.path);
		if (newUserid != null) {
			this.userid = newUserid;
		}
	}

	public void BuildProjectXMLTree(Element tpfTree)
	{		
//		Collect the hosts of all files first, because the project level
//		build options are written once per host.

		BuildUniqueHostList();

		// path is null until SetWorkingDirectory runs, so the working-directory entity is written
		// only after that call.
		if ( ( this.path != null ) )
		{
			
Element d;
d = MigrateHelper.CreateNewElementEntityID(tpfTree,"com.ibm.tpf.core.project.remote.working.dir");

MigrateHelper.CreateNewElementItemValue(d, "type", new StringBuffer(conntype));

//host
MigrateHelper.CreateNewElementItemValue(d, "host",  new StringBuffer(this.host));
			
//userid
MigrateHelper.CreateNewElementItemValue(d, "userid", new StringBuffer(this.userid));
			
//path
MigrateHelper.CreateNewElementItemValue(d,"path", new StringBuffer(this.path));

//filter
MigrateHelper.CreateNewElementItemValue(d,"filter", new StringBuffer("*"));
		}
			
		// Project-level options are written per unique host, all assemble options first and then
		// the C groups host by host; uniqueHosts holds at least the "null" placeholder, so each
		// loop runs at least once.
		bo.project = true;
		bo.assembleButtonLevel = "PROJECT";
		bo.cButtonLevel = "PROJECT";
			
		Iterator <String> hostIt = uniqueHosts.iterator();
		while ( ( hostIt.hasNext() ) )
		{
			bo.hostname = hostIt.next();
			
			bo.BuildAssemble(tpfTree);
		}
		
	    hostIt = uniqueHosts.iterator();
	    while ( ( hostIt.hasNext() ) )
	    {
	    	bo.hostname = hostIt.next();
	    
	    	bo.BuildC(tpfTree);
	    	bo.BuildCDiagnostic(tpfTree);
	    	bo.BuildCList(tpfTree);
	    	bo.BuildCOther(tpfTree);
	    }
		
	    cp.BuildXMLTree(tpfTree);
	}

	/**
	 * filterIndex must be below numberOfFilters(), or get throws IndexOutOfBoundsException.
	 * Build-list entries appear only if ResolveBuildList ran first, since files otherwise keep
	 * ordinal -1.
	 */
	public void BuildFilterXMLTree(Element tpfTree, int filterIndex)
	{
		Iterator<File>			it;
		File 					f = null;
		
	    // Filter strings: one table item per file of the filter

		Element comibmtpfcoreprojectfilterstrings = MigrateHelper.CreateNewElementEntityID(tpfTree, "com.ibm.tpf.core.project.filter.strings");
	    Element FilterString = MigrateHelper.CreateNewElementItemName(comibmtpfcoreprojectfilterstrings, "Filter String");

	    Element FilterStringTableItem = null;
	    
	    it = ((FilterList.Filter)this.filterList.filterList.get(filterIndex)).files.iterator();
	    
	    while ( ( it.hasNext() ) )
	    {
	    	f = it.next();
	        
	        if ( ( f.addToFilterList) )
	        {
	        	FilterStringTableItem = MigrateHelper.CreateNewElementTableItem(FilterString);
		    	
	        	MigrateHelper.CreateNewElementColumnItemValue(FilterStringTableItem, "System Type", f.conntype);
	        	MigrateHelper.CreateNewElementColumnItemValue(FilterStringTableItem, "System Name", f.hostName);
	        	MigrateHelper.CreateNewElementColumnItemValue(FilterStringTableItem, "User ID", f.userid);
	        	MigrateHelper.CreateNewElementColumnItemValue(FilterStringTableItem, "Path", f.filePath);
	        	MigrateHelper.CreateNewElementColumnItemValue(FilterStringTableItem, "Filter", f.fileName);
	        	
	        	// Subfolders are never included.
	        	MigrateHelper.CreateNewElementColumnItemValue(FilterStringTableItem, "Includes Subfolders", "0");
	        }
	    }
	    
	    //
	    // Finished adding files to the filter. Now write out build list, and
	    // options.
	    //
	    
	    it = ((FilterList.Filter)this.filterList.filterList.get(filterIndex)).files.iterator();
	    
	    while ( ( it.hasNext() ) )
	    {
	    	f = it.next();
	    	
	    	//	Build List
	    	
	    	if ( ( f.buildListOrdinal > -1 ) )
	    	{
	    		Element comibmtpfcorebuildlist = MigrateHelper.CreateNewElementEntityIDwithParms(tpfTree, "com.ibm.tpf.core.build.list", f.conntype,
	    				f.userid, f.filePath, f.fileName, true, f.hostName);
	    		Element Buildlist = MigrateHelper.CreateNewElementItemName(comibmtpfcorebuildlist, "com.ibm.tpf.core.Build List");
		        MigrateHelper.CreateNewElementItemName(Buildlist, Long.toString(f.buildListOrdinal));
		        MigrateHelper.CreateNewElementItemName(Buildlist, "");
	    	}
	    	
	    	if ( ( f.bo != null ) )
	    	{
		    	//	Assemble
	    		    		
	    		f.bo.conntype = f.conntype;
	    		// These assignments, with conntype above, tie the options to this file before
	    		// writing, so a BuildOptions shared by several files is written once per file,
	    		// each time with that file's values.
	    		f.bo.hostname = f.hostName;
	    		f.bo.name = f.fileName;
	    		f.bo.path = f.filePath;
	    		f.bo.project = true;
	    		f.bo.userid = f.userid;
	    		
	    		f.bo.assembleButtonLevel = "FILE";
	    	
	    		f.bo.BuildAssemble(tpfTree);

	    		// Both button levels are FILE here, against PROJECT in BuildProjectXMLTree.
	    		f.bo.cButtonLevel = "FILE";
	    		
	    		//	C
	
	    	    f.bo.BuildC(tpfTree);
	    		
	    	    //	C Diagnostic
	    	    
	    	    f.bo.BuildCDiagnostic(tpfTree);

	    	    //	C List
	    	    
	    	    f.bo.BuildCList(tpfTree);

	    	    //	C Other

	    	    f.bo.BuildCOther(tpfTree);
	    	}
	    	
	    	if ( ( f.cp != null ) )
	    	{
	    		f.cp.conntype = f.conntype;
	    		f.cp.hostname = f.hostName;
	    		f.cp.name = f.fileName;
	    		f.cp.path = f.filePath;
	    		f.cp.project = true;
	    		f.cp.userid = f.userid;
	    		
	    		f.cp.BuildXMLTree(tpfTree);
	    	}
	    }

	}
	
	/**
	 * User variables for a project or a file; BuildXMLTree writes nothing when there are none.
	 */
	public class ConfigProperties
	{
		public ConfigProperties(String Macro, String container)
		{
			super();
			
			fileMenu = Macro;
			containerMenu = container;
		}
		public ConfigProperties()
		{
			super();
			
			fileMenu = null;
			containerMenu = null;
		}
						
		/**
		 * Defaults are the text "null", not null references.
		 */
		public String		conntype = new String("null");
		public String		hostname = new String("null");
		public String		name = new String("null");
		public String		path = new String("null");
		public boolean		project = true;
		public String		userid = new String("null");
		public String		fileMenu = null;
		public String		containerMenu = null;
		/**
		 * Names in [0], values at the same index in [1]; AddUserVariable keeps both lists the same
		 * length.
		 */
		public ArrayList [] userVariables = {
				new ArrayList(20),
				new ArrayList(20)
		};

		public void AddUserVariable(String var, String val)
		{
			userVariables[0].add(var);
			userVariables[1].add(val);
		}
		
		public void BuildXMLTree(Element Tree)
		{
			Iterator<String>		userVarIt;
			Iterator<String>		userVarValueIt;
			String 					tempstring = new String("");
	 
			userVarIt = userVariables[0].iterator();
			userVarValueIt = userVariables[1].iterator();
				
			if ( ( userVarIt.hasNext() ) && ( userVarValueIt.hasNext() ) )
			{
				
			    Element comibmtpfcoreuserVarExit = null;
			    Element VarTable = null;
			    
				comibmtpfcoreuserVarExit = MigrateHelper.CreateNewElementEntityIDwithParms(Tree, "com.ibm.tpf.core.userVarExit", conntype,
						userid, path, name, project, hostname);
		        VarTable = MigrateHelper.CreateNewElementItemName(comibmtpfcoreuserVarExit, "User_Var_Exit_Var_Table");
		        
				
				// Names and values are paired by position, and the loop stops at the shorter list.
				while ( ( userVarIt.hasNext() ) && ( userVarValueIt.hasNext() ) )
				{
					Element VarTableTableItem = MigrateHelper.CreateNewElementTableItem(VarTable);
			    	
					tempstring =  userVarIt.next();
					MigrateHelper.CreateNewElementColumnItemValue(VarTableTableItem,"Variable", tempstring);
					
					tempstring =  userVarValueIt.next();
					MigrateHelper.CreateNewElementColumnItemValue(VarTableTableItem, "Value", tempstring);

				}
			}
		}
	}
	
	/**
	 * Adds the distinct host names of all files to uniqueHosts, which it does not clear, so
	 * repeated calls keep earlier hosts. Files with an empty hostName are skipped, and if no host
	 * was found the text "null" is added so per-host loops still run once.
	 */
	public void BuildUniqueHostList()
	{
		FilterList.Filter				filter;
		Iterator<FilterList.Filter>		filterIt;
		File							f;
		Iterator<File>					filesIt;

		filterIt = filterList.filterList.iterator();
		
		while ( ( filterIt.hasNext() ) )
		{
			filter = filterIt.next();
			
			filesIt = filter.files.iterator();
			
			while ( ( filesIt.hasNext() ) )
			{
				f = filesIt.next();
				
				if ( ( f.hostName.equals("") ) )
				{
					//	local file, no host
				}
				else
				{
					if ( ( uniqueHosts.isEmpty() ) )
					{
						uniqueHosts.add(f.hostName);
					}
					else
					{
						String			nextHostName;
						boolean			existsAlready;
						Iterator<String>hostIt;
						
						//	host5.site.example
						//	host5
						//	host6
						
						//	A short name and its dotted (qualified) form name the same
						//	host, so only one of them is kept in the list: the dotted one.
												
						existsAlready = false;
						
						hostIt = uniqueHosts.iterator();
						
						while ( ( hostIt.hasNext() ) )
						{
							nextHostName = hostIt.next();
														
/*	Never let the "uniqueHosts" list contain both host5.site.example
 * 	AND host5. So,
 * 	If the same name or its dotted form already exists in the list then do nothing
 * 	If the shorter form of the new dotted name exists
 * 		remove the shorter name, add the dotted name.
 */
							if ( ( f.hostName.equalsIgnoreCase(nextHostName) ) )
							{
								existsAlready = true;
								break;
							}
							
							// Cases, all ignoring case: with list {host5}, a new
							// "host5.site.example" removes "host5" and is then added; with list
							// {host5.site.example}, a new "host5" is dropped, as is any exact
							// repeat.
							int		dotIndex = -1;
							
							dotIndex = nextHostName.indexOf('.');
							
							if ( ( dotIndex > -1 ) )
							{
								if ( ( f.hostName.equalsIgnoreCase(nextHostName.substring(0,dotIndex)) ) )
								{
									existsAlready = true;
									break;
								}
							}
							
							dotIndex = f.hostName.indexOf('.');
							
							if ( ( dotIndex > -1 ) )
							{
								if ( ( nextHostName.equalsIgnoreCase(f.hostName.substring(0,dotIndex)) ) )
								{
									// Removing through the iterator allows the list to change
									// while it is walked; the new dotted name is added after the
									// loop.
									hostIt.remove();
								}
							}
						}

						if ( ( !existsAlready ) )
						{
							uniqueHosts.add(f.hostName);
						}
					}
				}
			}
		}
		
		if ( ( uniqueHosts.size() < 1 ) )
		{
			uniqueHosts.add("null");
		}
	}
	
	/**
	 * Numbers build-list entries from 0, carrying the count across filters in list order so
	 * ordinals are unique in the project: two names in the first filter get 0 and 1, and the next
	 * filter starts at 2.
	 */
	public void ResolveBuildList()
	{
		long							ordinal = 0;
		FilterList.Filter				filter;
		Iterator<FilterList.Filter>		filterIt;
		
		filterIt = filterList.filterList.iterator();
		
		while ( ( filterIt.hasNext() ) )
		{
			filter = filterIt.next();
			
			ordinal = filter.resolveBuildList(ordinal);
		}
	}

	/**
	 * With the flag set, each folder gets its own filter, except a folder named like the project,
	 * which maps to "Filter1"; without it all files share "Filter1".
	 */
	public FilterList.Filter FindFilter(String foldername, boolean containersCreateFiltersAndSubfoldersCreateContainers)
	{
		FilterList.Filter		filter=null;

		if ( ( containersCreateFiltersAndSubfoldersCreateContainers ) )
		{
			if ( ( this.projectName.equals(foldername) ) )
			{
				foldername = "Filter1";
			}
			
			filter = this.filterList.findOrCreateFilter(foldername);
		}
		else
		{
			filter = this.filterList.findOrCreateFilter("Filter1");
		}
			
		return ( filter );
	}
	
	public int numberOfFilters()
	{
		return ( this.filterList.filterList.size() );
	}
	
	public String filterName(int fi)
	{
		String				rtn;
		FilterList.Filter	f;
		
		f = (FilterList.Filter)filterList.filterList.get(fi);

		rtn = f.filterName();
		
		return ( rtn );
	}
	
	public String 	projectName = new String("");
	public String 	host = new String("");
	public String 	userid = new String("");
	public String 	path = null;
	public String   conntype = new String("");
	public boolean	binaryWorkingDirectory = false;

	public BuildOptions bo = new BuildOptions();
	public ConfigProperties cp = new ConfigProperties();
	/**
	 * Filled by BuildUniqueHostList, with a short name and its dotted form merged into the dotted
	 * one.
	 */
	public ArrayList uniqueHosts = new ArrayList(64);
	public Projects.FilterList filterList = new FilterList();

	public static ArrayList projectList = new ArrayList(64);

}
