/*
 * Opens the tree screen. It loads node sizes and the saved horizontal gap into static state, and
 * wires the zoom and gap buttons to listeners that receive this activity. It then builds the root
 * FamilyNode from the family chosen by findRootFamily. When that node's record id is -1, a message
 * dialog is shown over the tree. The buttons, tree view and toast are package fields that those
 * listeners, in the same package, can reach.
 */
package net.vellaria.myHeritage.tree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.Toast;

import net.vellaria.myHeritage.MyHeritage;
import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.db.Individual;
import net.vellaria.support.DateFormatUtils;

/**
 * The family tree of a family, or of an individual's family, with zoom and horizontal gap buttons.
 */
public class MyHeritageTree extends Activity {

  MyHeritageTreeView treeView;
  Button zoomInButton, zoomOutButton, increaseGapButton, decreaseGapButton, saveGapButton;
  Toast toast;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.tree);
    setContentView(R.layout.tree);
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
    // the sizes must be loaded before PersonNode is first touched and before any node is built
    TreeNode.loadResources(getResources());
    // The gap saved under horizontal_gap, or 1 when none is saved, is set before the root node is
    // built.
    PersonNode.setHorizontalGap(preferences.getFloat("horizontal_gap", 1));
    toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
    treeView = (MyHeritageTreeView) findViewById(R.id.tree_view);
    zoomInButton = (Button) findViewById(R.id.zoom_in_button);
    zoomOutButton = (Button) findViewById(R.id.zoom_out_button);
    increaseGapButton = (Button) findViewById(R.id.increase_gap_button);
    decreaseGapButton = (Button) findViewById(R.id.decrease_gap_button);
    saveGapButton = (Button) findViewById(R.id.save_gap_button);
    zoomInButton.setOnClickListener(new ZoomInListener(this));
    zoomOutButton.setOnClickListener(new ZoomOutListener(this));
    increaseGapButton.setOnClickListener(new IncreaseGapListener(this));
    decreaseGapButton.setOnClickListener(new DecreaseGapListener(this));
    // Only the save listener is given the preferences, the same store the gap is read from above.
    saveGapButton.setOnClickListener(new SaveGapListener(this, preferences));
    // The id passed in may be -1; the check below reads the result back through recordId.
    FamilyNode root = new FamilyNode(this, findRootFamily(), null);
    treeView.setRootNode(root);
    if (root.recordId == -1) {
      new AlertDialog.Builder(this)
        .setTitle(R.string.tree)
        .setMessage(R.string.tree_no_family)
        .setPositiveButton(android.R.string.ok, null)
        .setNeutralButton(R.string.donate, new ReloadTreeListener(this))
        .show();
    }
  }

  /**
   * The family given, else the individual's family as a spouse, else as a child; -1 when none.
   */
  private long findRootFamily() {
    // An explicit family id wins over the individual's families. Example: with no family extra and
    // a spouse family id that isPositive rejects, the child family id is returned.
    long familyId = getIntent().getLongExtra("net.vellaria.myHeritage.family.id", -1);
    if (DateFormatUtils.isPositive(familyId))
      return familyId;
    long individualId = getIntent().getLongExtra("net.vellaria.myHeritage.individual.id", -1);
    SQLiteDatabase db = MyHeritage.databaseHelper.getReadableDatabase();
    try {
      // When the individual can't be read, the family extra's value, -1 by default, is returned.
      Individual individual = Individual.getById(db, individualId, false);
      if (individual != null) {
        familyId = individual.getFamilySpouseId();
        if (!DateFormatUtils.isPositive(familyId))
          familyId = individual.getFamilyChildId();
      }
    } finally {
      // Closed in finally, so a failing lookup still closes it.
      db.close();
    }
    return familyId;
  }

}
