/*
 * Static helpers that turn an Individual into display colors, labels and id strings, open the
 * EditIndividual screen, show the add-family-member picker and apply the stored language to
 * resources. getOwnerLabel and getNameWithRelation both build their text on getRelationLabel.
 * showAddMemberDialog hands its item texts to RelationClickListener, which maps the chosen text to
 * a relation type and calls startEditIndividual. isKorean and applyLocale both read the language
 * saved in MyHeritagePreferences.
 */
package net.vellaria.myHeritage.data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.vellaria.myHeritage.MyHeritage;
import net.vellaria.myHeritage.MyHeritagePreferences;
import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.db.Individual;
import net.vellaria.myHeritage.form.EditIndividual;
import net.vellaria.support.DateFormatUtils;

public final class PersonHelper {

  /**
   * Living kinds are tested before deceased kinds, so a kind accepted by both gets the family
   * color. Only kinds matching neither reach the switch on -1, 1, 2 and 3, and any other value
   * gets the unknown color.
   */
  public static int getIndividualColor(Context context, int kind) {
    int color;
    if (Individual.isLivingKind(kind)) 
      color = context.getResources().getColor(R.color.individual_kind_family);
    else if (Individual.isDeceasedKind(kind))
      color = context.getResources().getColor(R.color.individual_kind_relative);
    else {
      switch (kind) {
      case -1:
        color = context.getResources().getColor(R.color.individual_kind_owner);
        break;
      case 1:
        color = context.getResources().getColor(R.color.individual_kind_friend);
        break;
      case 2:
        color = context.getResources().getColor(R.color.individual_kind_company);
        break;
      case 3:
        color = context.getResources().getColor(R.color.individual_kind_etc);
        break;
      default:
        color = context.getResources().getColor(R.color.individual_kind_unknown);
        break;
      }
    }
    return color;
  }
  
  /**
   * Both prefixes are four characters long, so the id digits always start at index 4: id 42 gives
   * FAM_42 for a couple and INDI42 otherwise.
   */
  public static String makePossessId(long id, boolean isCouple) {
    return isCouple ? "FAM_" + String.valueOf(id) : "INDI" + String.valueOf(id);
  }

  /**
   * The owner gets the this_is_you text, and anyone else gets the relation label with the deceased
   * relative part included. An alias is returned as it stands, a generated label is put into the
   * is_your_someone pattern, and a blank label becomes an empty string.
   */
  public static String getOwnerLabel(Context context, Individual individual) {
    String label = null;
    if (MyHeritage.isOwner(individual))
      label = context.getString(R.string.this_is_you);
    else {
      label = PersonHelper.getRelationLabel(context, individual, true);
      if (!individual.hasAlias()) {
        if (DateFormatUtils.isNotBlank(label))
          label = MessageFormat.format(context.getString(R.string.is_your_someone), label);
        else
          label = "";
      }
    }
    return label;
  }

  /**
   * A null parent is shown with the unknown text, so the result always has a name on both sides of
   * the plus sign.
   */
  public static String getCoupleLabel(Context context, Individual father, Individual mother) {
    StringBuffer coupleLabel = new StringBuffer();
    if (father != null) 
      coupleLabel.append(father.getName());
    else
      coupleLabel.append(context.getString(R.string.unknown));
    coupleLabel.append(" + ");
    if (mother != null)
      coupleLabel.append(mother.getName());
    else
      coupleLabel.append(context.getString(R.string.unknown));
    return coupleLabel.toString();
  }
  
  /**
   * Returns an empty string for null, and the alias when one exists. Otherwise the normalized kind
   * indexes an array chosen by state: kind_family for the living, kind_relative for the deceased,
   * and kind_individual only when relation equals kind. A deceased person gets nothing unless
   * useRelation is set.
   */
  public static String getRelationLabel(Context context, Individual individual, boolean useRelation) {
    StringBuffer label = new StringBuffer();
    if (individual == null) 
      return label.toString();
    if (individual.hasAlias()) 
      label.append(individual.getAlias());
    else { 
      try {
        if (MyHeritage.isOwner(individual))
          label.append(context.getString(R.string.owner));
        else if (individual.isLiving())
          label.append(context.getResources().getStringArray(R.array.kind_family)[Individual.normalizeKind(individual.getKind())]);
        else if (individual.isDeceased()) {
          if (useRelation) {
            label.append(context.getString(R.string.relative));
            // Kind 50 gets the relative text alone, with no bracketed kind after it.
            if (individual.getKind() != 50) 
              label.append("(").append(context.getResources().getStringArray(R.array.kind_relative)[Individual.normalizeKind(individual.getKind())]).append(")");
          }
        } else if (individual.getRelation() == individual.getKind()) {
          label.append(context.getResources().getStringArray(R.array.kind_individual)[Individual.normalizeKind(individual.getKind())]);
        }
      } catch (Throwable x) {
        return "";
      }
    }
    return label.toString();
  }
  
  public static void startEditIndividual(Context context, long id, int relationType) {
    Intent intent = new Intent(context, EditIndividual.class);
    intent.putExtra("net.vellaria.myHeritage.individual.id", id);
    intent.putExtra("net.vellaria.myHeritage.individual.RELATION", relationType);
    context.startActivity(intent);
  }
  
  public static String getNameWithRelation(Context context, Individual individual) {
    StringBuffer buffer = new StringBuffer();
    if (individual != null) {
      buffer.append(individual.getName());
      // Passing false gives a deceased individual without an alias the bare name, because the
      // relation part is skipped.
      String relationalLabel = getRelationLabel(context, individual, false);
      if (DateFormatUtils.isNotBlank(relationalLabel))
        buffer.append(":").append(relationalLabel);
    } else {
      buffer.append(context.getString(R.string.unknown));
    }
    return buffer.toString();
  }
  
  /**
   * Father, mother and spouse items appear only when that member is missing, while the four
   * sibling and child items are always added. An item's position therefore changes with the flags.
   */
  public static void showAddMemberDialog(final Context context, final long id, boolean hasFather, boolean hasMother, boolean hasSpouse) {
    List<String> labels = new ArrayList<String>();
    if (!hasFather)
      labels.add(context.getString(R.string.add_father));
    if (!hasMother) 
      labels.add(context.getString(R.string.add_mother));
    if (!hasSpouse) 
      labels.add(!hasSpouse ? context.getString(R.string.add_spouse) : context.getString(R.string.add_another_spouse));
    labels.add(context.getString(R.string.add_brother));
    labels.add(context.getString(R.string.add_sister));
    labels.add(context.getString(R.string.add_son));
    labels.add(context.getString(R.string.add_daughter));
    String[] relationLabels = context.getResources().getStringArray(R.array.add_relation_family);
    String[] items = labels.toArray(new String[0]);
    AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.add_family_member)
        .setItems(items, new RelationClickListener(items, relationLabels, context, id))
        .create();
    dialog.show();
  }

  public static boolean isKorean(Context context) {
    return MyHeritagePreferences.getLanguage(context).equals(Locale.KOREAN.toString());
  }

  public static void applyLocale(Context context) {
    String applyLang = MyHeritagePreferences.getLanguage(context);
    Locale locale = null;
    // The Chinese variants use the predefined locales, because new Locale treats its whole
    // argument as a language code and would not carry the country.
    if (applyLang.equals("zh_CN")) 
      locale = Locale.SIMPLIFIED_CHINESE;
    else if (applyLang.equals("zh_TW"))
      locale = Locale.TRADITIONAL_CHINESE;
    else
      locale = new Locale(applyLang);
    // The default locale and the resource configuration are both updated, so later string lookups
    // and formatting use the stored language.
    Locale.setDefault(locale);
    Configuration config = new Configuration();
    config.locale = locale;
    context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
  }
}
