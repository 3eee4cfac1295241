package fr.pcsoft.wdjava.ws.soap.marshal;

import fr.pcsoft.wdjava.ws.soap.DateTimeValue;
import fr.pcsoft.wdjava.ws.soap.DateValue;
import fr.pcsoft.wdjava.ws.soap.TimeValue;

import java.io.IOException;

import org.kobjects.isodate.IsoDate;
import org.ksoap2clone.serialization.Marshal;
import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Permet de prendre en charge sous Android les variables de types Date, DateTime et Time.<br>
 * </p>
 */
public class DateMarshal implements Marshal {

   /**
    * Noms des types pris en charge (chaines obfusquées).
    */
   private static final String[] typeNames = {
         decryptString(stringToChars("")), //$NON-NLS-1$
         decryptString(stringToChars("")), //$NON-NLS-1$
         decryptString(stringToChars("")) //$NON-NLS-1$
   };

   private static String decryptString(char[] pChars) {
      byte nXorKey;
      char cChar;
      int nTaille = pChars.length;
      for( int nIndex = 0 ; nTaille > nIndex ; nIndex++ ) {
         cChar = pChars[nIndex];
         switch( nIndex % 5 ) {
            case 0 :
               nXorKey = (byte)24;
               break;
            case 1 :
               nXorKey = (byte)72;
               break;
            case 2 :
               nXorKey = (byte)5;
               break;
            case 3 :
               nXorKey = (byte)35;
               break;
            default:
               nXorKey = (byte)114;
               break;
         }
         pChars[nIndex] = (char)( nXorKey ^ cChar );
      }
      return new String(pChars).intern();
   }

   private static char[] stringToChars(String pString) {
      char[] tabChars = pString.toCharArray();
      if (tabChars.length<2) {
         tabChars[0] = (char)( ((int)tabChars[0])^((int)'r') );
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
    * @return L'object représentant la date, heure ou date avec heure.
    *
    * @throws IOException
    *            Une exception si une erreur d'entrée - sortie se produit.
    * @throws XmlPullParserException
    *            Une exception si une erreur se produit durant l'analyse du XML.
    */
   @Override
   public Object readInstance( XmlPullParser pParser, String pNamespace, String pName, PropertyInfo propertyInfo ) throws IOException, XmlPullParserException {
      // On retourne la date lue selon le type de l'élément (date, heure ou date avec heure).
      final int nType = DateMarshal.typeNames[1].equals( pName ) ? IsoDate.DATE : DateMarshal.typeNames[2].equals( pName ) ? IsoDate.TIME : IsoDate.DATE_TIME;
      return IsoDate.stringToDate( pParser.nextText(), nType );
   }

   /**
    * Ajoute ce marshal pour dérser l'élément représentant une date avec heure, une date ou une heure dans le message SOAP de retour. A
    * défaut le champ sera sauvé sous la forme d'une chaine de caractère au lieu d'être sous la forme d'un élément {@link DateTimeValue}.
    *
    * @param pEnveloppe
    *           L'enveloppe dans laquelle on va insérer notre marshal.
    */
   @Override
   public void register( SoapSerializationEnvelope pEnveloppe ) {
      pEnveloppe.addMapping( pEnveloppe.xsd, DateMarshal.typeNames[0], DateTimeValue.class, this );
      pEnveloppe.addMapping( pEnveloppe.xsd, DateMarshal.typeNames[1], DateValue.class, this );
      pEnveloppe.addMapping( pEnveloppe.xsd, DateMarshal.typeNames[2], TimeValue.class, this );
   }

   /**
    * Transforme l'objet Java de type DateTimeValue, DateValue ou TimeValue sous la forme d'une chaine de caractères.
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
      pXmlSerializer.text( pObjet.toString() );
   }

}
