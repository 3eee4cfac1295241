package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.net.http.HttpConfig;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.ws.WsException;

import java.io.IOException;
import java.util.List;

import org.ksoap2clone.SoapEnvelope;
import org.ksoap2clone.transport.HttpTransportSE;
import org.ksoap2clone.transport.ServiceConnection;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Classe gérant le transport du message SOAP.
 * </p>
 */
public class SoapTransport extends HttpTransportSE {

   /**
    * Clés des messages utilisés par cette classe (chaines obfusquées).
    */
   private static final String[] messageKeys = {
         decryptString(stringToChars("")), decryptString(stringToChars("")), decryptString(stringToChars("")) //$NON-NLS-1$ $NON-NLS-2$
   };

   /**
    * La connexion représentant le service web en cours d'utilisation.
    */
   private ServiceConnection connection = null;
   /**
    * Le code des options de sécurités à utiliser pour la connexion SSL.
    */
   private int securityFlags = 0;

   /**
    * Constructeur.<br>
    * Initialise une instance de {@link SoapTransport}.<br>
    *
    * @param url
    *           L'URL du service web.
    */
   public SoapTransport( String url ) {
      super( url, HttpConfig.getDefaultTimeout() );
   }

   /**
    * Retourne la connexion associée au service web.
    *
    * @return La connexion sous la forme d'une instance dérivant de {@link ServiceConnection}.
    */
   public final ServiceConnection getConnection() {
      return this.connection;
   }

   /**
    * Permet de définir les options de sécurités à appliquer à la connexion SSL.
    *
    * @param flags
    *           Le code des options de sécurités à utiliser.
    */
   public final void setSecurityFlags( int flags ) {
      this.securityFlags = flags;
   }

   /**
    * Permet d'exécuter une requête SOAP.
    *
    * @param request
    *           La requête SOAP.
    *
    * @throws WsException
    *            Une exception décrivant l'erreur si une erreur d'entrée-sortie s'est produite.
    */
   public void execute( SoapRequest request ) throws WsException {
      try {

         debug = DebugLog.isDebugEnabled();

         // On lance la requête SOAP
         call( request.getSoapAction(), request.getEnvelope(), request.getHeaders() );

      } catch( XmlPullParserException xppe ) {
         // Erreur lors de l'analyse de la réponse : on la signale
         WDErreurManager.reportError( xppe.getMessage(),
               new String[]{ MessageBundle.getMessage( messageKeys[1] ) } );
      } catch( IOException ioe ) {
         // Erreur d'entrée-sortie lors de l'appel du service web
         throw new WsException( MessageBundle.formatMessage(messageKeys[2], ioe.getMessage()) );
      } finally {
         // En mode debug, on affiche la requête envoyée
         if (debug) {
            System.out.println( this.requestDump );
         }
      }
   }

   /**
    * Permet d'exécuter l'appel SOAP.
    *
    * @param soapAction
    *           L'action SOAP à réaliser.
    * @param envelope
    *           L'enveloppe SOAP contenant la requête sous forme de XML.
    * @param headers
    *           Le jeu d'en-tête associé à la requête SOAP.
    *
    * @return Une liste d'objet contennant l'ensemble des éléments de la réponse SOAP.
    *
    * @throws IOException
    *            Si une erreur se produit durant la lecture de la réponse.
    * @throws XmlPullParserException
    *            Si une erreur se produit durant l'analyse du XML reçu.
    */
   @Override
   public List call( String soapAction, SoapEnvelope envelope, List headers ) throws IOException, XmlPullParserException {
      try {
         return super.call( soapAction, envelope, headers );
      } catch( NullPointerException e ) {
         // Une NPE levée pendant l'appel est convertie en IOException portant le chemin du service
         throw new IOException( MessageBundle.formatMessage(messageKeys[0], this.getPath()) );
      }
   }

   /**
    * Permet de récupérer la connexion pour la requête SOAP en cours.
    *
    * @return La connexion réseau associé au service web, sous la forme d'une instance dérivant de {@link ServiceConnection}.
    *
    * @throws IOException
    *            Une éventuelle exception si une erreur se produit au niveau de la connexion.
    */
   @Override
   protected ServiceConnection getServiceConnection() throws IOException {
      // Si la connexion n'est pas créée
      if (this.connection==null) {
         // On crée la connexion au service web
         this.connection = super.getServiceConnection();
         // Voyons si des options de sécurités doivent être appliquées
         if (this.securityFlags>0) {
            // Si l'option 2 est présente, on applique le vérificateur de nom d'hôte configuré
            if ((this.securityFlags&2)>0) {
               this.connection.setHostnameVerifier(HttpConfig.getHostnameVerifier());
            }
            if (this.securityFlags!=2) {
               this.connection.setSSLSocketFactory(HttpConfig.createSslSocketFactory(this.securityFlags));
            }
         }
      }
      // On retourne la connexion de la requete SOAP en cours
      return this.connection;
   }

   ////////////////////////////////////////////////////////////////////////////////////////////////
   // PARTIES FONCTIONNELLES LIEES A LA DESOBFUCSATION DE CERTAINES CHAINES DU CODE DE L'APPLICATION
   ////////////////////////////////////////////////////////////////////////////////////////////////

   /**
    * Décrypte une chaine de caractères.
    *
    * @param pChars
    *           Le tableau de caractères représentant la chaine cryptée.
    *
    * @return La chaine décryptée.
    */
   private static String decryptString( char[] pChars ) {
      byte nXorKey;
      char cChar;
      int nTaille = pChars.length;
      for( int nIndex = 0 ; nTaille > nIndex ; nIndex++ ) {
         cChar = pChars[nIndex];
         switch( nIndex % 5 ) {
            case 0 :
               nXorKey = (byte)76;
               break;
            case 1 :
               nXorKey = (byte)86;
               break;
            case 2 :
               nXorKey = (byte)71;
               break;
            case 3 :
               nXorKey = (byte)36;
               break;
            default:
               nXorKey = (byte)62;
               break;
         }
         pChars[nIndex] = (char)( nXorKey ^ cChar );
      }
      return new String(pChars).intern();
   }

   private static char[] stringToChars( String pString ) {
      char[] tabChars = pString.toCharArray();
      if (tabChars.length<2) {
         tabChars[0] = (char)( ((int)tabChars[0])^((int)'>') ); // 0x3E
      }
      return tabChars;
   }
}
