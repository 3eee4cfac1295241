/*
 * Receives the SMS-sent broadcast once, hands its result code to the sender, unregisters itself,
 * then triggers delivery.
 */
package fr.pcsoft.wdjava.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SmsSentReceiver extends BroadcastReceiver
{

  private final SmsSender sender;

  SmsSentReceiver(SmsSender sender)
  {
    this.sender=sender;
  }

  @Override
  public void onReceive(Context context,Intent intent)
  {
    // The result is stored before `deliver`, so delivery sees it.
    sender.publishResult(new Integer(getResultCode()));
    context.unregisterReceiver(this);
    sender.deliver();
  }

}
