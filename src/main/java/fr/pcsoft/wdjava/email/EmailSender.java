/*
 * Builds an Android intent for composing an email and starts it from the current activity. When
 * arguments are passed, `send` takes the recipient, subject and body from them. Otherwise it reads
 * the recipients, Cc, Cci and Bcc lists, subject, message and attachments from the global
 * WDAPIEmail fields. The multi-attachment action is used only when there is more than one
 * attachment and some activity resolves that action. Otherwise it falls back to the single action,
 * which carries at most the first attachment. The MIME type, action names and extra keys come from
 * static strings decoded when the class loads.
 */
package fr.pcsoft.wdjava.email;

import android.content.Intent;
import android.net.Uri;

import fr.pcsoft.wdjava.api.WDAPIEmail;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.exceptions.ProgramException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.ui.activite.CurrentActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Cette classe permet d'envoyer un email généré à partir des différents paramètres d'entrées
 */
public class EmailSender
{
  /**
   * Eight-entry table filled by the static block. `send` reads its entries by index as extra keys,
   * the single-send action and the error message key.
   */
  private final static String[] strings;
  private final static String mimeType=decryptString(stringToChars(""));
  /**
   * Action tried only when more than one attachment is declared.
   */
  private final static String multipleAction=decryptString(stringToChars(""));

  /**
   * Each entry is decoded independently, so the order here fixes the indices used in `send`.
   */
  private static final String[] decryptArray()
  {
    String[] arr=new String[8];
    arr[0]=decryptString(stringToChars(""));
    arr[1]=decryptString(stringToChars(""));
    arr[2]=decryptString(stringToChars(""));
    arr[3]=decryptString(stringToChars(""));
    arr[4]=decryptString(stringToChars(""));
    arr[5]=decryptString(stringToChars(""));
    arr[6]=decryptString(stringToChars(""));
    arr[7]=decryptString(stringToChars(""));
    return arr;
  }
  static
  {
    strings=decryptArray();
  }

  /**
   * Constructeur du générateur d'email
   */
  public EmailSender()
  {
    super();
  }
  /**
   * With any non-null, non-empty arguments, param[0] is the recipient, param[1] the subject and
   * param[2] the body, and the global email state is ignored. A ProgramException is thrown before
   * anything is started if no activity can handle the chosen action.
   */
  public final static void send(String... param) throws ProgramException
  {
    Intent intentAction=new Intent();
    intentAction.setType(mimeType);
    
    String strDest;
    String strSubject="";
    String strMessage="";

    boolean sendMultiple=false;

    // A call with no arguments gives an empty array, so it takes the global-state branch just as a
    // null array does.
    if (param!=null && param.length>0)
    {
      // Les informations de l'email sont passées en paramètres
      intentAction.setAction(strings[5]);
      // Resolving before filling extras makes the caller get a ProgramException instead of a
      // failure from `startActivity`.
      if (intentAction.resolveActivity(WDAppManager.getPackageManager())==null)
      {
        throw new ProgramException(MessageBundle.getMessage(strings[2]));
      }
      // A null recipient becomes an empty string, so the recipient extra is always set on this
      // branch, as a one-element array.
      strDest=param[0]!=null?param[0]:"";
      intentAction.putExtra(strings[0], new String[]{strDest});
      if (param.length>1 && param[1]!=null)
      {
        strSubject=param[1];
      }
      // A missing, null or empty subject adds no extra. The body below follows the same rule.
      if (!strSubject.equals(""))
      {
        intentAction.putExtra(strings[4], strSubject);
      }
      if (param.length>2 && param[2]!=null)
      {
        strMessage=param[2];
      }
      if (!strMessage.equals(""))
      {
        intentAction.putExtra(strings[7], strMessage);
      }
    }
    else
    {
      sendMultiple=(WDAPIEmail.NbAttache.getInt()>1);
      
      if (sendMultiple)
      {
        // Récupération si il est possible de gérer l'email avec plusieurs pièces jointes
        intentAction.setAction(multipleAction);
        // If nothing resolves the multiple action, the flag drops back to false. For example, with
        // three attachments and no handler, only attachment 1 is sent through the single action.
        sendMultiple=(intentAction.resolveActivity(WDAppManager.getPackageManager())!=null);
      }
      if (!sendMultiple)
      {
        intentAction.setAction(strings[5]);
        if (intentAction.resolveActivity(WDAppManager.getPackageManager())==null)
        {
          // Aucune application ne peut envoyer un email...
          throw new ProgramException(MessageBundle.getMessage(strings[2]));
        }
      }
      // Tous les destinataires
      String tabDest[];

      // Récupération des destinataires
      int nbDest=WDAPIEmail.NbDestinataire.getInt();
      if (nbDest>0)
      {
        tabDest=new String[nbDest];
        // The API lists are 1-based while the array is 0-based, hence i-1.
        for(int i=1;i<=nbDest;i++)
        {
          tabDest[i-1]=WDAPIEmail.Destinataire.get(i).getString();
        }
        // On initialise les destinataires
        intentAction.putExtra(strings[0], tabDest);
      }
      // Récupération des cc
      int nbCC=WDAPIEmail.NbCc.getInt();
      if (nbCC>0)
      {
        tabDest=new String[nbCC]; 
        for(int i=1;i<=nbCC;i++) tabDest[i-1]=WDAPIEmail.Cc.get(i).getString();
        // On initialise les CC
        intentAction.putExtra(strings[1], tabDest);
      }
      // Récupération des cci
      nbCC=WDAPIEmail.NbCci.getInt()+WDAPIEmail.NbBcc.getInt();
      // Cci and Bcc are merged into one array, Cci first and Bcc at offset nbCci. With two Cci and
      // one Bcc, indices 0 and 1 hold the Cci and index 2 holds the Bcc.
      if (nbCC>0)
      {
        tabDest=new String[nbCC];
        int nbCci=WDAPIEmail.NbCci.getInt();
        for(int i=1;i<=nbCci;i++) tabDest[i-1]=WDAPIEmail.Cci.get(i).getString();
        int nbBcc=WDAPIEmail.NbBcc.getInt();
        for(int i=1;i<=nbBcc;i++)tabDest[i+nbCci-1]=WDAPIEmail.Bcc.get(i).getString();
        // On initialise les cci
        intentAction.putExtra(strings[6], tabDest);
      }
      // Initialisation du sujet
      strSubject=WDAPIEmail.Sujet.getString();
      if (!strSubject.equals(""))
      {
        intentAction.putExtra(strings[4], strSubject);
      }
      // Le message à envoyer
      strMessage=WDAPIEmail.Message.getString();
      if (!strMessage.equals(""))
      {
        intentAction.putExtra(strings[7], strMessage);
      }
      if (sendMultiple)
      {
        // Récupération des pièces jointes existantes
        int nbAttach=WDAPIEmail.NbAttache.getInt();
        String pathFic;
        File fichier;
        Uri uriFile; 
        ArrayList<Uri> pieceJointe=new ArrayList<Uri>(nbAttach);
        // Empty paths and files that do not exist are skipped, so the list can end up shorter than
        // nbAttach.
        for(int i=1;i<=nbAttach;i++)
        {
          pathFic=WDAPIEmail.Attache.get(i).getString();
          if (!pathFic.equals(""))
          {
            fichier=FileUtils.getFile(pathFic);
            if (fichier.exists())
            {
              uriFile=Uri.fromFile(fichier);
              pieceJointe.add(uriFile);
            }
          }
        }
        // If no attachment survives the checks, no attachment extra is added at all.
        if (pieceJointe.size()>0)
        {
          intentAction.putParcelableArrayListExtra(strings[3], pieceJointe);
        }
      }
      else
      {
        // Ajout de la pièce jointe (si elle existe)
        if (WDAPIEmail.NbAttache.getInt()>0)
        {
          // Il y a une pièce jointe
          String strFichierAttachement=WDAPIEmail.Attache.get(1).getString();
          // Only attachment 1 is considered on this path, even when more were declared but the
          // multiple action could not be resolved.
          if (!strFichierAttachement.equals(""))
          {
            // Récupération de l'uri du fichier
            File fichier=FileUtils.getFile(strFichierAttachement);
            if (fichier.exists())
            {
              // On initialise la pièce jointe
              intentAction.putExtra(strings[3], Uri.fromFile(fichier));
            }
          }
        }
      }
    }
    
    // Et on envoi la sauce
    CurrentActivity.getActivity().startActivity(intentAction);
  }
  
  /**
   * XORs each character in place with one of five keys chosen by its index modulo 5, then interns
   * the result. Index 7, for instance, uses the same key as index 2.
   */
  private static String decryptString(char[] s)
  {
    int len=s.length;
    for(int i=0;len>i;++i)
    {
      int key;
      switch(i%5)
      {
          case 0:key=105;
              break;
          case 1:key=62;
              break;
          case 2:key=39;
              break;
          case 3:key=89;
              break;
          default:key=124;
              break;
      }
      s[i]^=(char)key;
    }
    return new String(s).intern();
  }
  /**
   * An array shorter than two characters has its first character XORed once more before
   * `decryptString` runs.
   */
  private static char[] stringToChars(String s)
  {
    char[] arr=s.toCharArray();
    if(arr.length<2)
    {
      arr[0]^=(char)0x7c;
    }
    return arr;
  }
}
