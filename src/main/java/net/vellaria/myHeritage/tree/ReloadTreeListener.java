/*
 * Dialog button handler that shows the donate dialog from AboutDialogs over the tree activity,
 * ignoring which button was pressed.
 */
package net.vellaria.myHeritage.tree;

import android.content.DialogInterface;

import net.vellaria.support.AboutDialogs;

final class ReloadTreeListener implements DialogInterface.OnClickListener {

  final MyHeritageTree tree;

  ReloadTreeListener(MyHeritageTree tree) {
    this.tree = tree;
  }

  @Override
  public final void onClick(DialogInterface dialog, int id) {
    AboutDialogs.showDonateDialog(tree);
  }

}
