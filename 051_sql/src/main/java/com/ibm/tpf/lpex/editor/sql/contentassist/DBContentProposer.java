package com.ibm.tpf.lpex.editor.sql.contentassist;

import com.ibm.datatools.sqlxeditor.sql.SQLXCompletionProposal;
import com.ibm.datatools.sqlxeditor.sql.SQLXDBProposalsService;
import com.ibm.db.models.util.ModelManager;
import com.ibm.db.models.util.ModelManagerFactory;
import com.ibm.db.models.util.ModelManagerForSQLQueryModel;
import com.ibm.db.parsers.util.DatabaseTypeAndVersion;
import com.ibm.db.parsers.util.ParserManager;
import com.ibm.db.parsers.util.ParserManagerFactory;
import com.ibm.ftt.common.tracing.Trace;
import com.ibm.lpex.alef.contentassist.CompletionProposal;
import com.ibm.systemz.common.editor.contentassist.AdditionalProposalContext;
import com.ibm.systemz.common.editor.execsql.Activator;
import com.ibm.systemz.common.editor.execsql.assist.RDzSQLXContentAssistProcessor;
import com.ibm.systemz.common.editor.execsql.assist.RDzSQLXDBProposalsService;
import com.ibm.systemz.common.editor.execsql.assist.SqlPossibleProposal;
import com.ibm.systemz.common.editor.execsql.db.DBHelper;
import com.ibm.tpf.lpex.editor.contentassist.cpp.LpexSourceViewerWrapper2;
import com.ibm.tpf.lpex.editor.sql.EditorSQLPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.cdt.internal.ui.text.contentassist.CCompletionProposal;
import org.eclipse.datatools.connectivity.sqm.core.connection.ConnectionInfo;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.ICompletionProposal;

/**
 * Computes SQL syntax and database proposals for content assist.
 */
public class DBContentProposer {
      private static final boolean debug = false;

      private void trace(String trace) {
          Trace.trace(this, "com.ibm.systemz.common.editor.execsql", 3, trace);

      }
      
      
      /**
       * Get the Additional proposals for the context and viewer.
       * 
       * @param context
       * @param proposalClass
       * @param _viewer
       * @return List
       */
      public List<?> getAdditionalProposals(AdditionalProposalContext context,
            Class<?> proposalClass, ITextViewer _viewer) {
            
            // Only SQLXCompletionProposal results are carried over; the wrapper type depends on
            // the requested proposal class and on the viewer.
            ICompletionProposal[] props = getCompletionProposals(context);
            List<Object> _additionalProposals = new ArrayList<Object>();
      
            for (int i = 0; i < props.length; i++) {
      
                  if (!(props[i] instanceof SQLXCompletionProposal))
                  {
                        continue;
                  }
                  
      	      if (proposalClass.equals(CompletionProposal.class)) {
				// We are doing RDA, so wrap this in an SqlPossibleProposal
				// and let the lpexcatalog.xml file decide whether to show or hide it.
                  _additionalProposals.add(new SqlPossibleProposal((SQLXCompletionProposal)props[i], context));
	      } else {
                  // Viewers hosted by LPEX get a proposal bound to the wrapper; relevance is
                  // always 0.
                  if (_viewer instanceof LpexSourceViewerWrapper2) {
                        _additionalProposals.add(new LpexCCompletionProposal(
                              ((SQLXCompletionProposal) props[i]).getReplacementString(),
                              ((SQLXCompletionProposal) props[i]).getReplacementOffset(),
                              ((SQLXCompletionProposal) props[i]).getReplacementLength(),
                              ((SQLXCompletionProposal) props[i]).getImage(),
                              ((SQLXCompletionProposal) props[i]).getDisplayString(),
                              0,
                              (LpexSourceViewerWrapper2) _viewer));
                  } else
                  {
                        SQLXCompletionProposal proposal = (SQLXCompletionProposal) props[i];
                        // Any other viewer gets a plain CDT proposal, also with relevance 0.
                        _additionalProposals.add(new CCompletionProposal(
                              proposal.getReplacementString(),
                              proposal.getReplacementOffset(),
                              proposal.getReplacementLength(),
                              props[i].getImage(),
                              props[i].getDisplayString(),
                              0));
                  }
	      }
            }      
            return _additionalProposals;
      }
      
      /**
       * Operator proposals that we will skip
       */
      public static final String[] SKIP_PROPOSALS = { 
            "=", //$NON-NLS-1$
            "<", //$NON-NLS-1$
            ">", //$NON-NLS-1$
            "<=", //$NON-NLS-1$
            ">=", //$NON-NLS-1$
            "!<", //$NON-NLS-1$
            "!>", //$NON-NLS-1$
            "<>", //$NON-NLS-1$
            "!=" //$NON-NLS-1$
        };

      /**
       * Set of operator proposals that we will skip
       */
      public static final Set<String> skipProposals = new HashSet<String>(Arrays.asList(SKIP_PROPOSALS));

      /** Return true if the specified proposalDisplayString should not
       * be shown in the Content Assist Proposal list
       */
      private boolean skipProposal(String proposalDisplayString)
      {
          return skipProposals.contains(proposalDisplayString);
            }

      private ConnectionInfo connectionInfo;
      private String _statement = "";
      private String _connectionName;
      
      
      protected void setConnectionInfo(ConnectionInfo info) {
            this.connectionInfo = info; 
      }
      
      protected ConnectionInfo getConnectionInfo() {
            return this.connectionInfo; 
      }
      
      /**
       * Read on every request, so toggling the preference takes effect at the next content assist.
       */
      private boolean wantToLiveContentAssist() {
         IPreferenceStore store = Activator.getInstance().getPreferenceStore();
         if (store.getBoolean("SQLLiveContentAssist")) { //$NON-NLS-1$
            return true;
         }   
         return false;
      }

      /**
       * Merge database accelerator proposals and local syntax proposals
       * into a single ICompletionProposal[]
       * 
       * @param context AdditionalProposalContext object containing the live statement
       * @return ICompletionProposal[]
       */
      public ICompletionProposal[] getCompletionProposals(AdditionalProposalContext context) {
    	  
    	  boolean wantLiveProposals = wantToLiveContentAssist();
	        StringBuilder t = new StringBuilder();
	        t.append("ENTER: computeProposals() Merging completion proposals (wantlive="); //$NON-NLS-1$
	        t.append(wantLiveProposals);
	        Trace.trace(this, "com.ibm.systemz.common.editor.execsql", 2, t.toString()); //$NON-NLS-1$
            
            // use a hard coded DatabaseTypeAndVersion
            ParserManagerFactory parserMgrFactory = ParserManagerFactory.getInstance();
            // The parser is always DB2 for z/OS, whatever database the connection points to.
            ParserManager parserMgr = parserMgrFactory.getParserManager(new DatabaseTypeAndVersion("DB2", "DB2_ZSERIES")); //$NON-NLS-1$ //$NON-NLS-2$

            ModelManagerFactory modelMgrFactory = ModelManagerFactory.getInstance();
            ModelManager modelMgr = modelMgrFactory.getModelManager(parserMgr);

            // Database proposals appear only if a proposals service is set below; otherwise
            // results are syntax only.
            RDzSQLXContentAssistProcessor proc = new RDzSQLXContentAssistProcessor(modelMgr, null);
            
		if (wantLiveProposals) {

            	// get the DBHelper instance for this connection name
            	//
            	DBHelper dbhelper = null;
            	// Stays false when no DBHelper exists for the name, when it is not ready yet, or
            	// when the lookup throws; live proposals are then skipped.
            	boolean isReady = false;
            	try {
            		dbhelper = DBHelper.get(_connectionName);
            		if (dbhelper != null)
            		{
            			dbhelper.use();
            			isReady = dbhelper.isReady();
            		}
            	}
            	catch (Exception e) {
                    EditorSQLPlugin.logError("unexpected error connecting to " + _connectionName, e); //$NON-NLS-1$
            	}
            	if (!isReady) {
            		// We were unable to connect to the database, 
            		// or it is still in the process of connecting
            		Trace.trace(this, "com.ibm.systemz.common.editor.execsql", 2, "DBHelper " + dbhelper + " not ready; cannot retrieve live proposals"); //$NON-NLS-1$ //$NON-NLS-2$
            	}
            	else {
            		Trace.trace(this, "com.ibm.systemz.common.editor.execsql", 2, "Using " + dbhelper); //$NON-NLS-1$
            		setConnectionInfo(dbhelper.getConnectionInfo());

            		String defaultSchema = getConnectionInfo().getConnectionProfile().getBaseProperties().getProperty("org.eclipse.datatools.connectivity.db.defaultSchema");

            		modelMgr.setDefaultSchemaName(defaultSchema);

            		SQLXDBProposalsService svc = new RDzSQLXDBProposalsService((org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo)getConnectionInfo(), defaultSchema, null );
            		proc.setDBProposalsService(svc);
            	}
            
            }

            // get documentOffsets and cursor position of parm 'word' within 'stmt'
            int startOffset = context.getOffset();
            String stmt = _statement;

            // Handle points of entry when given offset
            // points to a blank within the SQL statement
            if (context.getFilterWord().trim().length() == 0)
            {
                String s = stmt;
                stmt = new StringBuilder(String.valueOf(s)).append(" ").toString(); // force another space
            }
            
            int stmtlen = stmt.length();
            // Completion is always requested at the end of the statement text, so the cursor
            // position passed on equals the statement length.
            int docoffset = stmt.length();
            
            if (wantLiveProposals) {
            	// tell the parser what the current statement is, 
            	// so it can QP off it.
            	parserMgr.setSource(stmt);
            	// Validation is only triggered for the query model manager; other model managers
            	// use the source as set.
            	if (modelMgr instanceof ModelManagerForSQLQueryModel)
            	{
                  trace(" getcompletionproposals... calling validate and waiting");

            		// force the new query to be parsed and validated.
            		// We can't continually resubmit the same one
            		// (the DBHelper will cache it internally) so we'll need
            		// to ensure that we resubmit it when it changes.
                    modelMgr.validate(true, false);
                    trace(" getcompletionproposals... done scheduling validation and waiting");

            	}
            }

            Trace.trace(this, "com.ibm.systemz.common.editor.execsql", 1, "SQL Syntax DBContentProposer:" //$NON-NLS-1$
                                          + "\n\tStmt=\"" + stmt + "\"" //$NON-NLS-1$ //$NON-NLS-2$
                                          + "\n\tWord=\"" + context.getFilterWord() + "\"" //$NON-NLS-1$ //$NON-NLS-2$
                                          + "\n\tStmtLen=" + stmtlen //$NON-NLS-1$
                                          + "\n\tContext.getOffset=" + context.getOffset() //$NON-NLS-1$
                                          + "\n\tstartoffset=" + startOffset //$NON-NLS-1$
                                          + "\n\tdocoffset=" + docoffset);  //$NON-NLS-1$
            
            // proposals are normally sorted in descending order of
            // the proposal's priority attribute, so we disable the ordering in the 
            // proc.computeProposal call.
            // 
            proc.setOrderCompletionProposals(false);

            // Proposals come back unordered (see above), so the list keeps the processor's own
            // order.
            ICompletionProposal[] props = proc.computeCompletionProposals(stmt.toString(),
                    docoffset);

            int syntaxAdded = 0, dbAdded = 0;
            
            ArrayList<ICompletionProposal> _filteredProposals = new ArrayList<ICompletionProposal>(props.length);
            for (int i = 0; i < props.length; i++) {
                  
                  if (props[i] instanceof SQLXCompletionProposal) {
                      
                        int nType = 0;
                        nType = ((SQLXCompletionProposal) props[i]).getProposalType();
                        // Type 1 is syntax (operators filtered out), types 2 to 4 are database
                        // objects; any other type is dropped.
                        switch (nType) {
                            case 1: // syntax proposals
                                if (skipProposal(((SQLXCompletionProposal) props[i]).getDisplayString()))
                                {
                                    continue;
                                }
                                addProposal(_filteredProposals, (SQLXCompletionProposal) props[i], context);
                                syntaxAdded++;
                                break;
                            case 2: // database proposals
                            case 3:
                            case 4:
                                addProposal(_filteredProposals, (SQLXCompletionProposal) props[i], context);
                                dbAdded++;
                                break;
                            default:
                              System.out.println(nType);
                                // any other proposal type is not added
                        }
                  }
            }
            
                t = new StringBuilder();
                t.append("EXIT: computeProposals() SQL DBContentProposer added "); //$NON-NLS-1$
                t.append(syntaxAdded);
                t.append(" SQL proposals and "); //$NON-NLS-1$
                t.append(dbAdded);
                t.append(" DB proposals"); //$NON-NLS-1$
                Trace.trace(this, "com.ibm.systemz.common.editor.execsql", 1, t.toString()); //$NON-NLS-1$

            return _filteredProposals.toArray(new ICompletionProposal[0]);
      }

      private void addProposal(ArrayList<ICompletionProposal> list, SQLXCompletionProposal proposal, AdditionalProposalContext context) {
            // The replacement is made to end at the context offset, overwriting the preceding
            // characters. Example: context offset 120 and replacement length 3 replace offsets 117
            // to 119, and the cursor lands after the inserted text.
            proposal.setReplacementOffset(context.getOffset() - proposal.getReplacementLength());

            // Set the cursor position to the end of the replacement string.
            proposal.setCursorPosition(proposal.getReplacementString().length());
            
            list.add(proposal);
      }
      
      /** ---------------------------------------------
       * Save the parsing statementname to the local, so the computeproposals can
       * get it.
       * @param localstate String
       */
      public void setStatement (String localstate) {
            // The stored text is what the next getCompletionProposals call parses; until set it is
            // the empty string.
            this._statement = localstate;
      }
      
      /** ---------------------------------------------
       * Save the connection name to the local, saved for later use.
       * @param value String
       */
      public void setConnectionName (String value) {
            // The name is looked up in DBHelper on every live request; a name with no helper gives
            // syntax-only proposals.
            this._connectionName = value;
      }
}
