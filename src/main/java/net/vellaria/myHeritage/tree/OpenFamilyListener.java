/*
 * Click handler that opens the FamilyTab screen, passing the dialog's familyId under the family id
 * extra key.
 */
package net.vellaria.myHeritage.tree;

import android.content.Intent;
import android.view.View;

import net.vellaria.myHeritage.form.FamilyTab;

final class OpenFamilyListener implements View.OnClickListener {

  final IndividualDetailDialog dialog;

  OpenFamilyListener(IndividualDetailDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.startActivity(new Intent(dialog, FamilyTab.class)
      .putExtra("net.vellaria.myHeritage.family.id", dialog.familyId));
  }

}
