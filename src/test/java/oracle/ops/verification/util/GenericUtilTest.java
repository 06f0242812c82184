/*
 * Tests GenericUtil's parsing rules on literal strings: where keys match, how tagged blocks are
 * cut out, and which inputs assertRejected expects to end in ParsingException.
 */
package oracle.ops.verification.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

public class GenericUtilTest
{
  private interface Parse
  {
    void run() throws ParsingException;
  }

  private static void assertRejected(Parse parse)
  {
    try
    {
      parse.run();
      fail("no ParsingException");
    }
    catch (ParsingException expected)
    {
    }
  }

  @Test
  public void keysAreMatchedAtTheStartOfAWord() throws Exception
  {
    // XNUMDISKS=9 is skipped because the key must start the word, and of the two NUMDISKS words
    // the first one, 2, wins.
    assertEquals("2", GenericUtil.getValueByKey("XNUMDISKS=9 NUMDISKS=2 NUMDISKS=3", "NUMDISKS"));
    assertNull(GenericUtil.getValueByKey("NUMDISKSX=1", "NUMDISKS"));
    // A line break separates words just as a space does.
    assertEquals(7, GenericUtil.getIntValueByKey("A=1\nB=7", "B"));
    assertRejected(() -> GenericUtil.getValueByKey(null, "A"));
    assertRejected(() -> GenericUtil.getIntValueByKey("A=1", "B"));
    assertRejected(() -> GenericUtil.getIntValueByKey("B=x", "B"));
  }

  @Test
  public void tagsEncloseEachBlock() throws Exception
  {
    assertEquals(Arrays.asList(" a ", " b "),
                 GenericUtil.getAllStrByTags("x BEGIN a END y BEGIN b END", "BEGIN", "END"));
    // The second BEGIN has no END, so the whole call fails even though the first block is
    // complete.
    assertRejected(() -> GenericUtil.getAllStrByTags("BEGIN a END BEGIN b", "BEGIN", "END"));
  }

  @Test
  public void nextWordIsFoundIgnoringCase()
  {
    // Case is ignored only for the key; the returned word keeps its own case, and the extra spaces
    // before it are skipped.
    assertEquals("dg01", GenericUtil.getNextStrNoCase("DISK GROUP:   dg01 x", "Disk group:", null));
    // With delims ",", the word after "A," in "key=a,b" is b.
    assertEquals("b", GenericUtil.getNextStrNoCase("key=a,b", "A,", ","));
    assertNull(GenericUtil.getNextStrNoCase("other", "path=", null));
  }
}
