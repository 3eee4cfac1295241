/*
 * Builds the ksoap envelope for one web service operation and holds the values sent with each
 * call. The constructor derives the target namespace, the SOAP action, the SOAP version and the
 * envelope class from the operation. It registers the shared date, binary and duration marshals,
 * places an empty request object named after the operation as the body, and sets the .NET and
 * implicit-type flags. Callers then fill getBody with parameters and send getEnvelope with
 * getSoapAction and getHeaders.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.annotations.ErrorContext;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.net.HttpAuth;
import fr.pcsoft.wdjava.ws.model.BindingStyle;
import fr.pcsoft.wdjava.ws.model.Operation;
import fr.pcsoft.wdjava.ws.soap.marshal.BinaryMarshal;
import fr.pcsoft.wdjava.ws.soap.marshal.DateMarshal;
import fr.pcsoft.wdjava.ws.soap.marshal.DurationMarshal;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2clone.HeaderProperty;
import org.ksoap2clone.serialization.SoapObject;
import org.ksoap2clone.serialization.SoapSerializationEnvelope;

public class SoapRequest
{
  
  private           SoapSerializationEnvelope envelope;
  private           String                    userName = null;
  private           String                    password = null;
  private           String                    namespace;
  private           String                    soapAction;

  /**
   * These marshals are static and shared by all requests. Each new envelope registers them again,
   * because the registration belongs to the envelope.
   */
  private static final DateMarshal   dateMarshal = new DateMarshal();
  private static final BinaryMarshal binaryMarshal = new BinaryMarshal();
  private static final DurationMarshal durationMarshal = new DurationMarshal();

  public SoapRequest(Operation request, String user, String password)
  {
    // initialize does not read the credentials, so assigning them afterwards is enough for
    // getHeaders.
    this.initialize(request);
    this.userName = user;
    this.password = password;
  }

  private final void initialize(Operation request)
  {
    if(!WDProjet.getInstance().isVersionCompatible(ErrorContext.FROYO.getNumero()))
    {
      WDErreurManager.raiseError(new String[]{MessageBundle.getMessage(LITERALS[2])});
    }

    this.namespace = request.getPortType().getDefinition().getSchema().getTargetNamespace();
    this.soapAction = request.getSoapAction();
    // When the operation declares no SOAP action, one is built from the target namespace and the
    // operation name.
    if(this.soapAction == null)
    {
      this.soapAction = this.namespace + (this.namespace.endsWith("")?"":"") + request.getName();
    }
    // SOAP 1.1 unless the binding asks for SOAP 1.2
    int version = 110;

    if(request.getBinding().getSoapVersion() == SoapVersion.VERSION_12)
    {
      version = 120;
    }

    // Document-style operations use BodyEnvelope with its own body writer. Every other style uses
    // the stock ksoap envelope.
    if(request.getStyle() == BindingStyle.DOCUMENT)
    {
      this.envelope = new BodyEnvelope(this, version);
    }
    else
    {
      this.envelope = new SoapSerializationEnvelope(version);
    }
    SoapRequest.dateMarshal.register(this.envelope);
    SoapRequest.binaryMarshal.register(this.envelope);
    SoapRequest.durationMarshal.register(this.envelope);

    // The body element takes the schema's target namespace and the operation's name; getBody casts
    // this object back out of bodyOut.
    SoapObject soapRequest = new SoapObject(this.namespace, request.getName());

    this.envelope.setOutputSoapObject(soapRequest);

    // The check uses indexOf > 0, so a marker found at position 0 of the description does not
    // enable ksoap's .NET compatibility mode.
    if(request.getWebService().getDescription().indexOf(LITERALS[1]) > 0)
    {
      this.envelope.dotNet = true;
    }
    // Tells ksoap to leave type attributes off the serialized elements.
    this.envelope.implicitTypes = true;
  }

  public final SoapObject getBody()
  {
    return (SoapObject)this.envelope.bodyOut;
  }

  public final List<HeaderProperty> getHeaders()
  {
    // Returns null, not an empty list, when both the user name and the password are null or empty.
    // Otherwise it returns a single header whose value is HttpAuth.encode of the pair, even when
    // only one of the two is set.
    List<HeaderProperty> res = null;
    if ((this.userName != null && !this.userName.equals("")) || (this.password != null && !this.password.equals("")))
    {
      res = new ArrayList<HeaderProperty>(1);
      res.add(new HeaderProperty(LITERALS[0], HttpAuth.encode(this.userName, this.password)));
    }
    return res;
  }
  
  
  public final String getSoapAction()
  {
    return this.soapAction;
  }
  
  public final SoapSerializationEnvelope getEnvelope()
  {
    return this.envelope;
  }

  
  
  //region DECODAGE
  private static String decode(char[] enc)
  {
    char cle = 0;
    int taille = enc.length;
    
    for (int i=0;taille>i;i++)
    {
      switch (i % 5)
      {
        case 0:
          cle = 'q';
          break;
        case 1:
          cle = '\n';
          break;
        case 2:
          cle = '1';
          break;
        case 3:
          cle = '>';
          break;
        case 4:
        default:
          cle = '@';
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
      chars[0] ^= 64;
    }
    return chars;
  }
  //endregion
  
  //region TABLE
  private static final String[] LITERALS =
	{
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
	};
	//endregion
}
