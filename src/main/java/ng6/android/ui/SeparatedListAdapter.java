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

	@Override
	public int getItemViewType(int position) {
		int typeOffset = TYPE_SECTION_HEADER + 1;
		for (Adapter adapter : mSections) {
			int size = adapter.getCount() + 1;
			if (position == 0)
				return TYPE_SECTION_HEADER;
			if (position < size)
				return typeOffset + adapter.getItemViewType(position - 1);
			position -= size;
			typeOffset += adapter.getViewTypeCount();
		}
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) != TYPE_SECTION_HEADER;
	}

	public Object getItem(int position) {
		for (int section = 0; section < mSections.size(); section++) {
			Adapter adapter = mSections.get(section);
			int size = adapter.getCount() + 1;
			if (position == 0)
				return mTitles.get(section);
			if (position < size)
				return adapter.getItem(position - 1);
			position -= size;
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		for (int section = 0; section < mSections.size(); section++) {
			Adapter adapter = mSections.get(section);
			int size = adapter.getCount() + 1;
			if (position == 0) {
				TextView header = (TextView) convertView;
				if (header == null)
					header = (TextView) LayoutInflater.from(mContext).inflate(R.layout.list_header, parent, false);
				header.setText(mTitles.get(section));
				return header;
			}
			if (position < size)
				return adapter.getView(position - 1, convertView, parent);
			position -= size;
		}
		return null;
	}
}
