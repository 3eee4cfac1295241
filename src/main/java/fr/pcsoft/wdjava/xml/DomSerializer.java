/*
 * Serializes a DOM node and its descendants to a string through an identity Transformer from the
 * standard XML transform API. Its output property keys and values come from a static string table.
 * That table is filled once, at class initialization, by XOR-decoding literals, so it is ready
 * before toXmlString can run. Before the transform runs, each call also applies the owning
 * document's doctype identifiers, the indentation flag and an optional encoding. Transformer
 * failures come back to the caller as XmlException.
 */
package fr.pcsoft.wdjava.xml;

import java.io.IOException;
import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Node;

public class DomSerializer {
  // methodes de decodage statiques
  private static char[] toXorChars( final String _sValeur) {
   
    final char[] caChars = _sValeur.toCharArray();
    final int nLen = caChars.length;
    if (nLen < 2) {
      final int valeur = 0x56;
      caChars[0] = (char) (caChars[0] ^ valeur);

    }
    return caChars;
  }

  /**
   * XORs each character in place with entry i % 5 of the five-value key, cycling through the key.
   * For example, index 7 uses entry 2, and indices 0 and 5 share entry 0. The caller's array is
   * overwritten, and interning makes equal results share one String instance.
   */
  private static String decodeString( final char[] _caChars) {
   
    final int nLen = _caChars.length;
    char c;
    for (int i = 0; i < nLen; i++) {
      c = _caChars[i];
      _caChars[i] = (char) (c ^ (new int[] {
          0x42, 0x1B, 0x51, 0x41, 0x56
      })[i % 5]);
    }
    return new String(_caChars).intern();
  }

  // la liste de chainees statiques
  private static final String[]           encodedStrings = new String[] {
                                                             decodeString(toXorChars("")), // 0
      decodeString(toXorChars("")),                                          // 1
      decodeString(toXorChars("")),                                          // 2
      decodeString(toXorChars("")),                                          // 3
      decodeString(toXorChars("")),                                          // 4
      decodeString(toXorChars("")),                                          // 5
      decodeString(toXorChars("")),                                          // 6
      decodeString(toXorChars("")),                                          // 7
      decodeString(toXorChars("")),                                          // 8
      decodeString(toXorChars("")),                                          // 9
      decodeString(toXorChars("")),// 10

                                                                         };

  /**
   * Sérialise un noeud DOM sous forme de chaîne.
   * 
   * @param _doc
   *             le document contenant le noeud
   * @param _noeudASerializer
   *             le noeud à "stringifier"
   * @param _indentationActive
   *             option de sortie
   * @param _sEncoding
   *             encoding
   * @return le noeud et ses fils sous forme de string
   * @throws XmlException
   *              exception
   */
  public static String toXmlString(final Document _doc, final Node _noeudASerializer, final boolean _indentationActive,final String _sEncoding) throws XmlException {
    // Declared before the try so the finally block can reach it; it stays null only if the
    // StringWriter constructor itself throws.
    StringWriter sw = null;
    try {

      sw = new StringWriter();
      // Wraps only the given node, so just that subtree is written unless the node is the document
      // itself.
      final DOMSource source = new DOMSource(_noeudASerializer);
      final StreamResult result = new StreamResult(sw);

      // A new factory and transformer are built on every call, so no output settings carry over
      // from one call to the next.
      final TransformerFactory tf = TransformerFactory.newInstance();
      final Transformer transformer = tf.newTransformer();
      // Key and value are picked from the table by index in pairs, so reordering the table changes
      // which properties receive which values.
      transformer.setOutputProperty(encodedStrings[0], encodedStrings[9]);
      transformer.setOutputProperty(encodedStrings[1], encodedStrings[8]);
      transformer.setOutputProperty(encodedStrings[5], encodedStrings[6]);
      // les paramètres optionnels attachés au doctype
      final DocumentType dt = _doc.getDoctype();
      if (dt != null) {
        if (_doc.getDoctype().getPublicId() != null) {
          transformer.setOutputProperty(encodedStrings[7], _doc.getDoctype().getPublicId());

        }
        if (_doc.getDoctype().getSystemId() != null) {
          transformer.setOutputProperty(encodedStrings[10], _doc.getDoctype().getSystemId());

        }
      }
      // The same key at index 4 takes one of two table values depending on the flag; index 9 is
      // also the value given to the first fixed property.
      if (!_indentationActive) {
        transformer.setOutputProperty(encodedStrings[4], encodedStrings[9]);

      }
      else {
        transformer.setOutputProperty(encodedStrings[4], encodedStrings[3]);

      }

      // Null and the empty string both leave the transformer's default encoding in place; any
      // other text is passed as given.
      if (_sEncoding != null && !_sEncoding.equals("")) {
        transformer.setOutputProperty(encodedStrings[2], _sEncoding); 
      }

      // Writes the whole subtree into the StringWriter, whose buffer is read right after.
      transformer.transform(source, result);
      return sw.toString();
    }
    catch (TransformerException te) {
      // Turns the transform failure into the library's XmlException, carrying only its message
      // text.
      throw new XmlException(te.getMessage());
    }
    finally {
      // This close runs after the result string has already been taken, so it cannot change the
      // returned value; an IOException from close is ignored.
      if (sw != null) {
        try {
          sw.close();
        }
        catch (final IOException e) {
          // RAS
        }
      }
    }

  }
}
