/*
 * Click handler that opens an SMS composer for the number given at construction, using an
 * ACTION_SENDTO intent with an sms: URI started as a new task.
 */
package net.vellaria.myHeritage.tree;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class SendSmsListener implements View.OnClickListener {

  final IndividualDetailDialog dialog;
  final String phoneNumber;

  SendSmsListener(IndividualDetailDialog dialog, String s) {
    this.dialog = dialog;
    phoneNumber = s;
  }

  @Override
  public final void onClick(View v) {
    // Any exception while building or starting the intent is dropped, so the click may do nothing.
    try {
      Intent send = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + phoneNumber));
      send.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      dialog.startActivity(send);
    } catch (Throwable t) {
    }
  }

}
