package fr.pcsoft.wdjava.ws.soap.marshal;

import fr.pcsoft.wdjava.ws.soap.DurationValue;

import java.io.IOException;

import org.ksoap2clone.serialization.Marshal;
import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Permet de prendre en charge sous Android les variables de types duration.
 * </p>
 */
public class DurationMarshal implements Marshal {

   /**
    * Computed once when the class loads; register maps this type name to DurationValue.
    */
   private static final String durationTypeName = decryptString(stringToChars(""));

   /**
    * Changes the array in place, XORing each char with a key picked by index mod 5, so the keys
    * repeat every five chars. Example: index 7 gives 7 % 5 = 2, so key 28.
    */
   private static String decryptString(char[] pChars) {
      byte nXorKey;
      char cChar;
      int nTaille = pChars.length;
      for( int nIndex = 0 ; nTaille > nIndex ; nIndex++ ) {
         cChar = pChars[nIndex];
         // Indexes 0 and 1 share key 36; indexes 2, 3 and 4 use 28, 74 and 35.
         switch( nIndex % 5 ) {
            case 0 :
               nXorKey = (byte)36;
               break;
            case 1 :
               nXorKey = (byte)36;
               break;
            case 2 :
               nXorKey = (byte)28;
               break;
            case 3 :
               nXorKey = (byte)74;
               break;
            default:
               nXorKey = (byte)35;
               break;
         }
         pChars[nIndex] = (char)( nXorKey ^ cChar );
      }
      // Interned, so equal names share one String instance.
      return new String(pChars).intern();
   }

   /**
    * For a one-char string, that char is XORed with '#' here before decryptString applies its own
    * key; longer strings come back unchanged.
    */
   private static char[] stringToChars(String pString) {
      char[] tabChars = pString.toCharArray();
      if (tabChars.length<2) {
         tabChars[0] = (char)( ((int)tabChars[0])^((int)'#') );
      }
      return tabChars;
   }

   /**
    * Lit le XML et le transforme en un objet Java.
    *
    * @param pParser
    *           Le parser de XML.
    * @param pNamespace
    *           Le namespace en cours.
    * @param pName
    *           Le nom de l'élément.
    * @param propertyInfo
    *           Une description des informations de la propriété à désérialiser.
    *
    * @return L'object représentant le texte qui a été lu.
    *
    * @throws IOException
    *            Une exception si une erreur d'entrée - sortie se produit.
    * @throws XmlPullParserException
    *            Une exception si une erreur se produit durant l'analyse du XML.
    */
   @Override
   public Object readInstance( XmlPullParser pParser, String pNamespace, String pName, PropertyInfo propertyInfo ) throws IOException, XmlPullParserException {
      // Returns the element text as a String, not as a DurationValue.
      return pParser.nextText();
   }

   /**
    * Ajoute ce marshal pour dérser l'élément représentant une durée dans le message SOAP de retour. A défaut le champ sera sauvé sous la
    * forme d'une chaine de caractère au lieu d'être sous la forme d'un élément {@link DurationValue}.
    *
    * @param pEnveloppe
    *           L'enveloppe dans laquelle on va insérer notre marshal.
    */
   @Override
   public void register( SoapSerializationEnvelope pEnveloppe ) {
      // Maps the type name in the envelope's xsd namespace to DurationValue, so DurationValue
      // objects are written by writeInstance.
      pEnveloppe.addMapping( pEnveloppe.xsd, DurationMarshal.durationTypeName, DurationValue.class, this );
   }

   /**
    * Transforme l'objet Java sous la forme d'une chaine de caractères.
    *
    * @param pXmlSerializer
    *           Le sérialiseur XML pour lequel stocker cette propriété.
    * @param pObjet
    *           L'objet à sérialiser.
    *
    * @throws IOException
    *            Une exception à gérer si une erreur d'entrée-sortie se produit.
    */
   @Override
   public void writeInstance( XmlSerializer pXmlSerializer, Object pObjet ) throws IOException {
      // The element content is exactly what pObjet.toString() returns.
      pXmlSerializer.text( pObjet.toString() );
   }

}
