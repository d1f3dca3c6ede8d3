/*
 * Robolectric tests for the family-tree screen and its detail dialog. The setup writes three
 * generations straight into the database, and each test opens MyHeritageTree with a family or
 * individual id, then checks which family becomes the root, how zoom and gap step within bounds,
 * how taps select and drags scroll, and what the detail dialog offers. TreeNode.scale,
 * PersonNode.horizontalGap and MyHeritageTreeView.mSelectedIndividualId are static, so they carry
 * over from one activity to the next. Nodes only get click regions after the view has been drawn,
 * so the tap and drag tests draw first.
 */
package net.vellaria.myHeritage.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import net.vellaria.myHeritage.MyHeritage;
import net.vellaria.myHeritage.MyHeritageSplash;
import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.db.Fact;
import net.vellaria.myHeritage.db.Family;
import net.vellaria.myHeritage.db.Individual;
import net.vellaria.myHeritage.db.Note;
import net.vellaria.myHeritage.form.FamilyTab;
import net.vellaria.myHeritage.form.IndividualTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyHeritageTreeTest {

  // grandparents 1+2, their children: owner 3 (married to 4) and 5; owner's children 6 and 7
  private long grandpa, grandma, owner, wife, aunt, son, daughter, oldFamily, ownFamily;

  @Before
  public void enterThreeGenerations() {
    // The selected id is static and outlives any one tree, so it is reset before each test.
    MyHeritageTreeView.mSelectedIndividualId = TreeNode.unselectedId;
    // The owner is inserted first, with kind -1; the home-screen test expects the tree to open on
    // the owner's family.
    owner = person("Owner", 0, -1);
    grandpa = person("Grandpa", 0, 50);
    grandma = person("Grandma", 1, 51);
    wife = person("Wife", 1, 42);
    aunt = person("Aunt", 1, 44);
    son = person("Son", 0, 45);
    daughter = person("Daughter", 1, 46);
    oldFamily = family(grandpa, grandma, owner, aunt);
    ownFamily = family(owner, wife, son, daughter);
    // Fact type 3 is the birth fact, packed as 197003150; the detail dialog is later expected to
    // show a date containing "1970".
    Fact birth = new Fact();
    birth.setPossessId(owner, false);
    birth.setType(3);
    birth.setStartDate(197003150L);
    birth.insert(db());
  }

  /** The tree closes the helper's database after reading, so each write opens it again. */
  private static SQLiteDatabase db() {
    return MyHeritage.databaseHelper.getWritableDatabase();
  }

  private long person(String name, int gender, int kind) {
    Individual i = new Individual();
    i.setName(name);
    i.setGender(gender);
    i.setKind(kind);
    return i.insert(db());
  }

  /**
   * The family is inserted first so its id exists. Each spouse's spouse family and each child's
   * child family then point to it, with a fresh db() for every write.
   */
  private long family(long husband, long wife, long... children) {
    Family f = new Family();
    f.setHusbandId(husband);
    f.setWifeId(wife);
    long id = f.insert(db());
    Individual.setSpouseFamily(db(), husband, id);
    Individual.setSpouseFamily(db(), wife, id);
    for (long child : children)
      Individual.setChildFamily(db(), child, id);
    return id;
  }

  private MyHeritageTree openTree(String extra, long id) {
    // Builds the extra key from the word given, so "family" and "individual" select the two ways
    // the tree can be opened.
    Intent intent = new Intent().putExtra("net.vellaria.myHeritage." + extra + ".id", id);
    return Robolectric.buildActivity(MyHeritageTree.class, intent).setup().get();
  }

  /** Draws the tree as the screen does, so that every node knows where it is. */
  private static void draw(MyHeritageTreeView view) {
    // Draws into a bitmap the size of the view, which lays out every node and sets its click
    // region.
    view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
  }

  private static void touch(View view, int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    // Down time and event time are the same, with meta state 0.
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
  }

  private static void tap(View view, Rect box) {
    // Down and up at the same point with no move in between, so the view treats it as a tap and
    // not as a drag.
    touch(view, MotionEvent.ACTION_DOWN, box.centerX(), box.centerY());
    touch(view, MotionEvent.ACTION_UP, box.centerX(), box.centerY());
  }

  private static void click(MyHeritageTree tree, int id, int times) {
    for (int i = 0; i < times; i++)
      tree.findViewById(id).performClick();
  }

  @Test
  public void treeOpensFromTheHomeScreenForTheOwnersOwnFamily() throws Exception {
    MyHeritageSplash splash = Robolectric.buildActivity(MyHeritageSplash.class).setup().get();
    View treeButton = splash.findViewById(R.id.tree_button);
    // The splash enables its tree button only after background loading. This polls up to 50 times,
    // 50 ms apart, about 2.5 s in all, idling the main looper each time.
    for (int i = 0; i < 50 && !treeButton.isEnabled(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    treeButton.performClick();
    Intent intent = shadowOf(splash).getNextStartedActivity();
    assertEquals(MyHeritageTree.class.getName(), intent.getComponent().getClassName());
    MyHeritageTree tree = Robolectric.buildActivity(MyHeritageTree.class, intent).setup().get();
    FamilyNode root = tree.treeView.rootNode;
    assertEquals(ownFamily, root.recordId);
    assertEquals(owner, root.fatherNode.person.getId());
    assertEquals(wife, root.motherNode.person.getId());
    // The owner has a family, so no dialog is shown.
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  public void rootIsTheFamilyGivenElseTheSpouseFamilyElseTheParentsFamily() {
    // a family given: the grandparents' tree holds the owner's family as a nested node
    FamilyNode root = openTree("family", oldFamily).treeView.rootNode;
    assertEquals(oldFamily, root.recordId);
    assertEquals(grandpa, root.fatherNode.person.getId());
    // a child without a spouse family: the family born into
    assertEquals(ownFamily, openTree("individual", son).treeView.rootNode.recordId);
    // married: the own family, even when born into another
    assertEquals(ownFamily, openTree("individual", wife).treeView.rootNode.recordId);
    // The aunt was only born into the grandparents' family, so that family is the root.
    assertEquals(oldFamily, openTree("individual", aunt).treeView.rootNode.recordId);
    // no family at all: an empty couple is drawn, and the dialog whose Donate button shows the donate dialog
    long alone = person("Alone", 0, 1);
    MyHeritageTree tree = openTree("individual", alone);
    // With no family at all the root is an empty couple with record id -1.
    assertEquals(-1, tree.treeView.rootNode.recordId);
    // The dialog is looked for only after a draw.
    draw(tree.treeView);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    // The neutral button (Donate) leads to a dialog titled with donate_title once the looper has
    // run.
    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(tree.getString(R.string.donate_title),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
  }

  @Test
  public void zoomStepsWithinItsBoundsAndDisablesTheButtonThatHitsOne() {
    MyHeritageTree tree = openTree("family", oldFamily);
    // Three zoom-ins reach 1.1 with the button still enabled. The fourth leaves the scale at 1.1,
    // disables the button and shows a toast with the value.
    click(tree, R.id.zoom_in_button, 3);
    assertTrue(tree.zoomInButton.isEnabled());
    assertEquals(1.1f, TreeNode.scale, 0);
    click(tree, R.id.zoom_in_button, 1);
    assertFalse(tree.zoomInButton.isEnabled());
    assertEquals(1.1f, TreeNode.scale, 0);
    assertEquals("Zoom: 1.1x", ShadowToast.getTextOfLatestToast());
    // Ten zoom-outs take the scale from 1.1 to 0.1, that is 1.1 − 10 × 0.1, and both buttons stay
    // enabled. The eleventh leaves the scale at 0.1 and disables zoom-out.
    click(tree, R.id.zoom_out_button, 10);
    assertTrue(tree.zoomInButton.isEnabled());
    assertTrue(tree.zoomOutButton.isEnabled());
    assertEquals(0.1f, TreeNode.scale, 0);
    click(tree, R.id.zoom_out_button, 1);
    assertFalse(tree.zoomOutButton.isEnabled());
    assertEquals(0.1f, TreeNode.scale, 0);
    // the nodes follow the scale
    tree.treeView.rootNode.layout();
    // After layout the node width is the base width times the scale, cast to int.
    assertEquals((int)(TreeNode.baseNodeWidth * 0.1f), tree.treeView.rootNode.nodeWidth);
  }

  @Test
  public void gapStepsWithinItsBoundsAndASavedGapIsUsedOnReopening() {
    MyHeritageTree tree = openTree("family", ownFamily);
    // The third decrease stops at 0.8 and disables its button.
    click(tree, R.id.decrease_gap_button, 2);
    assertTrue(tree.decreaseGapButton.isEnabled());
    click(tree, R.id.decrease_gap_button, 1);
    assertFalse(tree.decreaseGapButton.isEnabled());
    assertEquals(0.8f, PersonNode.horizontalGap, 0);
    // Twelve increases go from 0.8 to 2.0 in steps of 0.1, with both buttons enabled. The
    // thirteenth disables increase, and the toast shows "2.0x".
    click(tree, R.id.increase_gap_button, 12);
    assertTrue(tree.decreaseGapButton.isEnabled());
    assertTrue(tree.increaseGapButton.isEnabled());
    click(tree, R.id.increase_gap_button, 1);
    assertFalse(tree.increaseGapButton.isEnabled());
    assertEquals("Horizontal gap: 2.0x", ShadowToast.getTextOfLatestToast());
    // Saving hides the save button and stores the gap under "horizontal_gap".
    click(tree, R.id.save_gap_button, 1);
    assertEquals(View.GONE, tree.saveGapButton.getVisibility());
    assertEquals(2.0f, PreferenceManager.getDefaultSharedPreferences(tree).getFloat("horizontal_gap", 0), 0);
    // The static gap is set back to 1, so the 2.0 read after reopening can only come from the
    // saved preference.
    PersonNode.setHorizontalGap(1);
    FamilyNode root = openTree("family", ownFamily).treeView.rootNode;
    assertEquals(2.0f, PersonNode.horizontalGap, 0);
    root.layout();
    // Node width scales with both the gap and the zoom: base width × 2.0 × scale, cast to int.
    assertEquals((int)(TreeNode.baseNodeWidth * 2.0f * TreeNode.scale), root.nodeWidth);
  }

  @Test
  public void tappingAPersonSelectsThemAndOpensTheirDetailDialog() {
    MyHeritageTree tree = openTree("family", oldFamily);
    MyHeritageTreeView view = tree.treeView;
    draw(view);
    FamilyNode root = view.rootNode;
    // Tapping the centre of the mother's click region selects her and highlights only her node.
    tap(view, root.motherNode.clickRegion.getBounds());
    assertEquals(grandma, MyHeritageTreeView.mSelectedIndividualId);
    assertTrue(root.motherNode.highlighted);
    assertFalse(root.fatherNode.highlighted);
    Intent intent = shadowOf(tree).getNextStartedActivity();
    assertEquals(IndividualDetailDialog.class.getName(), intent.getComponent().getClassName());
    assertEquals(grandma, intent.getLongExtra("net.vellaria.myHeritage.individual.id", -1));
    // The detail dialog gets the person's id and the id of the family whose node was tapped.
    assertEquals(oldFamily, intent.getLongExtra("net.vellaria.myHeritage.family.id", -1));
    // a tap beside every box clears the selection and opens nothing
    tap(view, new Rect(0, view.getHeight() - 2, 2, view.getHeight()));
    assertEquals(TreeNode.unselectedId, MyHeritageTreeView.mSelectedIndividualId);
    assertFalse(root.motherNode.highlighted);
    assertNull(shadowOf(tree).getNextStartedActivity());
  }

  @Test
  public void aTreeWiderThanTheViewScrollsByDraggingWithoutOpeningADialog() {
    // eight more children make the grandparents' tree wider than the screen
    for (int i = 0; i < 8; i++)
      Individual.setChildFamily(db(), person("Child " + i, 0, 44), oldFamily);
    MyHeritageTree tree = openTree("family", oldFamily);
    MyHeritageTreeView view = tree.treeView;
    draw(view);
    // Ten children in all make the subtree wider than the view.
    int width = view.rootNode.subtreeWidth;
    assertTrue(width > view.getWidth());
    Rect before = view.rootNode.fatherNode.clickRegion.getBounds();
    // The finger moves from x 200 to 100 − width, a drag of width + 100 pixels to the left, which
    // is more than the tree can move.
    touch(view, MotionEvent.ACTION_DOWN, 200, 100);
    touch(view, MotionEvent.ACTION_MOVE, 100, 100);
    touch(view, MotionEvent.ACTION_MOVE, 100 - width, 100);
    touch(view, MotionEvent.ACTION_UP, 100 - width, 100);
    draw(view);
    // moved left, but only until the right edge of the tree meets the view's
    Rect after = view.rootNode.fatherNode.clickRegion.getBounds();
    // The shift is clamped to view width − width. For example, with a 1500 px tree in a 480 px
    // view the father's box moves 1020 px left, and a drag opens no dialog.
    assertEquals(view.getWidth() - width, after.left - before.left);
    assertNull(shadowOf(tree).getNextStartedActivity());
  }

  @Test
  public void detailDialogShowsThePersonAndOpensPersonFamilyCallAndSms() {
    // The phone number is stored as a Note of type 2 with display order 6, its text given through
    // parseStartDate.
    Note phone = new Note();
    phone.setPossessId(owner, false);
    phone.setDisplayOrder(6);
    phone.setType(2);
    phone.parseStartDate("010-1234-5678");
    phone.insert(db());
    Intent intent = new Intent().putExtra("net.vellaria.myHeritage.individual.id", owner)
        .putExtra("net.vellaria.myHeritage.family.id", ownFamily);
    IndividualDetailDialog dialog = Robolectric.buildActivity(IndividualDetailDialog.class, intent).setup().get();
    assertEquals("Owner", ((TextView) dialog.findViewById(R.id.detail_name)).getText().toString());
    assertTrue(((TextView) dialog.findViewById(R.id.detail_dates)).getText().toString().contains("1970"));
    assertEquals("010-1234-5678", ((TextView) dialog.findViewById(R.id.detail_phone)).getText().toString());
    dialog.findViewById(R.id.detail_call_button).performClick();
    Intent started = shadowOf(dialog).getNextStartedActivity();
    assertEquals(Intent.ACTION_CALL, started.getAction());
    // Call starts ACTION_CALL with a tel: URI of the stored number.
    assertEquals("tel:010-1234-5678", started.getDataString());
    dialog.findViewById(R.id.detail_sms_button).performClick();
    started = shadowOf(dialog).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, started.getAction());
    // SMS starts ACTION_SENDTO with an sms: URI of the same number.
    assertEquals("sms:010-1234-5678", started.getDataString());
    dialog.findViewById(R.id.detail_person_button).performClick();
    started = shadowOf(dialog).getNextStartedActivity();
    assertEquals(IndividualTab.class.getName(), started.getComponent().getClassName());
    // The person button opens IndividualTab with the upper-case id extra, not the lower-case one
    // the dialog was opened with.
    assertEquals(owner, started.getLongExtra("net.vellaria.myHeritage.individual.ID", -1));
    dialog.findViewById(R.id.detail_family_button).performClick();
    started = shadowOf(dialog).getNextStartedActivity();
    assertEquals(FamilyTab.class.getName(), started.getComponent().getClassName());
    assertEquals(ownFamily, started.getLongExtra("net.vellaria.myHeritage.family.id", -1));
    dialog.findViewById(R.id.detail_close_button).performClick();
    assertTrue(dialog.isFinishing());
  }

  @Test
  public void detailDialogWithoutPhoneOrFamilyExplainsAndCannotOpenAFamily() {
    // The intent carries no family id, so the family button is disabled.
    Intent intent = new Intent().putExtra("net.vellaria.myHeritage.individual.id", son);
    IndividualDetailDialog dialog = Robolectric.buildActivity(IndividualDetailDialog.class, intent).setup().get();
    assertFalse(dialog.findViewById(R.id.detail_family_button).isEnabled());
    dialog.findViewById(R.id.detail_call_button).performClick();
    // With no phone stored, call only shows a help toast and starts nothing.
    assertEquals(dialog.getString(R.string.register_phone_help), ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(dialog).getNextStartedActivity());
    // an individual that no longer exists closes the dialog at once
    intent.putExtra("net.vellaria.myHeritage.individual.id", 999L);
    // An id with no row makes the dialog finish during setup.
    assertTrue(Robolectric.buildActivity(IndividualDetailDialog.class, intent).setup().get().isFinishing());
  }

}
