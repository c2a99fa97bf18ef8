/*
 * Joins several adapters into one list view. Each added section takes one header row followed by
 * its adapter's rows. locate turns a flat list position into a section and a row within it, and
 * the other methods go through it to hand a row's work to that section's adapter. View types are
 * numbered so that headers share type 0 and each section's own types sit in a block after the
 * blocks of the sections before it.
 */
package ng6.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ng6.android.synetor.R;

/**
 * Joins several adapters into one list: each section is a header row (not clickable) followed
 * by its adapter's rows.
 */
public class SeparatedListAdapter extends BaseAdapter {

	private static final int TYPE_SECTION_HEADER = 0;

	private final Context mContext;
	private final ArrayList<String> mTitles = new ArrayList<String>();
	private final ArrayList<Adapter> mSections = new ArrayList<Adapter>();

	public SeparatedListAdapter(Context context) {
		mContext = context;
	}

	public void addSection(String title, Adapter adapter) {
		mTitles.add(title);
		mSections.add(adapter);
		notifyDataSetChanged();
	}

	/**
	 * Each section adds one header row to its adapter's rows: sections of 2 and 3 rows give 2+1 +
	 * 3+1 = 7.
	 */
	public int getCount() {
		int total = 0;
		for (Adapter adapter : mSections)
			total += adapter.getCount() + 1;
		return total;
	}

	/**
	 * The header takes type 0; each section's own types follow in turn.
	 */
	@Override
	public int getViewTypeCount() {
		int total = 1;
		for (Adapter adapter : mSections)
			total += adapter.getViewTypeCount();
		return total;
	}

	/**
	 * The section that holds this position and the row within it, -1 for its header; null past
	 * the end.
	 */
	private int[] locate(int position) {
		// With sections of 2 and 2 rows, position 4 misses section 0 (size 3), leaves 1, and lands
		// in section 1 as {1, 0}, its first row; position 3 gives {1, -1}, its header.
		for (int section = 0; section < mSections.size(); section++) {
			int size = mSections.get(section).getCount() + 1;
			if (position < size)
				return new int[] { section, position - 1 };
			position -= size;
		}
		return null;
	}

	@Override
	public int getItemViewType(int position) {
		int[] at = locate(position);
		if (at == null)
			return IGNORE_ITEM_VIEW_TYPE;
		if (at[1] < 0)
			return TYPE_SECTION_HEADER;
		// The offset skips the header type and the type blocks of the earlier sections. If
		// sections of 2 and 3 types are asked about a section-1 row of type 1, the result is 1 + 2
		// + 1 = 4.
		int type = TYPE_SECTION_HEADER + 1;
		for (int section = 0; section < at[0]; section++)
			type += mSections.get(section).getViewTypeCount();
		return type + mSections.get(at[0]).getItemViewType(at[1]);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Header rows count as disabled, so they are never clickable.
	 */
	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) != TYPE_SECTION_HEADER;
	}

	public Object getItem(int position) {
		int[] at = locate(position);
		if (at == null)
			return null;
		return at[1] < 0 ? mTitles.get(at[0]) : mSections.get(at[0]).getItem(at[1]);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int[] at = locate(position);
		if (at == null)
			return null;
		if (at[1] >= 0)
			return mSections.get(at[0]).getView(at[1], convertView, parent);
		// The list hands back only a recycled view of the same type, and type 0 is always a
		// header, so the cast holds whenever convertView is not null.
		TextView header = (TextView) convertView;
		if (header == null)
			header = (TextView) LayoutInflater.from(mContext).inflate(R.layout.list_header, parent, false);
		header.setText(mTitles.get(at[0]));
		return header;
	}
}
