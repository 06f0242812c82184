package oracle.ops.verification.framework.util;

import java.io.File;

import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.ClusterWindows;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.VerificationConstants;

/**
 * This class implements platform specific code for some the methods of VerificationUtil class.
 */
class sVerificationUtil
{
    private static final String       INSTLOC_KEY   = "HKEY_LOCAL_MACHINE\\SOFTWARE\\ORACLE";
    private static final String       INSTLOC_VALUE = "inst_loc";
    /**
     * Starts and ends with a separator so it can be appended straight to the inst_loc directory,
     * e.g. "C:\inv" gives "C:\inv\ContentsXML\inventory.xml" when the separator is "\".
     */
    private static final String       INVENTORY_XML_PATH_EXTENSION = VerificationConstants.FILE_SEPARATOR
        + "ContentsXML" + VerificationConstants.FILE_SEPARATOR + "inventory.xml";

    protected sVerificationUtil()
    {
    }

    /**
     * Provides full location for the inventory file.
     * Calls ClusterWindows.getRegStringDataOnNode()
     * with key "HKEY_LOCAL_MACHINE\\SOFTWARE\\ORACLE" and value "inst_loc"
     * Once the directory is known, "ContentsXML\inventory.xml" is appended to get full path.
     * @return  Full path of the inventory file
     * @see ClusterWindows
     */
    protected  String getInventoryFileLocation() throws InvalidOUIInventoryDataException
                                   
    {
		String invDirectory = null;
		try
		{
		    ClusterWindows clusterWindows = new ClusterWindows();
		    // Any ClusterException becomes InvalidOUIInventoryDataException carrying only a
		    // message, not the cause.
		    invDirectory = clusterWindows.getRegStringDataOnNode (INSTLOC_KEY, INSTLOC_VALUE);
		}
		catch ( ClusterException ce )
		{
		    Trace.out("Error in fetching registry key for inst_loc");
		    throw new InvalidOUIInventoryDataException("Error in fetching registry key for inst_loc");
		}

		Trace.out ("Inventory Directory is-->" + invDirectory);

		// A null directory is appended as the text "null", so the existence check below reports
		// that path.
		String configFileName = invDirectory + INVENTORY_XML_PATH_EXTENSION;

		File configFile = new File (configFileName);
		// Only existence is checked, not whether the path is a readable file.
		if (!configFile.exists())
		{
		    Trace.out ("Inventory Config File " + "'" + configFileName + "'" + "   doesn't exist");
		    throw new InvalidOUIInventoryDataException ("Inventory Config File '" + configFileName + "'" + "   doesn't exist");
		}

		Trace.out ("Inventory File Location is-->" + configFileName);
		return configFileName;
    }
    
    /**
     * Forms a string which should be unique to the distribution
     * as represented by the OS
     * @return a unique string
     */
    public static String getUniqueDistributionID()
    {
        // Hosts reporting the same OS version get the same ID.
        String distID = System.getProperty("os.version");
        Trace.out("==== UniqueDistributionID="+distID);
        return distID;
    }

    /**
     * Sets up the current execution environment.
     * Sets the current group to "group".
     * @see VerificationUtil#setCurrentGroup(String)
     * @exception InvalidEnvironmentException
     */
    public static void getExecutionEnvironment() throws InvalidEnvironmentException
    {
        // Nothing is validated here, so this body never throws InvalidEnvironmentException.
        VerificationUtil.setCurrentGroup("group");
    }

    /**
     * Place holder for evaluateCondition().
     * @param condition the condition string
     * @return value of the evaluation always false.
     */
    public static boolean evaluateCondition(String condition)
    {
        Trace.out("ERROR with CONDITION handling: '" + condition 
            + "' is NOT handled by evaluateCondition() SOSD.");

        // Every condition evaluates to false; the unhandled case is only traced.
        return false;
    }

}
