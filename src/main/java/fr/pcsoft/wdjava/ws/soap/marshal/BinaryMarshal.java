package fr.pcsoft.wdjava.ws.soap.marshal;

import fr.pcsoft.wdjava.core.Base64Codec;
import fr.pcsoft.wdjava.core.collection.StringUtils;

import java.io.IOException;

import org.ksoap2clone.serialization.Marshal;
import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Permet de prendre en charge sous Android les variables de types BINARY.<br>
 * </p>
 */
public class BinaryMarshal implements Marshal {

   /**
    * Noms des types pris en charge (chaines obfusquées).
    */
   private static final String[] typeNames = {
         decryptString(stringToChars("")), //$NON-NLS-1$
         decryptString(stringToChars("")) //$NON-NLS-1$
   };

   public static Class byteArrayClass = (new byte[0]).getClass();

   private static String decryptString(char[] pChars) {
      byte nXorKey;
      char cChar;
      int nTaille = pChars.length;
      for( int nIndex = 0 ; nTaille > nIndex ; nIndex++ ) {
         cChar = pChars[nIndex];
         switch( nIndex % 5 ) {
            case 0 :
               nXorKey = (byte)75;
               break;
            case 1 :
               nXorKey = (byte)44;
               break;
            case 2 :
               nXorKey = (byte)46;
               break;
            case 3 :
               nXorKey = (byte)81;
               break;
            default:
               nXorKey = (byte)23;
               break;
         }
         pChars[nIndex] = (char)( nXorKey ^ cChar );
      }
      return new String(pChars).intern();
   }

   private static char[] stringToChars(String pString) {
      char[] tabChars = pString.toCharArray();
      if (tabChars.length<2) {
         tabChars[0] = (char)( ((int)tabChars[0])^((int)'\27') );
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
    * @return Le contenu du binaire.
    *
    * @throws IOException
    *            Une exception si une erreur d'entrée - sortie se produit.
    * @throws XmlPullParserException
    *            Une exception si une erreur se produit durant l'analyse du XML.
    */
   @Override
   public Object readInstance( XmlPullParser pParser, String pNamespace, String pName, PropertyInfo propertyInfo ) throws IOException, XmlPullParserException {
      // On retourne le binaire décodé.
      return StringUtils.unpack( Base64Codec.decode( pParser.nextText() ) );
   }

   /**
    * Ajoute ce marshal pour dérser l'élément représentant une donnée binaire dans le message SOAP de retour. A
    * défaut le champ sera sauvé sous la forme d'une chaine de caractère au lieu d'être sous la forme d'un byte[].
    *
    * @param pEnveloppe
    *           L'enveloppe dans laquelle on va insérer notre marshal.
    */
   @Override
   public void register( SoapSerializationEnvelope pEnveloppe ) {
      pEnveloppe.addMapping( pEnveloppe.xsd, BinaryMarshal.typeNames[0], BinaryMarshal.byteArrayClass, this );
      pEnveloppe.addMapping( pEnveloppe.xsd, BinaryMarshal.typeNames[1], BinaryMarshal.byteArrayClass, this );
   }

   /**
    * Transforme l'objet Java représentant une donnée binaire de type BINARY sous la forme d'une chaine de caractères encodées en Base64.
    *
    * @param pXmlSerializer
    *           Le sérialiseur XML pour lequel stocker cette propriété.
    * @param pObjet
    *           L'objet à sérialiser. C'est un byte[]
    *
    * @throws IOException
    *            Une exception à gérer si une erreur d'entrée-sortie se produit.
    */
   @Override
   public void writeInstance( XmlSerializer pXmlSerializer, Object pObjet ) throws IOException {
      pXmlSerializer.text( Base64Codec.encode( StringUtils.pack( (byte[])pObjet ) ) );
   }

}
