/*
 * Tests VerificationUtil's platform calls as they behave in this build. The registered folder is
 * set through the system property named by INST_LOC, and the other calls give fixed or
 * property-based answers.
 */
package oracle.ops.verification.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oracle.ops.verification.framework.config.sResourceLimitConstraint;

public class VerificationUtilTest
{
  private static final String INST_LOC = "HKEY_LOCAL_MACHINE\\SOFTWARE\\ORACLE\\inst_loc";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void inventoryIsFoundUnderTheRegisteredFolder() throws Exception
  {
    File inventory = new File(tmp.getRoot(), "ContentsXML/inventory.xml");
    inventory.getParentFile().mkdirs();
    inventory.createNewFile();
    // Set just before the try, so the finally block always clears it and later tests see no
    // registered folder.
    System.setProperty(INST_LOC, tmp.getRoot().getPath());
    try
    {
      // The inventory path is the registered folder plus ContentsXML/inventory.xml.
      assertEquals(inventory.getPath(), VerificationUtil.getInventoryFileLocation());
      inventory.delete();
      // Deleting the file makes the lookup fail even while the folder is registered, so the file
      // itself must exist.
      assertInventoryMissing();
    }
    finally
    {
      System.clearProperty(INST_LOC);
    }
    // Without the property, the lookup fails as well.
    assertInventoryMissing();
  }

  private static void assertInventoryMissing()
  {
    try
    {
      VerificationUtil.getInventoryFileLocation();
      fail("inventory found");
    }
    catch (InvalidOUIInventoryDataException expected)
    {
    }
  }

  @Test
  public void platformCallsGiveThePlatformsAnswers() throws Exception
  {
    // Here getExecutionEnvironment sets the current group to "group"; evaluateCondition gives
    // false, and the distribution id is os.version.
    VerificationUtil.getExecutionEnvironment();
    assertEquals("group", VerificationUtil.getCurrentGroup());
    assertFalse(VerificationUtil.evaluateCondition("x == 1"));
    assertEquals(System.getProperty("os.version"), VerificationUtil.getUniqueDistributionID());
  }

  @Test
  public void resourceLimitsAreNotSupportedOnThisPlatform()
  {
    try
    {
      // Throws UnsupportedOperationException with a message that names the operation.
      new sResourceLimitConstraint().getResourceLimitCommand("CPU", "soft");
      fail("no exception");
    }
    catch (UnsupportedOperationException e)
    {
      assertEquals("Operation 'getResourceLimitCommand' is not supported on this platform", e.getMessage());
    }
  }
}
