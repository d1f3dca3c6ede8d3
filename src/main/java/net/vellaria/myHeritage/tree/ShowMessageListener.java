/*
 * Click handler that shows the text given at construction as a short toast in the detail dialog;
 * ShowNoticeListener behaves identically.
 */
package net.vellaria.myHeritage.tree;

import android.view.View;
import android.widget.Toast;

final class ShowMessageListener implements View.OnClickListener {

  final IndividualDetailDialog dialog;
  final String text;

  ShowMessageListener(IndividualDetailDialog dialog, String s) {
    this.dialog = dialog;
    text = s;
  }

  @Override
  public final void onClick(View v) {
    Toast.makeText(dialog, text, Toast.LENGTH_SHORT).show();
  }

}
