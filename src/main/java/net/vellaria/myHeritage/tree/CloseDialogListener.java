/*
 * Click handler that finishes the detail dialog activity it was built with.
 */
package net.vellaria.myHeritage.tree;

import android.view.View;

final class CloseDialogListener implements View.OnClickListener {

  final IndividualDetailDialog dialog;

  CloseDialogListener(IndividualDetailDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.finish();
  }

}
