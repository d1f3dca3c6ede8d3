package net.vellaria.myHeritage.tree;

import android.content.Intent;
import android.view.View;

import net.vellaria.myHeritage.form.IndividualTab;

/**
 * Click handler that opens IndividualTab for the dialog's individual, passing its id as an extra.
 * It does the same as OpenPersonTabListener and needs dialog.individual to be non-null.
 */
final class OpenPersonTabCopyListener implements View.OnClickListener {

  final IndividualDetailDialog dialog;

  OpenPersonTabCopyListener(IndividualDetailDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.startActivity(new Intent(dialog, IndividualTab.class)
      .putExtra("net.vellaria.myHeritage.individual.ID", dialog.individual.getId()));
  }

}
