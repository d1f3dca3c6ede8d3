/*
 * Tree node for a single person, drawn as a framed photo with a dates line above it and name and
 * alias lines below. The constructor fills the text from the Individual record, and when labels
 * are enabled it may replace the name with a profile note's description. It marks the node and its
 * family highlighted when this is the selected person. It also decides whether to draw a connector
 * up to the parents' bar or an arrow showing that the parents are elsewhere. Photos come from the
 * static avatarCache, which initSizes clears.
 */
package net.vellaria.myHeritage.tree;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import java.util.HashMap;

import net.vellaria.myHeritage.MyHeritage;
import net.vellaria.myHeritage.MyHeritagePreferences;
import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.data.ContactPhotos;
import net.vellaria.myHeritage.db.Individual;
import net.vellaria.myHeritage.db.Note;
import net.vellaria.support.DateFormatUtils;
import net.vellaria.support.DimensionUtils;

public final class PersonNode extends TreeNode {

  /**
   * Set by initSizes through DimensionUtils.toPixels; draw multiplies each by scale.
   */
  private static int arrowWidth;
  private static int arrowHeight;
  private static float arrowTop;
  private static float datesOffset;
  private static float nameOffset;
  private static float aliasOffset;

  /**
   * Width factor applied by both node types in layout(); SaveGapListener stores it as
   * "horizontal_gap".
   */
  static float horizontalGap = 1;
  /**
   * Fixed when the class initialises, so baseNodeWidth must already be set. In loadResources the
   * base sizes are assigned before applyScale first touches PersonNode.
   */
  static final int avatarWidth = baseNodeWidth / 2;
  static final int avatarHeight = avatarWidth;
  static int photoWidth;
  /**
   * Size that cached bitmaps are scaled to; applyScale resets it on zoom changes.
   */
  static int photoHeight = photoWidth = (int)(avatarWidth * maxScale);
  /**
   * Frame is 1.2 avatar widths and badge 1.5; e.g. an avatar of 100 gives a frame of 120 and a
   * badge of 150.
   */
  private static final int photoFrame = avatarWidth + avatarWidth / 5;
  private static final int badgeSize = photoFrame + (avatarWidth * 3 / 10);

  // negative keys hold the default pictures, positive ones the contact photos
  static final HashMap<Long, Bitmap> avatarCache = new HashMap<Long, Bitmap>();

  /**
   * These defaults remain when the person is null.
   */
  private String datesLine = "";
  private String nameLine = "Unknown";
  private String aliasLine = "";
  private boolean showConnector = false;
  protected boolean showArrow = false;
  protected Individual person;
  private Context context;
  private Note profile;

  public PersonNode(Context context, Individual person, FamilyNode parent) {
    this.person = person;
    this.context = context;
    this.parent = parent;
    if (this.person != null) {
      datesLine = DateFormatUtils.formatRange(person.getBirthKey(), person.getDeathKey());
      nameLine = person.getName();
      aliasLine = person.hasAlias() ? person.getAlias() : "";
      // Looks up a kind-3 profile note; a non-blank description replaces the name. Any failure
      // keeps the plain name, and the database is closed in finally.
      if (MyHeritagePreferences.isLabelEnabled(context)) {
        SQLiteDatabase db = MyHeritage.databaseHelper.getReadableDatabase();
        try {
          profile = Note.findByPossessAndKind(db, this.person.getId(), false, 3);
          if (profile != null) {
            if (DateFormatUtils.isNotBlank(profile.getDescription()))
              nameLine = profile.getDescription();
          }
        } catch (Throwable e) {
        } finally {
          db.close();
        }
      }
      // The selected person highlights itself and the family it belongs to.
      if (this.person.getId() == MyHeritageTreeView.mSelectedIndividualId) {
        highlighted = true;
        if (parent != null)
          parent.highlighted = true;
      }
      // Only a person with a positive child-family id gets a mark. A connector is drawn when the
      // family they are a child of is the one drawn above, and an arrow when that family is absent
      // or different.
      long childFamilyId = person.getFamilyChildId();
      long spouseFamilyId = person.getFamilySpouseId();
      if (DateFormatUtils.isPositive(childFamilyId)) {
        // With a spouse family too, the node sits inside its own family, so the comparison moves
        // up a level. This reassigns the parameter only; the parent field keeps the original.
        if (DateFormatUtils.isPositive(spouseFamilyId))
          parent = parent.parent;
        if (parent == null)
          showArrow = true;
        else {
          if (parent.recordId != childFamilyId)
            showArrow = true;
          else
            showConnector = true;
        }
      }
    }
  }

  /**
   * Default pictures are cached under their negative code and built once at the current photo
   * size. -20 selects the male icon, -30 the female icon and any other code the generic icon.
   */
  private static Bitmap loadAvatar(Context context, int gender) {
    Bitmap image = avatarCache.get((long)gender);
    if (image == null) {
      int icon =  R.drawable.ic_contact_picture;
      switch (gender) {
        case -20:
          icon = R.drawable.ic_contact_picture_male;
        break;
        case -30:
          icon =R.drawable.ic_contact_picture_female;
        break;
      }
      Bitmap defaultPicture = BitmapFactory.decodeResource(context.getResources(), icon);
      image = Bitmap.createScaledBitmap(defaultPicture, photoWidth, photoHeight, true);
      avatarCache.put((long)gender, image);
    }
    return image;
  }

  /**
   * Takes effect at each node's next layout(), which draw() triggers.
   */
  protected static void setHorizontalGap(float gap) {
    horizontalGap = gap;
  }

  protected static void initSizes(Resources res) {
    // Emptying the cache makes every bitmap rebuild at the photo size applyScale has just set.
    avatarCache.clear();
    arrowWidth = (int)DimensionUtils.toPixels(res, 40);
    arrowHeight = (int)DimensionUtils.toPixels(res, 18);
    arrowTop = DimensionUtils.toPixels(res, 35);
    datesOffset = DimensionUtils.toPixels(res, 17);
    nameOffset = DimensionUtils.toPixels(res, 5);
    aliasOffset = DimensionUtils.toPixels(res, 13);
  }

  /**
   * A null person never matches. clickRegion comes from draw(), so a hit test needs a prior draw.
   * With save, a hit highlights this node and its parent family, while a miss clears only this
   * node's own flag.
   */
  @Override
  protected final PersonNode hitTest(int x, int y, boolean save) {
    PersonNode result = this;
    if (person == null || !clickRegion.contains(x, y)) {
      result = null;
      if (save)
        highlighted = false;
    } else {
      if (save) {
        highlighted = true;
        if (parent != null)
          parent.highlighted = true;
      }
    }
    return result;
  }

  @Override
  final void layout() {
    // Example: base 100×100, gap 50, scale 0.8 and horizontalGap 1.5 give nodeWidth 120,
    // nodeHeight 80, verticalGap 40 and subtreeHeight 120.
    nodeWidth = (int)(baseNodeWidth * horizontalGap * scale);
    nodeHeight = (int)(baseNodeHeight * scale);
    cellWidth = nodeWidth;
    verticalGap = (int)(baseVerticalGap * scale);
    subtreeWidth = nodeWidth;
    subtreeHeight = nodeHeight + verticalGap;
  }

  @Override
  protected final void draw(Canvas canvas, int x, int y) {
    Rect dst = new Rect();
    layout();
    if (clickRegion == null)
      clickRegion = new Region();
    clickRegion.set(x, y, x + subtreeWidth, y + subtreeHeight);
    paint.setColor(Color.LTGRAY);
    // Runs from halfway through the top gap down to the node row, where it meets the parents' bar.
    // Without a dates line it extends to the middle of the node.
    if (showConnector) {
      float left = x + (subtreeWidth - strokeWidth) / 2;
      float right = left + strokeWidth;
      float top = y + verticalGap / 2;
      float bottom = y + verticalGap;
      if (!DateFormatUtils.isNotBlank(datesLine))
        bottom = y + verticalGap + nodeHeight / 2;
      canvas.drawRect(left, top, right, bottom, paint);
    }
    if (showArrow) {
      // Upward triangle centred in the cell, arrowWidth wide, spanning arrowTop to
      // arrowTop+arrowHeight below y, all scaled.
      float margin = (cellWidth - arrowWidth * scale) / 2;
      float top = y + arrowTop * scale;
      float bottom = y + (arrowTop + arrowHeight) * scale;
      float left = x + margin;
      float right = x + cellWidth - margin;
      Path path = new Path();
      path.moveTo((float)x + subtreeWidth / 2, top);
      path.lineTo(left, bottom);
      path.lineTo(right, bottom);
      path.lineTo((float)x + subtreeWidth / 2, top);
      path.close();
      canvas.drawPath(path, paint);
    }
    // From here y is the top of the node row, below the gap.
    y += verticalGap;
    // The badge is a centred rounded square of badgeSize*scale, green when highlighted and yellow
    // when flagged.
    if (highlighted) {
      paint.setColor(0xff77ff77);
      float left = x + (nodeWidth - badgeSize * scale) / 2;
      float top = y + (nodeHeight - badgeSize * scale) / 2;
      float right = x + nodeWidth - (nodeWidth - (badgeSize * scale)) / 2;
      float bottom = y + nodeHeight - (nodeHeight - (badgeSize * scale)) / 2;
      RectF rect = new RectF(left, top, right, bottom);
      canvas.drawRoundRect(rect, 10 * scale, 10 * scale, paint);
    } else {
      if (MyHeritage.isFlagged(person)) {
        paint.setColor(Color.YELLOW);
        float left = x + (nodeWidth - badgeSize * scale) / 2;
        float top = y + (nodeHeight - badgeSize * scale) / 2;
        float right = x + nodeWidth - (nodeWidth - (badgeSize * scale)) / 2;
        float bottom = y + nodeHeight - (nodeHeight - (badgeSize * scale)) / 2;
        RectF rect = new RectF(left, top, right, bottom);
        canvas.drawRoundRect(rect, 10 * scale, 10 * scale, paint);
      }
    }
    paint.setColor(Color.LTGRAY);
    float left = x + (nodeWidth - photoFrame * scale) / 2;
    float top = y + (nodeHeight - photoFrame * scale) / 2;
    float right = x + nodeWidth - (nodeWidth - (photoFrame * scale)) / 2;
    float bottom = y + nodeHeight - (nodeHeight - (photoFrame * scale)) / 2;
    canvas.drawRect(left, top, right, bottom, paint);
    // The avatar is square, so avatarWidth centres it on both axes inside the frame.
    left = x + (nodeWidth - avatarWidth * scale) / 2;
    top = y + (nodeHeight - avatarWidth * scale) / 2;
    // A null person gets the generic picture. Otherwise the cached contact photo is used, or it is
    // loaded, scaled, cached by id and its source recycled. With no contact photo, gender 0 uses
    // the -20 picture and any other value -30.
    Bitmap photo = loadAvatar(context, -10);
    if (person != null) {
      long id = person.getId();
      photo = avatarCache.get(id);
      if (photo == null) {
        Bitmap contactPhoto = ContactPhotos.loadContactPhoto(context, person.getId(), person.getContactId());
        if (contactPhoto != null) {
          photo = Bitmap.createScaledBitmap(contactPhoto, photoWidth, photoHeight, true);
          avatarCache.put(id, photo);
          contactPhoto.recycle();
        } else {
          if (person.getGender() == 0)
            photo = loadAvatar(context, -20);
          else
            photo = loadAvatar(context, -30);
        }
      }
    }
    // drawBitmap stretches the cached bitmap, whatever its size, into this avatar*scale box.
    dst.left = (int)left;
    dst.top = (int)top;
    dst.right = (int)(left + (avatarWidth * scale));
    dst.bottom = (int)(top + (avatarHeight * scale));
    canvas.drawBitmap(photo, null, dst, paint);
    paint.setColor(Color.DKGRAY);
    // Text is centred by the shared paint: dates below the row top, name above the row bottom, and
    // alias just below the node in the gap.
    float placeY = datesOffset * scale;
    canvas.drawText(datesLine, (float)x + subtreeWidth / 2, y + placeY, paint);
    placeY = nodeHeight - nameOffset * scale;
    canvas.drawText(nameLine, (float)x + subtreeWidth / 2, y + placeY, paint);
    placeY = nodeHeight + aliasOffset * scale;
    canvas.drawText(aliasLine, (float)x + subtreeWidth / 2, y + placeY, paint);
  }

}
