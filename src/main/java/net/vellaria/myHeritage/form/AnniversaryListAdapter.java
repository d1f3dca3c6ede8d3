/*
 * Binds each fact in the static AnniversaryList.facts array to a list row. For every row, getView
 * opens a readable database and loads whoever owns the fact. For a family, that means the family,
 * both spouses and its kind-3 note; otherwise it is the individual. It then closes the database
 * and fills the name, fact label, dates and a countdown. Row views are recycled through a holder
 * kept in the view's tag.
 */
package net.vellaria.myHeritage.form;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.vellaria.myHeritage.MyHeritage;
import net.vellaria.myHeritage.MyHeritagePreferences;
import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.data.PersonHelper;
import net.vellaria.myHeritage.data.RecordFormat;
import net.vellaria.myHeritage.db.Fact;
import net.vellaria.myHeritage.db.Family;
import net.vellaria.myHeritage.db.Individual;
import net.vellaria.myHeritage.db.Note;
import net.vellaria.support.CalendarUtils;

/**
 * List adapter for the anniversary list.
 */
final class AnniversaryListAdapter extends BaseAdapter {
	/**
	 * Used only for its base context when deciding whether to show the fact's own date; the rows
	 * themselves come from the static facts array.
	 */
	final AnniversaryList list;

	private LayoutInflater inflater;
	private Context context;

	public AnniversaryListAdapter(AnniversaryList list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public final int getCount() {
		return AnniversaryList.facts.length;
	}

	public final Object getItem(int position) {
		return AnniversaryList.facts[position];
	}

	/**
	 * The id is the possess number, the id of the family or individual that owns the fact, not an
	 * id of the fact itself.
	 */
	public final long getItemId(int position) {
		return AnniversaryList.facts[position].getPossessNumber();
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		FamilyItemViewHolder holder;

		if (convertView == null) { // inflate new view
			convertView = inflater.inflate(R.layout.list_anniversary_item, parent,
				false);
			holder = new FamilyItemViewHolder();
			holder.indexImage = (ImageView)convertView.findViewById(R.id.index);
			holder.factTypeText = (TextView)convertView.findViewById(
				R.id.fact_type);
			holder.nameText = (TextView)convertView.findViewById(R.id.name);
			holder.thisDateText = (TextView)convertView.findViewById(
				R.id.this_date);
			holder.factDateText = (TextView)convertView.findViewById(
				R.id.fact_date);
			holder.dDayText = (TextView)convertView.findViewById(R.id.d_day);
			convertView.setTag(holder);
		} else { // use recycled view
			holder = (FamilyItemViewHolder)convertView.getTag();
		}

		// set up views
		Fact fact = AnniversaryList.facts[position];
		// A database is opened for every bound row, and each branch closes it in finally, so the
		// handle never outlives this call.
		SQLiteDatabase db = MyHeritage.databaseHelper.getReadableDatabase();

		// if family, load the family of the fact
		if (fact.isFamily()) {
			Family family = null;
			Individual husband = null;
			Individual wife = null;
			Note note = null;

			// Any exception from these lookups is swallowed, leaving the variables not yet
			// assigned as null.
			try {
				family = Family.findById(db, fact.getPossessNumber());
				husband = Individual.getById(db, family.getHusbandId(), false);
				wife = Individual.getById(db, family.getWifeId(), false);
				note = Note.findByPossessAndKind(db, family.getId(), true, 3);
			} catch (Throwable t) {
			} finally {
				db.close();
			}
			holder.indexImage.setBackgroundColor(
				PersonHelper.getIndividualColor(context, family.getKind()));
			// The default is the couple label in square brackets, as "[" + label + "]"; the note's
			// description replaces it only when the preference is on and a note was found.
			if (!MyHeritagePreferences.isNoteAsNameEnabled(context)
					|| note == null) {
				holder.nameText.setText("["
					+ PersonHelper.getCoupleLabel(context, husband, wife) + "]");
			} else {
				holder.nameText.setText(note.getDescription());
			}

		// if individual, load the individual of the fact
		} else {
			Individual individual = null;
			try {
				individual = Individual.getById(db, fact.getPossessNumber(),
					false);
			} catch (Throwable t) {
			} finally {
				db.close();
			}
			holder.indexImage.setBackgroundColor(
				PersonHelper.getIndividualColor(context, individual.getKind()));
			holder.nameText.setText(individual.getDisplayName(context));
		}

		holder.factTypeText.setText(
			RecordFormat.getFactLabel(context, fact.getType(), fact.getLabel(),
				true)
			+ " " + RecordFormat.getEventDateLabel(context, fact.getDateType(),
				fact.getStartDate()));
		holder.thisDateText.setText(RecordFormat.formatDate(context,
			fact.sortKey, 0, 3));
		// The fact's own formatted date is shown only when the Korean check passes and the date
		// type is 1; otherwise the text is cleared so a recycled row keeps no stale value.
		if (PersonHelper.isKorean(list.getBaseContext())
				&& fact.getDateType() == 1) {
			holder.factDateText.setText(RecordFormat.formatFact(context, fact));
		} else {
			holder.factDateText.setText("");
		}
		// Countdown from today to sortKey: 0 gives Today, 1 gives Tomorrow, and any other value,
		// such as 12, gives D-12.
		int days = CalendarUtils.countDaysFromToday(fact.sortKey);
		if (days == 0) {
			holder.dDayText.setText("Today");
		} else if (days == 1) {
			holder.dDayText.setText("Tomorrow");
		} else {
			holder.dDayText.setText("D-" + days);
		}
		return convertView;
	}
}
