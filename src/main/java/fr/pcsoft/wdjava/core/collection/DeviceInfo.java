package fr.pcsoft.wdjava.core.collection;

import android.content.ContentResolver;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import fr.pcsoft.wdjava.core.annotations.ErrorContext;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.exceptions.ProgramException;
import fr.pcsoft.wdjava.ui.dialogue.DialogueManager;
import fr.pcsoft.wdjava.ui.display.DisplayUtils;

import java.io.File;

public class DeviceInfo
{
   private static final String[] strings =
   { decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars(""))
   };

   public final static File getExternalStorageDir()
   {
      return Environment.getExternalStorageDirectory();
   }

   public final static String getVersionName( int nSDKVersion )
   {
      String strModel;
      switch (nSDKVersion)
      {
         case android.os.Build.VERSION_CODES.CUPCAKE:
         {
            strModel = DeviceInfo.strings[7];
            break;
         }

         case android.os.Build.VERSION_CODES.DONUT:
         {
            strModel = DeviceInfo.strings[11];
            break;
         }

         case android.os.Build.VERSION_CODES.ECLAIR:
         case android.os.Build.VERSION_CODES.ECLAIR_0_1:
         case android.os.Build.VERSION_CODES.ECLAIR_MR1:
         {
            strModel = DeviceInfo.strings[10];
            break;
         }

         case android.os.Build.VERSION_CODES.FROYO:
         {
            strModel = DeviceInfo.strings[6];
            break;
         }

         case android.os.Build.VERSION_CODES.GINGERBREAD:
         case android.os.Build.VERSION_CODES.GINGERBREAD_MR1:
         {
            strModel = DeviceInfo.strings[9];
            break;
         }

         case android.os.Build.VERSION_CODES.HONEYCOMB:
         case android.os.Build.VERSION_CODES.HONEYCOMB_MR1:
         case android.os.Build.VERSION_CODES.HONEYCOMB_MR2:
         {
            strModel = DeviceInfo.strings[4];
            break;
         }

         case android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH:
         case android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
         {
            strModel = DeviceInfo.strings[3];
            break;
         }

         case android.os.Build.VERSION_CODES.JELLY_BEAN:
         case android.os.Build.VERSION_CODES.JELLY_BEAN_MR1:
         case android.os.Build.VERSION_CODES.JELLY_BEAN_MR2:
         {
            strModel = DeviceInfo.strings[1];
            break;
         }

         case android.os.Build.VERSION_CODES.KITKAT:
         case android.os.Build.VERSION_CODES.KITKAT_WATCH:
         {
            strModel = DeviceInfo.strings[2];
            break;
         }

         case android.os.Build.VERSION_CODES.LOLLIPOP:
         case android.os.Build.VERSION_CODES.LOLLIPOP_MR1:
         {
            strModel = DeviceInfo.strings[5];
            break;
         }

         case android.os.Build.VERSION_CODES.M:
         {
            strModel = "";
            break;
         }

         default:
         {
            strModel = DeviceInfo.strings[8];
            break;
         }
      }

      return strModel;
   }

   public static final void log( String message, int nLevel )
   {
      final String strProjectName = WDProjet.getInstance().getNomApplication();

      String strMessage = message == null ? "" : message;

      switch (nLevel)
      {
         case Log.INFO:
         {
            Log.i(strProjectName,strMessage);
            break;
         }
         case Log.WARN:
         {
            Log.w(strProjectName,strMessage);
            break;
         }
         case Log.ERROR:
         {
            Log.e(strProjectName,strMessage);
            break;
         }
         case Log.DEBUG:
         {
            Log.d(strProjectName,strMessage);
            break;
         }
         case Log.VERBOSE:
         {
            Log.v(strProjectName,strMessage);
            break;
         }

         default:
         {
            // Erreur dans les niveaux de debug : le message est tout de même écrit en verbose.
            DebugLog.log(DeviceInfo.strings[0]);
            Log.v(strProjectName,strMessage);
         }
      }
   }

   /**
    * Retourne si on est bien sur un appareil du type demandé
    * 
    * @param nDtype
    *           le type de l'appareil recherché
    * @return true si l'appareil est bien du type demandé
    */
   public static final boolean matchesDevice( DeviceType nDtype )
   {
      boolean bResult = true;
      switch (nDtype)
      {
         case LT02LTEZC:
         {
            bResult = DeviceInfo.getDeviceFingerprint().equals(DeviceInfo.strings[20]);
            break;
         }
         case MEGAPAD:
         {
            bResult = Build.MODEL.equals(DeviceInfo.strings[19]);
            break;
         }
         case MOTOROLA:
         {
            bResult = Build.MODEL.equals(DeviceInfo.strings[18]);
            break;
         }
         case INTEL:
         {
            bResult = Build.MODEL.equals(DeviceInfo.strings[24]);
            break;
         }
         case NEXUS_ONE:
         {
            bResult = Build.MODEL.equals(DeviceInfo.strings[22]) && Build.BRAND.equals(DeviceInfo.strings[21]);
            break;
         }
         case BEHOLD_II:
         {
            bResult = Build.MODEL.equals(DeviceInfo.strings[25]) && Build.BRAND.equals(DeviceInfo.strings[23]);
            break;
         }

         default:
         {
            // Autre type
            bResult = false;
            break;
         }
      }

      return bResult;
   }

   /**
    * Retourne si on est sur un appareil d'une version d'android donnée
    * 
    * @param version
    *           la version d'android recherché
    * @return true si la version d'android est supérieure ou égale
    */
   public static final boolean isVersionAtLeast( ErrorContext version )
   {
      return DeviceInfo.getSdkInt() >= version.getNumero();
   }

   /**
    * Permet de récupérer la taille totale ou la place disponible du stockage en octets
    * 
    * @param nType 4 pour la taille totale, sinon la place disponible
    * @return le nombre d'octets total/dispo.
    */
   public static final long getStorageBytes( int nType )
   {
      long nResult=0;
      File pExternal = DeviceInfo.getExternalStorageDir();
      if (pExternal != null && pExternal.exists())
      {
         StatFs pStat = new android.os.StatFs(pExternal.getPath());
         if (pStat != null)
         {
            // Taille totale ?
            if (nType == 4)
               nResult = ((long) pStat.getBlockCount()) * pStat.getBlockSize();
            else
               // Place disponible...
               nResult = ((long) pStat.getAvailableBlocks()) * pStat.getBlockSize();
         }
      }

      return nResult;
   }

   /**
    * Retourne une empreinte de l'appareil construite à partir de la marque, du produit et du device.
    * @return l'empreinte de l'appareil
    */
   public static final String getDeviceFingerprint()
   {
      StringBuffer strBuffer = new StringBuffer();

      strBuffer.append(Build.BRAND).append("").append(Build.PRODUCT).append("").append(Build.DEVICE);

      return strBuffer.toString();
   }

   /**
    * Permet de récupérer le DEVICE ID du téléphone (Nécessite la permission READ_PHONE_STATE)
    * 
    * @return l'IMEI du téléphone (ou "" si non trouvé).
    */
   public static final String getDeviceId()
   {
      TelephonyManager tlPhone = (TelephonyManager) WDAppManager.getAppContext().getSystemService(DeviceInfo.strings[12]);
      return (tlPhone == null) ? "" : tlPhone.getDeviceId();
   }

   /**
    * @return the name of the Android version of the device
    */
   public static final String getSdkName()
   {
      return getVersionName(getSdkInt());
   }

   /**
    * @return the Android release of the device.
    */
   public static final String getOsRelease()
   {
      return Build.VERSION.RELEASE;
   }

   /**
    * Permet de récupérer l'identifiant Android de l'appareil.
    * @return l'ID
    */
   public static final String getAndroidId()
   {
      String strID = ""; // la valeur d'erreur par défaut...
      ContentResolver cResolver = WDAppManager.getContentResolver();
      if (cResolver != null)
      {
         strID = Settings.System.getString(cResolver,DeviceInfo.strings[13]);
         if (strID == null)
            strID = "";
      }

      return strID;
   }

   /**
    * Vérifie que les services Google Play sont disponibles sur l'appareil.
    * @throws ProgramException lancé si les services Google Play ne sont pas disponibles et que l'erreur n'a pas été prise en charge par l'utilisateur
    */
   public static final void checkPlayServices() throws ProgramException
   {
      // check Google Play Services is available
      int nResultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(WDAppManager.getAppContext());
      if (nResultCode != ConnectionResult.SUCCESS)
      {
         final String strErrorMessage = GooglePlayServicesUtil.getErrorString(nResultCode);
         if (!GooglePlayServicesUtil.isUserRecoverableError(nResultCode) || !DialogueManager.getInstance().showErrorDialog(nResultCode,strErrorMessage))
            throw new ProgramException(strErrorMessage,nResultCode);
      }
   }


   /* Permet de savoir si une des classe optionnelle est incluse dans le projet
    * ou pas, ceci afin de savoir si les codes compleméntaires doivent être utilisés
   */
   public static final boolean hasFirstOptionalClass()
   {
      boolean bResult = true;

      try
      {
         Class.forName(DeviceInfo.strings[17]);
      }
      catch (ClassNotFoundException e)
      {
         bResult = false;
      }

      return bResult;
   }

   /**
    * @return true si la diagonale de l'écran mesure au moins 7 pouces
    */
   public static final boolean isTablet()
   {
      return DisplayUtils.getScreenDiagonalInches() >= 7;
   }

   /* Permet de savoir si une des classe optionnelle est incluse dans le projet
    * ou pas, ceci afin de savoir si les codes compleméntaires doivent être utilisés
   */
   public static final boolean hasSecondOptionalClass()
   {
      boolean bResult = true;

      try
      {
         Class.forName(DeviceInfo.strings[16]);
      }
      catch (ClassNotFoundException e)
      {
         bResult = false;
      }

      return bResult;
   }

   /**
    * @return l'état du stockage
    */
   public static final int getStorageState()
   {
      int nResult = 0;
      String strState = Environment.getExternalStorageState();

      if (DeviceInfo.strings[14].equals(strState))
      {
         nResult = 1;
      }
      else if (DeviceInfo.strings[15].equals(strState))
      {
         nResult = 2;
      }

      return nResult;
   }

   /**
    * @return the SDK version of the device
    */
   public static final int getSdkInt()
   {
      return Build.VERSION.SDK_INT;
   }

   /**
    * Déchiffre une chaîne codée par XOR.
    */
   private static String decode(char[] chars)
   {
      int length = chars.length;
      for (int i = 0; length > i; i++)
      {
         char c = chars[i];
         int key;
         switch (i % 5)
         {
            case 0:
               key = 108;
               break;
            case 1:
               key = 88;
               break;
            case 2:
               key = 97;
               break;
            case 3:
               key = 105;
               break;
            default:
               key = 76;
               break;
         }
         chars[i] = (char) (key ^ c);
      }
      return new String(chars).intern();
   }

   private static char[] toChars(String s)
   {
      char[] chars = s.toCharArray();
      if (chars.length < 2)
      {
         chars[0] ^= 0x4c;
      }
      return chars;
   }
}
