/*
 * Background task that sends one text to one number and learns the outcome through a sent
 * broadcast. `doInBackground` registers a SmsSentReceiver for that broadcast before sending, so
 * the notification cannot be missed. The receiver later stores the result code through
 * `publishResult` and calls `deliver`. ASCII text that fits in one part goes out as a single
 * message; anything else goes out as a multipart message. On one device model from a given Android
 * version, a reflective nine-argument call is tried first, falling back to the standard multipart
 * send.
 */
package fr.pcsoft.wdjava.sms;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.gsm.SmsManager;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.collection.BackgroundTask;
import fr.pcsoft.wdjava.core.collection.DeviceInfo;
import fr.pcsoft.wdjava.core.collection.DeviceType;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.version.AndroidVersion;

import java.util.ArrayList;

final class SmsSender extends BackgroundTask
{
  /**
   * Index 0 is the broadcast action and index 1 is passed to the error log. Index 2 is a class
   * name, index 4 a static no-argument method on it, and index 3 the nine-parameter method invoked
   * on its result.
   */
  private static final String[] strings;

  final String        strMessageSMS  , strNumeroSMS;

  SmsSender(String strMessageSMS,String strNumeroSMS)
  {
    super();
    this.strMessageSMS=strMessageSMS;
    this.strNumeroSMS=strNumeroSMS;
  }

  // Transmet le résultat de l'envoi reçu par le receiver
  void publishResult(Object result)
  {
    setResult(result);
  }
  
  /**
   * Same position-cycling XOR scheme as the email sender, with its own five keys.
   */
  private static String decrypt(char[] s)
  {
    int len=s.length;
    for(int i=0;len>i;++i)
    {
      char c=s[i];
      int i2=i%5;
      switch(i2)
      {
          case 0:c=(char)(c^(char)0x20);
              break;
          case 1:c=(char)(c^(char)0x74);
              break;
          case 2:c=(char)(c^(char)0x69);
              break;
          case 3:c=(char)(c^(char)0x2);
              break;
          default:c=(char)(c^(char)0x49);
              break;
      }
      s[i]=c;
    }
    return new String(s).intern();
  }
  
  private static char[] toChars(String s)
  {
    char[] arr=s.toCharArray();
    if(arr.length<2)
    {
        arr[0]=(char)(arr[0]^(char)0x49);
    }
    return arr;
  }

  @Override
  protected void doInBackground()
  {
    String SMS_SENT=strings[0];
    // The same action string feeds both the PendingIntent and the filter, so the registered
    // receiver matches the broadcast raised for this send.
    PendingIntent pi=PendingIntent.getBroadcast(WDAppManager.getContext(),0,new Intent(SMS_SENT),0);
    SmsSentReceiver receiver=new SmsSentReceiver(this);
    IntentFilter filter=new IntentFilter(SMS_SENT);
    // Réception de l'intent
    WDAppManager.registerReceiver(receiver,filter,true);

    SmsManager smsm=SmsManager.getDefault();
    boolean isAscii=true;
    // A single character above 127 forces the multipart path, even for text that would fit in one
    // part.
    for(int i=0,n=strMessageSMS.length();i<n;++i)
    {
      if(strMessageSMS.charAt(i)>127)
      {
        isAscii=false;
        break;
      }
    }
    // Cas particulier du Galaxy SII à partir d'Ice Cream Sandwich
    boolean bGalaxySIIFix=DeviceInfo.isDevice(DeviceType.GALAXY_SII)
        && WDProjet.getInstance().isVersionCompatible(AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
    // For example, "Hello" on another device splits into one part and uses `sendTextMessage`,
    // while a one-part "é" still goes through the multipart call.
    boolean singlePart=(isAscii && !bGalaxySIIFix && smsm.divideMessage(strMessageSMS).size()==1);
    if (singlePart)
    {
      smsm.sendTextMessage(strNumeroSMS,null,strMessageSMS,pi,null);
    }
    else
    {
      // On divise le message en plusieurs parties si nécessaire
      ArrayList<String> mess=smsm.divideMessage(strMessageSMS);
      // On génère le tableau contenant les actions à générer
      ArrayList<PendingIntent> arPendInt=new ArrayList<PendingIntent>(mess.size());
      // The list is pre-filled with nulls so the last index exists. Only the last part carries the
      // PendingIntent, so one broadcast is raised per message.
      for(int i=0;i<mess.size();i++)
      {
        arPendInt.add(null);
      }     
      arPendInt.set(arPendInt.size()-1,pi);
      if(bGalaxySIIFix)
      {
        // Any exception from the reflective lookup or call is logged, then the standard multipart
        // send is used instead.
        try
        {
            Object smsManager=Class.forName(strings[2]).getMethod(strings[4]).invoke(null);
            Class<?>[] paramTypes={String.class,String.class,ArrayList.class,ArrayList.class,ArrayList.class,
                boolean.class,int.class,int.class,int.class};
            smsManager.getClass().getMethod(strings[3],paramTypes)
                .invoke(smsManager,strNumeroSMS,null,mess,arPendInt,null,false,0,0,0);
        }
        catch(Exception e)
        {
          DebugLog.logError(strings[1],e);
          smsm.sendMultipartTextMessage(strNumeroSMS,null,mess,arPendInt,null);
        }
    
      }
      else
      {
        smsm.sendMultipartTextMessage(strNumeroSMS,null,mess,arPendInt,null);
      }
    }
  }
  
  static
  {
    String[] arr=new String[5];
    arr[0]=decrypt(toChars(""));
    arr[1]=decrypt(toChars(""));
    arr[2]=decrypt(toChars(""));
    arr[3]=decrypt(toChars(""));
    arr[4]=decrypt(toChars(""));
    strings=arr;
  }
}
