/*
 * Click handler that ends gap editing. It hides the increase, decrease and save buttons, stores
 * the current horizontalGap under "horizontal_gap" and shows the saved message in the tree's
 * toast.
 */
package net.vellaria.myHeritage.tree;

import android.content.SharedPreferences;
import android.view.View;

import net.vellaria.myHeritage.R;
import net.vellaria.support.DateFormatUtils;

final class SaveGapListener implements View.OnClickListener {

  final MyHeritageTree tree;
  final SharedPreferences preferences;

  SaveGapListener(MyHeritageTree tree, SharedPreferences preferences) {
    this.tree = tree;
    this.preferences = preferences;
  }

  @Override
  public final void onClick(View v) {
    tree.increaseGapButton.setVisibility(View.GONE);
    tree.decreaseGapButton.setVisibility(View.GONE);
    tree.saveGapButton.setVisibility(View.GONE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putFloat("horizontal_gap", PersonNode.horizontalGap);
    // commit writes synchronously, and the toast is shown whatever it returns.
    editor.commit();
    DateFormatUtils.setToastText(tree.toast, tree.getString(R.string.saved));
  }

}
