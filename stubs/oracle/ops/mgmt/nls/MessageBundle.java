package oracle.ops.mgmt.nls;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Stand-in for the maker's message library: the texts of a ResourceBundle, with arguments put in
 * by MessageFormat and, on request, the message id in front.
 */
public class MessageBundle
{
  private ResourceBundle m_bundle;

  public MessageBundle(ResourceBundle bundle)
  {
    m_bundle = bundle;
  }

  public String getMessage(String id, boolean withId)
  {
    return getMessage(id, withId, null);
  }

  public String getMessage(String id, boolean withId, String[] args)
  {
    String text = MessageFormat.format(m_bundle.getString(id), (Object[]) args);
    return withId ? id + ": " + text : text;
  }
}
