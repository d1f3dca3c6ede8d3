package net.vellaria.myHeritage.tree;

import android.content.Intent;
import android.view.View;

import net.vellaria.myHeritage.form.IndividualTab;

/**
 * Click handler that opens the IndividualTab screen for the person shown in the detail dialog,
 * passing that individual's id as an extra; dialog.individual must be non-null.
 */
final class OpenPersonTabListener implements View.OnClickListener {

  final IndividualDetailDialog dialog;

  OpenPersonTabListener(IndividualDetailDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.startActivity(new Intent(dialog, IndividualTab.class)
      .putExtra("net.vellaria.myHeritage.individual.ID", dialog.individual.getId()));
  }

}
