/*
 * XML-layer exception holding a message and an optional detail, both passed unchanged to
 * DetailedException.
 */
package fr.pcsoft.wdjava.xml;

import fr.pcsoft.wdjava.core.exceptions.DetailedException;

public class XmlException extends DetailedException {
  public XmlException(final String _sMessage) {
    super(_sMessage);
  }
  
  public XmlException(final String _sMessage, final String _sDetail) {
    super(_sMessage,_sDetail);
  }
}
