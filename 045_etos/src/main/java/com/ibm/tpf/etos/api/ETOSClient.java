/*
 * Wraps a session with a remote server behind one object whose methods return integer status codes
 * instead of throwing. A caller may first add filter configurations or a filter framework, then
 * calls one of open, queryServer or killServer. Each of these fills a TOSClientConfig and hands
 * it, with two shared synchronized lists, to APIFramework.Open; the openCalled flag then refuses
 * any further open until close. send queues a MessageBlock on the framework and polls the
 * command-response list for its acknowledgement, while receive polls the receive list for inbound
 * messages. close shuts the framework down and replaces it, the config and the per-connection
 * error state so the object can be opened again.
 */
package com.ibm.tpf.etos.api;

import com.ibm.tpf.etos.comm.CommunicationBlock;
import com.ibm.tpf.etos.comm.DualCmdResponse;
import com.ibm.tpf.etos.comm.ETOSConnection;
import com.ibm.tpf.etos.filter.FilterConfig;
import com.ibm.tpf.etos.filter.FilterFramework;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * The ETOSClient object provides a mechanism for a
 * client application to easily communicate with a TPF system.
 */
public class ETOSClient
{

    /**
     * Session settings. open(String) replaces this object with one built from a file, the
     * CommunicationBlock forms of open, queryServer and killServer change it in place, and close
     * swaps in a fresh default instance.
     */
    private TOSClientConfig config = null;
    /**
    The operation completed with no error.
    */
    public static final int ETOS_SUCCESS = 0;
    /**
    Invalid host address is specified.
    */
    public static final int ETOS_BAD_HOSTPORT = 1;
    /**
    Host address is either not specified or blank.
    */
    public static final int ETOS_UNDEF_HOSTPORT = 2;
    /**
    The TOS server failed to coordinate with TPF.
    */
    public static final int ETOS_ERR_HOSTPORT = 3;
    /**
    The previously established slave connection failed.
    */
    public static final int ETOS_BAD_SLAVE = 4;
    /**
    The TPF system detected an internal TOS server version mismatch between TPF and the TOS server.
    */
    public static final int ETOS_INVALID_VERSION = 5;
    /**
    The TPF system detected an error with the specified terminal address.
    */
    public static final int ETOS_INVALID_TA = 6;
    /**
    The specified TA is in use.
    */
    public static final int ETOS_TA_IN_USE = 7;
    /**
    Shadow TA is either not specified or blank.
    */
    public static final int ETOS_SHADOW_TA_INVALID = 8;
    /**
    The specified TPF file (fsc) is incompatible with the TOS server.
    */
    public static final int ETOS_INVALID_FSC = 9;
    /**
    The TPF system is below prerequisite version 1052.
    */
    public static final int ETOS_BELOW_1052 = 10;
    /**
    The TPF system does not support EHLLAPI clients nor hot backup servers.
    */
    public static final int ETOS_NOPRC_NOHOTBACKUP = 11;
    /**
    The TOS server could not load specified simulator data file(s) provided via the %ETOS ENVIRONMENT-variable.
    */
    public static final int ETOS_ERR_SIM_DAT_FILES = 12;
    /**
    The TOS server failed to initialize the specified host interface.
    */
    public static final int ETOS_ERR_HOST_INTERFACE = 13;
    /**
    The routing information provided by the client is not valid.
    */
    public static final int ETOS_INVALID_ROUTE = 14;
    /**
    The TPF server failed in an attempt to send the query
    */
    public static final int ETOS_ERROR_QUERY = 15;
    /**
    The TPF server failed in an attempt to send the terminate
    */
    public static final int ETOS_ERROR_TERMINATE = 16;
    /**
    The heartbeat specified is invalid.
    */
    public static final int ETOS_INVALID_HEARTBEAT = 17;
    /**
    The hidden terminal address range does not exist or is invalid.
    */
    public static final int ETOS_INVALID_TA_RANGE = 18;
    /**
    None of the terminal addresses in the hidden terminal address range specified are available for use.
    */
    public static final int ETOS_NO_TA_AVAILABLE = 19;
    /**
    The connection retry setting specified is invalid.
    */
    public static final int ETOS_INVALID_NUM_RETRY = 20;
    /**
    The connection retry interval setting specified is invalid.
    */
    public static final int ETOS_INVALID_SEC_RETRY = 21;
    /**
    The Primary Receive Connection is in the process of reconnecting.
    */
    public static final int ETOS_RECONN_IN_PROGRESS = 22;
    /**
    The open retry setting specified is invalid.
    */
    public static final int ETOS_INVALID_OPEN_NUM_RETRY = 23;
    /**
    The open retry interval setting specified is invalid.
    */
    public static final int ETOS_INVALID_OPEN_SEC_RETRY = 24;
    /**
    The user cannot access the TPF system.
    */
    public static final int ETOS_AUTH_REJECTED = 25;
    /**
    The TPF system is unable to authenticate the user credentials.
    */
    public static final int ETOS_BAD_CREDENTIALS = 26;
    /**
    A generic TPF security error.
    */
    public static final int ETOS_AUTH_ERROR = 27;
    /**
    The TPF server indicated that the invoking user is not authorized to perform the request command.
    */
    public static final int ETOS_UE_CMD_AUTH_REJECT = 28;
    /**
    A processing exception occurred in the TPF server.
    */
    public static final int ETOS_UE_CMD_REJECT = 29;
    /**
    The user has specified too many credentials.
    */
    public static final int ETOS_INVALID_NUM_CREDS = 30;
    /**
    The user has not specified a credential for a specific credential index.
    */
    public static final int ETOS_INVALID_CRED_PARM = 31;
    /**
    There is a dual command response that has not been processed.
    */
    public static final int ETOS_DUAL_RESPONSE_AVAILABLE = 32;
    /**
    TPF detected an exception with the command and rejected it.
    */
    public static final int ETOS_TPF_CMD_REJECT = 100;
    /**
    The TOS Server rejected the command.
    */
    public static final int ETOS_SERVER_CMD_REJECT = 101;

    /**
    The Java API implementation detected a failure in the underlying
    Transmission Control Protocol/Internet Protocol (TCP/IP)
    communication.
    */
    public static final int ETOS_ERROR = 201;
    /**
    One or more of the parameters passed to the Java API is incorrect.
    */
    public static final int ETOS_BAD_PARMS = 202;
    /**
    A single Java object exists for all API communications over a given
    Transmission Control Protocol/Internet Protocol (TCP/IP) connection.
    Either this object has already had open called once,
    or a primary receive object's peer object has already had open called.
    */
    public static final int ETOS_IN_USE = 204;
    /**
    An API call has occurred that is inappropriate for the given object.
    Either a method that has a communication block as a parameter has
    been invoked on a secondary receive object,
    or a communication method other than close has been called on
    an object for which open has not yet been called,
    or has already been called (see ETOS_IN_USE).
    */
    public static final int ETOS_NO_OPEN = 205;
    /**
    There are no messages to receive.
    */
    public static final int ETOS_NONE = 206;
    /**
    No internal buffer memory was obtained.
    */
    public static final int ETOS_NOMEM = 207;
    /**
    There exists at least one message that has not been returned
    to the application due to an internal receive queue overflow.
    */
    public static final int ETOS_MSG_OVERFLOW = 208;
    /**
    The TPF server port passed to queryServer was invalid
    */
    public static final int ETOS_BAD_SERVER = 210;
    /**
    The initialization of the object failed.
    */
    public static final int ETOS_NO_INIT = 211;

    /**
     * Connection Type Constant for Queries
     */
    public static final short CONNECTION_TYPE_QUERY = 5;
    /**
     * Connection Type Constant for Terminates
     */
    public static final short CONNECTION_TYPE_TERMINATE = 6;
    /**
     * Connection Type Constant for Normal MP Mode
     */
    public static final short CONNECTION_TYPE_NORMAL = 7;
    /**
     * Connection Type for pointing to the current connection
     */
    private short connectionType;

    /**
    Primary connection, for use with getLastOpenRC().<br>
    */
    public static final boolean PRCCONN = false;
    /**
    Fallback connection, for use with getLastOpenRC().<br>
    */
    public static final boolean FBKCONN = true;

    /*
     * Indicate that open failed during local processing and set the return value.
     */
    private volatile boolean localError = false;
    /**
     * Open error codes for the primary and fallback connections, written by setLocalError. They
     * start at ETOS_NO_OPEN, close resets them to it, and getLastOpenRC reports them only while
     * localError is true.
     */
    private int prcError = ETOS_NO_OPEN;
    private int fbkError = ETOS_NO_OPEN;


    /**
     * One static logger shared by every instance; the constructor may configure Log4J before the
     * first instance logs anything.
     */
    private static Logger log = Logger.getLogger( ETOSClient.class.getName() );

    /**
     * Set as the constructor's last step; the guarded methods return ETOS_NO_INIT, null or an
     * empty string while it is still false.
     */
    private volatile boolean isInitialized = false;
    /**
     * Set after every framework Open attempt, whatever code it returned, and cleared only by
     * close. A failed open therefore still blocks a second open, query or kill with ETOS_IN_USE
     * until close is called.
     */
    private volatile boolean openCalled = false;

    /**
     * Separate locks let one thread wait in send while another waits in receive. Neither method
     * takes the object monitor, so the synchronized methods such as close are not held off by a
     * send or receive in progress.
     */
    private Object sendMutex, receiveMutex;

    /**
     * Result of the last send whose acknowledgement was a DualCmdResponse. send clears it on
     * entry, and getDualCmdResponse reads it.
     */
    private DualCmdResponse dualCmdResponse = null;

    /**
     * Owns the live connection. close replaces it with a new instance, so settings held only by
     * the framework are not carried across a close.
     */
    private APIFramework framework;
    /**
     * Both lists are handed to framework.Open. send removes from cmdResponseQueue at index 0 and
     * receive removes from receiveQueue at index 0, so entries are consumed oldest first; the
     * constructor wraps both in Collections.synchronizedList.
     */
    private List cmdResponseQueue;
    private List receiveQueue;

    /**
     * Constructor for ETOSClient.
     */
    public ETOSClient()
    {
        // Default construction also configures Log4J.
        this( true );
    }
    
    /**
     * Passing false skips Log4J configuration, leaving logging as the host application set it up.
     */
    public ETOSClient( boolean loadLog4J )
    {
        if ( loadLog4J )
        {
            // The system property takes precedence; the default name is used only when it is
            // absent.
            String log4jConfig = System.getProperty( "log4j.configuration" );
            
            if( log4jConfig == null ) log4jConfig = "apilog.conf";

            // allow the property to be either a URL or a plain (relative) filename.
            URL url = null;
            // The value is tried as a URL first. "file:/opt/app/apilog.conf" parses, but the
            // default "apilog.conf" has no protocol, so the URL constructor throws
            // MalformedURLException and the value is treated as a file path.
            try
            {
                url = new URL( log4jConfig );
            } catch ( MalformedURLException mue )
            {
                url = null;
            }

            try
            {
                if ( url != null )
                {
                    // A parsed URL is read through the URL overload, and a plain name through the
                    // file-name overload.
                    PropertyConfigurator.configure( url );
                }
                else
                {
                    PropertyConfigurator.configure( log4jConfig );
                }
            } catch ( UnsatisfiedLinkError ule )
            {
                System.out.println( SystemMessages.getMessage( 300 ) + 
                        "Unable to configure Log4J.\n" +
                        "If logging to the event viewer, please ensure that NTEventLogAppender.dll in the system PATH:\n" + ule );
            }
        }
        
        // All shared state is built before isInitialized is set, so a guarded method never sees
        // half-built fields.
        sendMutex = new Object();
        receiveMutex = new Object();
        framework = new APIFramework();
        cmdResponseQueue = Collections.synchronizedList( new ArrayList() );
        receiveQueue = Collections.synchronizedList( new ArrayList() );
        config = new TOSClientConfig();
        isInitialized = true;
    }
    /**
     * Adds one filter that uses a fixed engine class name with the given file name as its only
     * parameter. Like the other setup methods, it is refused with ETOS_IN_USE once open has been
     * called or the framework is connected.
     */
    public synchronized int addFilterConfig( String filename )
    {
        if ( isInitialized == false )
        {
            if ( log.isDebugEnabled() )
                log.debug( "addFilterConfig() called on an uninitialized object." );
            return ETOS_NO_INIT;
        }

        // Filters are part of the configuration handed to framework.Open, so they can only be
        // added before the session starts.
        if (framework.isConnected() || openCalled)
        {
            if ( log.isDebugEnabled() )
                log.debug( "addFilterConfig() called on an already opened object." );
            return ETOS_IN_USE;
        }

        // The engine takes its parameters as an array, so the single file name is wrapped in a
        // one-element array.
        String[] tmps = new String[1];

        tmps[0] = filename;

        config.addFilterConfig( new FilterConfig( "com.ibm.tpf.etos.TPFFilter.FilterEngine", tmps ) );

        return ETOS_SUCCESS;
    }

    /**
     * addFilterConfig.
     */
    public synchronized int addFilterConfig( String classname, String[] params )
    {
        // Same guards as the single-file form, but the caller names the filter class and all of
        // its parameters.
        if ( isInitialized == false )
        {
            if ( log.isDebugEnabled() )
                log.debug( "addFilterConfig() called on an uninitialized object." );
            return ETOS_NO_INIT;
        }

        if (framework.isConnected() || openCalled)
        {
            if ( log.isDebugEnabled() )
                log.debug( "addFilterConfig() called on an already opened object." );
            return ETOS_IN_USE;
        }

        // The filter is added to the current config. open(String) replaces config with one built
        // from its file, whereas the CommunicationBlock forms of open keep this config and the
        // filters added to it.
        config.addFilterConfig( new FilterConfig( classname, params ) );

        return ETOS_SUCCESS;

    }

    /**
     * setFilterFramework.
     */
    public synchronized int setFilterFramework( FilterFramework fw )
    {
        if ( isInitialized == false )
        {
            if ( log.isDebugEnabled() )
                log.debug( "addFilterConfig() called on an uninitialized object." );
            return ETOS_NO_INIT;
        }

        if (framework.isConnected() || openCalled)
        {
            if ( log.isDebugEnabled() )
                log.debug( "addFilterConfig() called on an already opened object." );
            return ETOS_IN_USE;
        }

        // The framework is stored on the current APIFramework. close replaces that instance, so a
        // framework set before a close must be set again before the next open.
        framework.setFilterFramework( fw );

        return ETOS_SUCCESS;

    }

    /**
     * open.
     */
    public synchronized int open( String filename )
    {
        // Unlike the setup methods, every open form also records its early failures through
        // setLocalError, so getLastOpenRC reports them for both connections.
        if ( isInitialized == false )
        {
            if ( log.isDebugEnabled() )
                log.debug( "open() called on an uninitialized object." );
            setLocalError( ETOS_NO_INIT );
            return ETOS_NO_INIT;
        }

        if ( framework.isConnected() || openCalled )
        {
            if ( log.isDebugEnabled() )
                log.debug( "open() called on an already opened object." );
            setLocalError( ETOS_IN_USE );
            return ETOS_IN_USE;
        }

        int rc;
        FileInputStream fs;
        try
        {
            // A missing file is a caller error, so it is reported as ETOS_BAD_PARMS rather than
            // ETOS_ERROR.
            fs = new FileInputStream( filename );
        }
        catch ( FileNotFoundException fnfe )
        {
            log.warn( SystemMessages.getMessage( 1 ) + filename );
            setLocalError( ETOS_BAD_PARMS );
            return ETOS_BAD_PARMS;
        }

        // The whole file is loaded as key/value properties before any of it is interpreted.
        Properties p = new Properties();
        try
        {
            p.load( fs );
        }
        catch ( IOException ioe )
        {
            log.error( SystemMessages.getMessage( 300 ) + " I/O Exception reading " + filename );
            // The stream is closed before returning; an error while closing it is ignored so the
            // load failure is the one reported.
            try { fs.close(); } catch ( IOException closeEx ) { }
            if ( log.isDebugEnabled() )
            {
                log.debug( SystemMessages.getMessage( 300 ) + ioe );
            }
            setLocalError( ETOS_BAD_PARMS );
            return ETOS_BAD_PARMS;
        }

        try
        {
            // TOSClientConfig validates the properties here. The old config, and any filters added
            // to it, is replaced only when this succeeds.
            config = new TOSClientConfig( p );
        }
        catch ( APIClientConfigException e )
        {
            log.error( SystemMessages.getMessage( 300 ) + " Error processing session configuration.", e );
            try { fs.close(); } catch ( IOException closeEx ) { }
            if ( log.isDebugEnabled() )
            {
                log.debug( SystemMessages.getMessage( 300 ) + e );
            }
            setLocalError( ETOS_BAD_PARMS );
            return ETOS_BAD_PARMS;
        }

        try
        {
            // A failure to close returns ETOS_ERROR, not ETOS_BAD_PARMS, and by this point config
            // has already been replaced.
            fs.close();
        }
        catch ( IOException ioe )
        {
            log.error( SystemMessages.getMessage( 300 ) + " I/O Exception closing " + filename );
            if ( log.isDebugEnabled() )
            {
                log.debug( SystemMessages.getMessage( 300 ) + ioe );
            }
            setLocalError( ETOS_ERROR );
            return ETOS_ERROR;
        }

        // The framework's return code goes back to the caller unchanged; the per-connection
        // results are kept by the framework for getLastOpenRC.
        rc = framework.Open( config, cmdResponseQueue, receiveQueue );

        // openCalled and connectionType are set whatever rc is. CONNECTION_TYPE_NORMAL is the only
        // type that lets send and getAssignedTA run.
        openCalled = true;
        connectionType = CONNECTION_TYPE_NORMAL;
        return rc;
    }

    /**
     * open.
     */
    public synchronized int open( CommunicationBlock commBlock )
    {
        // Primary connection only, with zero retries and zero retry interval, and no credentials.
        return open( commBlock, 0, 0, null );
    }
    
    /**
     * open.
     */
    public synchronized int open( CommunicationBlock commBlock, int numRetry, int secRetry, String[] credentials )
    {
        // No fallback block, needBoth false and allowAllRoutedMsgs false.
        return open( commBlock, null, numRetry, secRetry, false, false, credentials );
    }

    /**
     * open.
     */
    public synchronized int open( CommunicationBlock prcCommBlock, CommunicationBlock fbkCommBlock, int numRetry, int secRetry, boolean needBoth, boolean allowAllRoutedMsgs, String[] credentials )
    {
        // Besides the return value, the return code is written into each non-null block, so
        // callers that check only the blocks still see the failure.
        if ( isInitialized == false )
        {
            if ( log.isDebugEnabled() )
                log.debug( "open() called on an uninitialized object." );
            setLocalError( ETOS_NO_INIT );
            if ( prcCommBlock != null )
                prcCommBlock.setRC( ETOS_NO_INIT );
            if ( fbkCommBlock != null )
                fbkCommBlock.setRC( ETOS_NO_INIT );
            return ETOS_NO_INIT;
        }

        // rc is overwritten by framework.Open before it is returned.
        int rc = ETOS_BAD_PARMS;
        if ( framework.isConnected() || openCalled )
        {
            if ( log.isDebugEnabled() )
                log.debug( "open() called on an already opened object." );
            setLocalError( ETOS_IN_USE );
            if ( prcCommBlock != null )
                prcCommBlock.setRC( ETOS_IN_USE );
            if ( fbkCommBlock != null )
                fbkCommBlock.setRC( ETOS_IN_USE );
            return ETOS_IN_USE;
        }

        // The primary block is required. The fallback block is optional, and a null fallback means
        // a single-connection session.
        if ( prcCommBlock == null )
        {
            if ( log.isDebugEnabled() )
                log.debug( "open() called on a null primary connection object." );
            setLocalError( ETOS_BAD_PARMS );
            return ETOS_BAD_PARMS;
        }

        // The settings are written into config before the credentials are checked, so they are
        // already in place if a credential check below returns early.
        config.setNeedBothConnections( needBoth );
        config.setAllowAllRoutedMsgs( allowAllRoutedMsgs );
        config.setCommBlock( prcCommBlock );
        config.setOpenNumRetry( numRetry );
        config.setOpenSecRetry( secRetry );
        if (fbkCommBlock != null)
        {
            config.setFbkCommBlock(fbkCommBlock);
        }
        if ( credentials != null )
        {
            // At most ten credentials are accepted; an eleventh element gives
            // ETOS_INVALID_NUM_CREDS.
            if ( credentials.length > 10 )
                return ETOS_INVALID_NUM_CREDS;
            Credential[] creds = new Credential[credentials.length];
            for ( int i = 0; i < credentials.length; i++ )
            {
                // Each entry must be non-null and at most 256 characters before trimming. An empty
                // string passes, and a 256-character value padded with trailing spaces passes and
                // is then trimmed.
                if ( credentials[i] == null || credentials[i].length() > 256 )
                {
                    return ETOS_INVALID_CRED_PARM;
                }
                creds[i] = new Credential();
                creds[i].value = credentials[i].trim();
            }
            // A null credentials array leaves any credentials already in config unchanged.
            config.setCreds( creds );
        }
        // Both connections are opened through one framework call, with config carrying the primary
        // block, the optional fallback block and the retry settings.
        rc = framework.Open( config, cmdResponseQueue, receiveQueue );

        if ( log.isDebugEnabled() )
            log.debug( "Response from open was: " + rc );
        // The blocks are set to ETOS_SUCCESS whatever rc is; the outcome of the attempt is carried
        // by the return value and by getLastOpenRC.
        openCalled = true;
        connectionType = CONNECTION_TYPE_NORMAL;
        prcCommBlock.setRC( ETOS_SUCCESS );
        if ( fbkCommBlock != null )
            fbkCommBlock.setRC( ETOS_SUCCESS );
        return rc;
    }

    /**
     * queryServer.
     */
    public synchronized int queryServer( String server, int sPort, int hPort )
    {
        // Queries the primary server (backup false) with no credentials.
        return queryServer( server, sPort, hPort, false );
    }

    /**
     * queryServer.
     */
    public synchronized int queryServer( String server, int sPort, int hPort, boolean backup )
    {
        // Same as the full form with no credentials.
        return queryServer( server, sPort, hPort, backup, null );
    }

    /**
     * queryServer.
     */
    public synchronized int queryServer( String server, int sPort, int hPort, boolean backup, String[] credentials )
    {
        // Performs a one-shot query open. It shares the in-use rule with open, so a client can be
        // used for either a query or a session between closes, not both.
        if ( isInitialized == false )
        {
            if ( log.isDebugEnabled() )
                log.debug( "queryServer() called on an uninitialized object." );
            return ETOS_NO_INIT;
        }
        if ( framework.isConnected() || openCalled )
        {
            if ( log.isDebugEnabled() )
                log.debug( "queryServer() called on an already opened object." );
            return ETOS_IN_USE;
        }
        // A null, empty or all-blank server name is rejected; for example "  " trims to length 0.
        if ( server == null || server.trim().length() == 0 )
        {
            if ( log.isDebugEnabled() )
                log.debug( "Invalid server specified." );
            return ETOS_BAD_SERVER;
        }
        // Server port must lie in 1..65535.
        if ( sPort <= 0 || sPort > 65535 )
        {
            if ( log.isDebugEnabled() )
                log.debug( "Invalid server port specified." );
            return ETOS_BAD_SERVER;
        }
        // Host port must lie in 1..1000, which also keeps the later cast to short in range.
        if ( hPort <= 0 || hPort > 1000 )
        {
            if ( log.isDebugEnabled() )
                log.debug( "Invalid hostport specified." );
            return ETOS_BAD_HOSTPORT;
        }
        // Same credential limits as open: at most ten, each non-null and at most 256 characters,
        // stored trimmed.
        if ( credentials != null )
        {
            if ( credentials.length > 10 )
                return ETOS_INVALID_NUM_CREDS;
            Credential[] creds = new Credential[credentials.length];
            for ( int i = 0; i < credentials.length; i++ )
            {
                if ( credentials[i] == null || credentials[i].length() > 256 )
                {
                    return ETOS_INVALID_CRED_PARM;
                }
                creds[i] = new Credential();
                creds[i].value = credentials[i].trim();
            }
            config.setCreds( creds );
        }
        // The terminal address argument is given as "00" here, whereas killServer passes the
        // caller's ta string in the same position.
        CommunicationBlock cb = new CommunicationBlock( server, sPort, (short) hPort, (short) 0, "00", "00", 0, false, "00", false, backup, 0, 0 );
        // connectionType is set before Open and copied into the block through setServerVersion,
        // which is how this block is marked as a query rather than a normal session.
        connectionType = CONNECTION_TYPE_QUERY;
        cb.setServerVersion( connectionType );
        config.setCommBlock( cb );
        int rc = framework.Open( config, cmdResponseQueue, receiveQueue );
        if ( log.isDebugEnabled() )
            log.debug( "Response from query was: " + rc );
        // After a query, send is refused because the type is not NORMAL, but receive is still
        // allowed, since it refuses only CONNECTION_TYPE_TERMINATE.
        openCalled = true;
        return rc;
    }

    /**
     * killServer.
     */
    public synchronized int killServer( String server, int sPort, int hPort, String ta )
    {
        // Targets the primary server (backup false) with no credentials.
        return killServer( server, sPort, hPort, ta, false );
    }

    /**
     * killServer.
     */
    public synchronized int killServer( String server, int sPort, int hPort, String ta, boolean backup )
    {
        // Same as the full form with no credentials.
        return killServer( server, sPort, hPort, ta, backup, null );
    }

    /**
     * killServer.
     */
    public synchronized int killServer( String server, int sPort, int hPort, String ta, boolean backup, String[] credentials )
    {
        // Performs a terminate open against the given terminal address. It applies the same
        // server, port and host-port checks as queryServer, plus a terminal address check.
        if ( isInitialized == false )
        {
            if ( log.isDebugEnabled() )
                log.debug( "killServer() called on an uninitialized object." );
            return ETOS_NO_INIT;
        }
        if ( framework.isConnected() || openCalled )
        {
            if ( log.isDebugEnabled() )
                log.debug( "killServer() called on an already opened object." );
            return ETOS_IN_USE;
        }
        if ( server == null || server.trim().length() == 0 )
        {
            if ( log.isDebugEnabled() )
                log.debug( "Invalid server specified." );
            return ETOS_BAD_SERVER;
        }
        if ( sPort <= 0 || sPort > 65535 )
        {
            if ( log.isDebugEnabled() )
                log.debug( "Invalid server port specified." );
            return ETOS_BAD_SERVER;
        }
        if ( hPort <= 0 || hPort > 1000 )
        {
            if ( log.isDebugEnabled() )
                log.debug( "Invalid hostport specified." );
            return ETOS_BAD_HOSTPORT;
        }
        // ta must be hexadecimal in 0..255. For example "FF" gives 255 and passes, "100" gives 256
        // and is rejected, and "-1" parses to -1 and is rejected. A null ta or text such as "0x1F"
        // throws NumberFormatException and also gives ETOS_INVALID_TA.
        int _ta = -1;
        try
        {
            _ta = Integer.parseInt( ta, 16 );
            if ( _ta < 0 || _ta > 255 )
            {
                if ( log.isDebugEnabled() )
                    log.debug( "Invalid terminal address specified." );
                return ETOS_INVALID_TA;
            }
        }
        catch ( NumberFormatException nfe )
        {
            if ( log.isDebugEnabled() )
                log.debug( "Invalid terminal address specified." );
            return ETOS_INVALID_TA;
        }
        if ( credentials != null )
        {
            if ( credentials.length > 10 )
                return ETOS_INVALID_NUM_CREDS;
            Credential[] creds = new Credential[credentials.length];
            for ( int i = 0; i < credentials.length; i++ )
            {
                if ( credentials[i] == null || credentials[i].length() > 256 )
                {
                    return ETOS_INVALID_CRED_PARM;
                }
                creds[i] = new Credential();
                creds[i].value = credentials[i].trim();
            }
            config.setCreds( creds );
        }
        // The ta string goes into the block exactly as given, so "1f" and "1F" are passed as
        // written.
        CommunicationBlock cb = new CommunicationBlock( server, sPort, (short) hPort, (short) 0, ta, "00", 0, false, "00", false, backup, 0, 0 );
        // CONNECTION_TYPE_TERMINATE makes both send and receive refuse with ETOS_NO_OPEN until
        // close.
        connectionType = CONNECTION_TYPE_TERMINATE;
        cb.setServerVersion( connectionType );
        config.setCommBlock( cb );
        int rc = framework.Open( config, cmdResponseQueue, receiveQueue );
        if ( log.isDebugEnabled() )
            log.debug( "Response from killServer was: " + rc );
        // Set whatever rc is; close must be called before this object can be opened again.
        openCalled = true;
        return rc;
    }

    /**
     * send.
     */
    public int send( String command )
    {
        // Wraps the raw command text in an ETOSCommand and sends it the same way.
        ETOSCommand etosCmd = new ETOSCommand( command );
        return send( etosCmd );
    }

    /**
     * send.
     */
    public int send( ETOSCommand command )
    {
        // Holds sendMutex for the whole wait, so concurrent senders are served one at a time and
        // each takes the next acknowledgement from the queue.
        synchronized ( sendMutex )
        {
            // Cleared before any check, so a send that fails or gets a Short acknowledgement
            // leaves getDualCmdResponse returning ETOS_NO_OPEN.
            dualCmdResponse = null;

            if ( isInitialized == false )
            {
                if ( log.isDebugEnabled() )
                    log.debug( "send() called on an uninitialized object." );
                return ETOS_NO_INIT;
            }

            // Only a session opened by an open call may send; query and terminate objects get
            // ETOS_NO_OPEN.
            if ( !openCalled || connectionType != CONNECTION_TYPE_NORMAL)
            {
                if ( log.isDebugEnabled() )
                    log.debug( "send() called on an unopened object, or an object opened with killServer() or queryServer()." );
                return ETOS_NO_OPEN;
            }

            // When disconnected, ETOS_RECONN_IN_PROGRESS tells the caller that the connection is
            // retrying, as distinct from a connection that is simply closed.
            if ( !framework.isConnected() )
            {
                ETOSConnection c = framework.getTheConnection();
                if ( c != null && c.isReconnectInProgress() )
                {
                    if ( log.isDebugEnabled() )
                        log.debug( "send() called during connection retry." );
                    return ETOS_RECONN_IN_PROGRESS;
                }
                if ( log.isDebugEnabled() )
                    log.debug( "send() called on a disconnected object." );
                return ETOS_NO_OPEN;
            }

            // The command is queued on the framework, and this thread then waits on
            // cmdResponseQueue for its acknowledgement.
            MessageBlock tmpBlock = new MessageBlock( command );

            framework.addMessage( tmpBlock );

            // Deadline in wall-clock milliseconds. With a 5000 ms timeout starting at time T, the
            // wait gives up at the first empty poll after T+5000, checking every 50 ms.
            long end = System.currentTimeMillis() + config.getCommandResponseTimeout();
            while ( true )
            {
                // The queue is checked before the deadline, so an acknowledgement already waiting
                // is returned even after the timeout has passed.
                if ( cmdResponseQueue.isEmpty() )
                {
                    long current = System.currentTimeMillis();
                    if ( current > end )
                    {
                        // When the deadline passes on a dropped connection, that state is reported
                        // instead of a plain timeout.
                        if ( !framework.isConnected() )
                        {
                            if ( framework.getTheConnection().isReconnectInProgress() )
                            {
                                if ( log.isDebugEnabled() )
                                    log.debug( "send() called on a disconnected object." );
                                return ETOS_RECONN_IN_PROGRESS;
                            }
                            if ( log.isDebugEnabled() )
                                log.debug( "send() called on a disconnected object." );
                            return ETOS_NO_OPEN;
                        }

                        // Signal to the connection that we timed out waiting for a response.
                        framework.getTheConnection().signalForgetCommandResponse();

                        // A real timeout on a live connection is logged as an error and returned
                        // as ETOS_ERROR, after the connection has been told to drop the late
                        // acknowledgement.
                        log.error( SystemMessages.getMessage( 118 ) );
                        if ( log.isDebugEnabled() )
                            log.debug( "Wait for command ACK timed out: " + current + ":" + end + config.getCommandResponseTimeout() );

                        return ETOS_ERROR;
                    }
                    try
                    {
                        // Polls every 50 ms; an interrupt ends the wait with ETOS_ERROR.
                        Thread.sleep( 50L );
                    }
                    catch ( InterruptedException ie )
                    {
                        log.error( SystemMessages.getMessage( 300 ) + " sleep interrupted." );
                        if ( log.isDebugEnabled() )
                            log.debug( ie );
                        return ETOS_ERROR;
                    }
                }
                else
                {
                    // The oldest acknowledgement is taken. An entry that is neither Short nor
                    // DualCmdResponse is dropped, and the loop keeps waiting.
                    Object response = cmdResponseQueue.remove( 0 );
                    // A single-connection acknowledgement carries the return code itself, so 0
                    // reaches the caller as ETOS_SUCCESS.
                    if ( response instanceof Short )
                    {
                        if ( log.isDebugEnabled() )
                            log.debug( "Got command ACK: " + ( (Short) response ).shortValue() + "::" + cmdResponseQueue.size() );
                        return ( (Short) response ).shortValue();
                    }
                    else if ( response instanceof DualCmdResponse )
                    {
                        // For a dual acknowledgement, ETOS_SUCCESS comes back only when both
                        // connections report 0. Otherwise the caller gets
                        // ETOS_DUAL_RESPONSE_AVAILABLE and reads each side's code through
                        // getDualCmdResponse.
                        dualCmdResponse = (DualCmdResponse) response;
                        if ( log.isDebugEnabled() )
                            log.debug( "Got command ACK: " + dualCmdResponse.getResponseCode( ETOSClient.PRCCONN ) + ":" + dualCmdResponse.getResponseCode( ETOSClient.FBKCONN ) );
                        if ( dualCmdResponse.getResponseCode( ETOSClient.PRCCONN ) == ETOSClient.ETOS_SUCCESS && dualCmdResponse.getResponseCode( ETOSClient.FBKCONN ) == ETOSClient.ETOS_SUCCESS )
                            return ETOS_SUCCESS;
                        else if ( dualCmdResponse.getResponseCode( ETOSClient.PRCCONN ) != ETOSClient.ETOS_SUCCESS )
                            return ETOS_DUAL_RESPONSE_AVAILABLE;
                        else
                            return ETOS_DUAL_RESPONSE_AVAILABLE;
                    }
                }
            }
        }
    }

    /**
     * receive.
     */
    public int receive( MessageBlock newMsg, int timeout )
    {
        // Holds receiveMutex, so concurrent receivers take messages one at a time without blocking
        // senders.
        synchronized ( receiveMutex )
        {
            int numSleeps = 0;

            if ( isInitialized == false )
            {
                if ( log.isDebugEnabled() )
                    log.debug( "receive() called on an uninitialized object." );
                return ETOS_NO_INIT;
            }

            // Query opens may receive, because a query's reply is delivered as a message; only
            // terminate opens are refused.
            if ( !openCalled || connectionType == CONNECTION_TYPE_TERMINATE )
            {
                if ( log.isDebugEnabled() )
                    log.debug( "receive() called on an unopened object or an object opened with killServer()." );
                return ETOS_NO_OPEN;
            }

            // The overflow flag is reported once and then cleared. Messages still queued are kept
            // and returned by the following calls.
            if ( framework.isMessageQueueOverflow() )
            {
                if ( log.isDebugEnabled() )
                {
                    log.debug( "Receive queue overflow." );
                }
                framework.setMessageQueueOverflow( false );
                return ETOS_MSG_OVERFLOW;
            }

            // The timeout is split into fixed 100 ms polling intervals.
            numSleeps = timeout / 100;

            // Whole intervals only. For example, timeout 250 gives numSleeps 2, so the method
            // waits at most about 200 ms before ETOS_NONE. Any timeout below 100, including 0 or a
            // negative value, returns ETOS_NONE at once if the queue is empty.
            int i = 0;

            // When a message is already queued the loop body is skipped, so it is delivered even
            // if the connection has since dropped.
            while ( receiveQueue.isEmpty() == true )
            {
                // Connection state is checked before each sleep, so a drop while waiting ends the
                // wait with ETOS_RECONN_IN_PROGRESS or ETOS_NO_OPEN.
                if ( !framework.isConnected() )
                {
                    ETOSConnection c = framework.getTheConnection();
                    if ( c != null && c.isReconnectInProgress() )
                    {
                        if ( log.isDebugEnabled() )
                            log.debug( "send() called during connection retry." );
                        return ETOS_RECONN_IN_PROGRESS;
                    }
                    if ( log.isDebugEnabled() )
                        log.debug( "receive() called with no connection and empty queue." );
                    return ETOS_NO_OPEN;
                }

                if ( numSleeps <= 0 )
                    return ETOS_NONE;
                try
                {
                    Thread.sleep( 100L );
                }
                catch ( InterruptedException ie )
                {
                    log.error( SystemMessages.getMessage( 300 ) + " sleep interrupted." );
                    if ( log.isDebugEnabled() )
                    {
                        log.debug( ie );
                    }
                    return ETOS_ERROR;
                }

                // i counts the completed sleeps; the queue is checked again after each one until
                // numSleeps sleeps have passed.
                if ( ++i >= numSleeps )
                    return ETOS_NONE;
            }
            // The oldest message is copied into the caller's block, so newMsg must be a non-null
            // MessageBlock supplied by the caller.
            newMsg.clone( (MessageBlock) receiveQueue.remove( 0 ) );
            return ETOS_SUCCESS;
        }
    }

    /**
     * close.
     */
    public synchronized int close()
    {
        // close needs a prior open, query or kill, but not a live connection.
        if ( isInitialized == false )
        {
            if ( log.isDebugEnabled() )
                log.debug( "close() called on an uninitialized object." );
            return ETOS_NO_INIT;
        }

        if ( openCalled == false )
        {
            if ( log.isDebugEnabled() )
                log.debug( "close() called on am unopened object." );
            return ETOS_NO_OPEN;
        }

        // The old framework is shut down before being replaced, so the next open starts from a new
        // framework, empty queues and a default config.
        framework.shutdown();

        framework = new APIFramework();
        // The queues are cleared rather than recreated, because the same list objects are handed
        // to the next framework.Open.
        cmdResponseQueue.clear();
        receiveQueue.clear();
        config = new TOSClientConfig();

        // Clearing the open flag and the local error state lets the object be opened again, with
        // getLastOpenRC back to ETOS_NO_OPEN for both connections.
        openCalled = false;
        localError = false;
        prcError = ETOS_NO_OPEN;
        fbkError = ETOS_NO_OPEN;

        return ETOS_SUCCESS;
    }

    /**
     * Marks the shutdown of the current connection as complete.
     */
    public void setShutdownComplete()
    {
        // Has no initialization or open checks and acts on the connection of the current
        // framework.
        framework.getTheConnection().setCompleteShutdown();
    }

    public int getMaxReceiveQueueSize()
    {
        // Not guarded; it reads the value from the current APIFramework, which close replaces.
        return framework.getMaxReceiveQueueSize();
    }

    public void setMaxReceiveQueueSize( int maxReceiveQueueSize )
    {
        // Applies to the current APIFramework instance only; close replaces it, so the size must
        // be set again after a close.
        framework.setMaxReceiveQueueSize( maxReceiveQueueSize );
    }

    public synchronized String getAssignedTA()
    {
        // Unlike the one-argument form, this asks the framework for the primary connection's
        // address without checking initialization, open state or connection type.
        return framework.getAssignedTA(false);
    }
    
    public synchronized String getAssignedTA(boolean conn)
    {
        // Returns null instead of a status code, since the result is a string.
        if ( isInitialized == false )
        {
            log.warn( "getAssignedTA() called on an uninitialized object." );
            return null;
        }

        // An address exists only for a connected NORMAL session; query and terminate opens yield
        // null.
        if ( !framework.isConnected() || !openCalled || connectionType != CONNECTION_TYPE_NORMAL )
        {
            log.warn( "getAssignedTA() called on a disconnected object, or an object opened with killServer() or queryServer()." );
            return null;
        }

        // conn true is FBKCONN, so the fallback address is returned only for a dual-connection
        // config; a single-connection session gives null.
        if (conn && !config.isDualConnection())
        {
            return null;
        }
        else
        {
            return framework.getAssignedTA(conn);
        }        
    }

    /**
     * Records the same code for both connections, since a local failure stops the whole open.
     */
    private void setLocalError( int err )
    {
        setLocalError( PRCCONN, err );
        setLocalError( FBKCONN, err );
    }

    /**
     * conn follows PRCCONN (false) and FBKCONN (true). Setting either one raises localError, which
     * makes getLastOpenRC prefer the stored codes over the framework's.
     */
    private void setLocalError( boolean conn, int err )
    {
        if (!conn)
        {
            prcError = err;
        }
        else
        {
            fbkError = err;
        }
        
        localError = true;
    }

    /**
     * Reports the result of the last open for one connection: a locally detected error if one was
     * recorded, otherwise the framework's result for that connection.
     */
    public int getLastOpenRC( boolean conn )
    {
        if ( isInitialized == false )
        {
            log.warn( "getLastOpenRC called on an uninitialized object." );
            return ETOS_NO_INIT;
        }

        if ( localError )
        {
            return conn == PRCCONN ? prcError : fbkError;
        }

        // No local failure recorded, so report the framework's result.
        return conn == PRCCONN ? framework.getPrimaryResult() : framework.getFallbackResult();
    }

    /**
     * Returns one connection's code from the last dual acknowledgement received by send. It
     * returns ETOS_NO_OPEN when disconnected, never opened, or when the last send produced no dual
     * acknowledgement.
     */
    public int getDualCmdResponse( boolean connection )
    {
        if ( isInitialized == false )
        {
            log.warn( "getDualCmdResponse called on an uninitialized object." );
            return ETOS_NO_INIT;
        }
        if ( !framework.isConnected() || !openCalled )
        {
            log.warn( "getDualCmdResponse called on a disconnected object." );
            return ETOS_NO_OPEN;
        }
        if ( dualCmdResponse == null )
        {
            return ETOS_NO_OPEN;
        }
        return dualCmdResponse.getResponseCode( connection );

    }
    
    /**
     * The value goes into the current config, which open(String) and close replace, so it must be
     * set after open(String) and again after each close. send reads it as the millisecond wait for
     * an acknowledgement.
     */
    public int setCommandResponseTimeout( int timeout )
    {
        if ( config == null )
            return ETOS_NO_OPEN;
        config.setCommandResponseTimeout( timeout );
        return ETOS_SUCCESS;
    }
    
    /**
     * Not checked for open state; the value comes straight from the current framework for the
     * connection selected by PRCCONN or FBKCONN.
     */
    public String getHideChar( boolean conn )
    {
        if ( isInitialized == false )
        {
            log.warn( "getHideChar called on an uninitialized object." );
            return "";
        }
        return framework.getHideChar( conn );
    }
}
