package oracle.ops.verification.framework.storage;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.PatternSyntaxException;

import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.command.Command;
import oracle.ops.mgmt.command.util.RemoteExecCommand;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.util.GenericUtil;

/**
 * This class is responsible for providing VERITAS storage specific information.
 * <BR>
 *
 */
class sVXDGInfo extends StorageInfo implements StorageConstants
{
    // private declarations
    private String m_dgid = null;           // disk group id


    // private constants
    private static final String      VXDG_LOC  = "/usr/sbin/";



    // Constructor
    sVXDGInfo(String dgname, String node, String dgid)
    {
        super(dgname, node, 3);
        m_dgid = dgid;
    }



    // Description of this method is in base class

    public void getDetails(java.util.Vector stList)
    {
        return ;
    }


    // Description of this method is in base class

    public String getSignature()
    {
        // The disk group id serves as the signature; it is null for instances built by the volume
        // lookup.
        return m_dgid;
    }


    // This method is documented in StorageUtil class
    public static sVXDGInfo getDGByVolume(StorageInfo stInfo)
    throws StorageException
    {
        String volName = stInfo.getName();
        sVXDGInfo foundDg = null;

        // Piping through egrep keeps only the disk group line and the path line for each volume,
        // so the parser can read the output as strict pairs.
        String cmdStr = VXDG_LOC + "vxprint -lv " + volName + " | egrep -i '(Disk.group)|(path=)' ";

        // Prepare the command to be executed.
        String[] args = new String[]{""};
        String localHost = sStorageUtil.getLocalHost();
        RemoteExecCommand cmd = new RemoteExecCommand(cmdStr, args, null, localHost, null, null, null);

        // Submit the command.
        boolean cmdSucc = false;
        Command[] cmdArray = new Command[]{cmd};
        Trace.out("_st_:about to get enclosing dg");
        try
        {
            // A ClusterException and a false return from submit both become StorageException
            // "7001".
            cmdSucc = new ClusterCmd().submit(cmdArray);
        }
        catch (ClusterException e)
        {
            Trace.out(">>ClusterException[Thread:" + Thread.currentThread().getName() + "]: " + e);
            throw new StorageException("7001", e);
        }

        if(!cmdSucc)
        {
            Trace.out("ClusterCmd.submit failed ");
            throw new StorageException("7001");
        }

        foundDg = sVXDGInfo.parseGetDGByVolume(cmd, stInfo);

        // Null covers empty output and the case of several disk groups with none matching the
        // path; both are reported as "7008".
        if(null == foundDg)
        {
            Trace.out("_st_: No DiskGroups found for " + stInfo.getName() );
            throw new StorageException("7008");
        }

        return foundDg;
    }


    // This method is used to parse the 'vxprint -lv' output.

    private static sVXDGInfo parseGetDGByVolume(RemoteExecCommand cmd, StorageInfo stInfo) throws StorageException
    {
        // Sample output:
        // Disk group:       dg01
        // path=/dev/vx/dsk/dg01/vol01


        int numDGs = 0;
        String dgName = null;
        String path = null;
        String givenPath = stInfo.getPath();
        String node = cmd.getNode();

        String[] lines = cmd.getCommandResult().getResultString();
        sVXDGInfo foundDg = null;


        try
        {
            // Raw paths are mapped to block paths so they compare equal to what vxprint reports,
            // e.g. /dev/vx/rdsk/dg01/vol01 becomes /dev/vx/dsk/dg01/vol01.
            givenPath = givenPath.replaceFirst("rdsk", "dsk");

        }
        catch(PatternSyntaxException e)
        {
            // ignore
            Trace.stackTrace(e);
            Trace.out("_st_: path not in /dev/vx/dsk/<diskgroup>/<volume> format");
        }


        // The lines must come in pairs.
        if( 0 != (lines.length % 2))
        {
            Trace.out("_st_: numLines not even");

            for(int lNum=0; lNum < lines.length; lNum++)
            {
                Trace.out("_st_:line[" + lNum + "]= " + lines[lNum]);
            }
            throw new StorageException();
        }

        // lNum also advances inside the body, so each pass consumes one disk group line and the
        // path line after it.
        for ( int lNum=0; lNum < lines.length; lNum++)
        {
            // Each disk group line is followed by its path line.
            dgName = GenericUtil.getNextStrNoCase(lines[lNum], "Disk group:", null);
            lNum++;
            numDGs++;
            path = GenericUtil.getNextStrNoCase(lines[lNum], "path=", null);
            try
            {
                path = path.replaceFirst("rdsk", "dsk");
            }
            catch(PatternSyntaxException e)
            {
                // ignore
                Trace.stackTrace(e);
            }

            Trace.out("_st_ testing:" + path + "|" + dgName + "|" + givenPath);
            // Exact string match after the rdsk mapping; a later matching pair replaces an earlier
            // one. The result takes the volume's node, not the host the command ran on, and has no
            // disk group id.
            if(givenPath.equals(path))
                foundDg = new sVXDGInfo(dgName, stInfo.getNode(), null );
        }

        // With a single disk group, use it even if the path did not match.
        if(1 == numDGs )
        {
            foundDg = new sVXDGInfo(dgName, stInfo.getNode(), null );
        }

        return foundDg;
    }


    // This method is documented in StorageUtil class
    public static Vector getSharedOnLocal()
    throws StorageException
    {
        // Only the local node is queried, so the list reflects the disk groups as seen from this
        // host.
        String cmdStr = "/usr/sbin/vxdg -sq list";
        String[] args = new String[]{""};
        String localNode = sStorageUtil.getLocalHost();
        RemoteExecCommand cmd = new RemoteExecCommand(cmdStr, args, null, localNode, null, null, null);

        // Submit the command.
        boolean cmdSucc = false;
        Command[] cmdArray = new Command[]{cmd};
        Trace.out("_st_:about to get the list of shared dgs");
        try
        {
            cmdSucc = new ClusterCmd().submit(cmdArray);
        }
        catch (ClusterException e)
        {
            Trace.out(">>ClusterException[Thread:" + Thread.currentThread().getName() + "]: " + e);
            throw new StorageException("7001", e);
        }

        if(!cmdSucc)
        {
            Trace.out("ClusterCmd.submit failed ");
            throw new StorageException("7001");
        }

        return sVXDGInfo.parseVXDGList(cmd);
    }


    // This method is used to parse the 'vxdg list' output.

    private static Vector parseVXDGList(RemoteExecCommand cmd)
    throws StorageException
    {
        // Let us use a variable for the return value, rather than returning
        // from within the for loop.
        Vector retVector = new Vector();
        boolean isEnabled = false;
        boolean isShared = false;

        String currLine = null;

        String[] resultLines = cmd.getCommandResult().getResultString();

        // Sample output:
        // NAME             STATE           ID

        String name = null;
        String state = null;
        String dgid = null;
        sVXDGInfo dgInfo = null;

        try
        {

            for(int i=0; i<resultLines.length; i++)
            {
                currLine=resultLines[i];

                // Each line needs at least three whitespace-separated tokens; a blank or short
                // line throws, and the catch below reports it as "7001".
                StringTokenizer stLine = new StringTokenizer(currLine);

                name    = stLine.nextToken();
                state   = stLine.nextToken().toLowerCase();
                dgid    = stLine.nextToken();


                // Substring tests let the state token carry several flags, e.g. "dg01
                // enabled,shared 1234.5.n1" gives name dg01, state "enabled,shared" and id
                // 1234.5.n1.
                isEnabled  = -1 != state.indexOf("enabled");
                isShared = -1 != state.indexOf("shared");

                if(false == isShared)
                   Trace.out("_st_: VXDG -s list gave unshared dg! " + currLine);

                // Groups that are not both shared and enabled are skipped, not reported as errors.
                if(isShared && ( isEnabled ) )
                {
                    dgInfo = new sVXDGInfo(name, cmd.getNode(), dgid  );
                    Trace.out( "_st_:" + "added " + dgInfo );
                    retVector.add(dgInfo);

                }
            } // end for
        } // end try

        catch(Exception e)
        {
            Trace.out("The last line caused an exception: " + currLine);
            throw new StorageException("7001", e);
        }


        Trace.out("_st_: Num shared local dgs found " + retVector.size());

        Enumeration stEnum = retVector.elements();
        while(stEnum.hasMoreElements())
        {
            Trace.out("in retVector" + stEnum.nextElement());
        }

        return retVector;

    }


    public String toString()
    {
        // Format is node:name:dgid; groups built from a volume lookup print "null" as the id.
        return getNode()  + ":" + getName() + ":" + m_dgid ;
    }


} // sVXDGInfo
