/*
 * Click handler that places a phone call to the number given at construction, using an ACTION_CALL
 * intent with a tel: URI started from the detail dialog as a new task.
 */
package net.vellaria.myHeritage.tree;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class CallPhoneListener implements View.OnClickListener {

  final IndividualDetailDialog dialog;
  final String phoneNumber;

  CallPhoneListener(IndividualDetailDialog dialog, String s) {
    this.dialog = dialog;
    phoneNumber = s;
  }

  @Override
  public final void onClick(View v) {
    // Any exception while building or starting the call is dropped, so a click can end with
    // nothing happening.
    try {
      Intent call = new Intent(Intent.ACTION_CALL);
      call.setData(Uri.parse("tel:" + phoneNumber));
      call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      dialog.startActivity(call);
    } catch (Throwable t) {
    }
  }

}
