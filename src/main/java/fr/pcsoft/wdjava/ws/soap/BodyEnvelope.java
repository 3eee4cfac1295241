/*
 * Customises the ksoap serialization envelope so that the body is written without the default body
 * handling. SoapRequest uses this class only for document-style operations. A body whose type has
 * a registered Marshal is written by that marshal. Any other body is written property by property
 * through writeObjectBody, or rejected.
 */
package fr.pcsoft.wdjava.ws.soap;

import java.io.IOException;

import org.ksoap2clone.serialization.KvmSerializable;
import org.ksoap2clone.serialization.Marshal;
import org.ksoap2clone.serialization.SoapObject;
import org.ksoap2clone.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlSerializer;

class BodyEnvelope
  extends SoapSerializationEnvelope
{

  /**
   * The request that created this envelope, set once in the constructor.
   */
  final SoapRequest owner;

  BodyEnvelope(SoapRequest request, int soapVersion)
  {
    super(soapVersion);
    this.owner = request;
  }

  @Override
  public void writeBody(XmlSerializer writer)
    throws IOException
  {
    // Looks up the type info for the body's class and takes its fourth entry as the marshal; it is
    // null when no marshal is registered for that type.
    Marshal body = (Marshal)(this.getInfo(null, this.bodyOut)[3]);
    // With no marshal, only SoapObject and KvmSerializable bodies can be written field by field.
    // Any other body type stops serialization with a RuntimeException that names the object.
    if(body == null)
    {
      if(bodyOut instanceof SoapObject)
      {
        writeObjectBody(writer, (SoapObject)bodyOut);
      }
      else if(bodyOut instanceof KvmSerializable)
      {
        writeObjectBody(writer, (KvmSerializable)bodyOut);
      }
      else
      {
        throw new RuntimeException(PREFIX + bodyOut);
      }
    }
    else
    {
      body.writeInstance(writer, bodyOut);
    }
  }
  
  private static String decode(char[] enc)
  {
    char cle = 0;
    int taille = enc.length;
    
    for (int i=0;taille>i;i++)
    {
      switch (i % 5)
      {
        case 0:
          cle = ';';
          break;
        case 1:
          cle = '\r';
          break;
        case 2:
          cle = 'e';
          break;
        case 3:
          cle = '\'';
          break;
        case 4:
        default:
          cle = 7;
          break;
      }
      enc[i] ^= cle;
    }
    return new String(enc).intern();
  }

  private static char[] toChars(String val)
  {
    char[] chars = val.toCharArray();
    if (chars.length<2)
    {
      chars[0] ^= 7;
    }
    return chars;
  }  

  private static final String PREFIX = decode(toChars(""));
}
