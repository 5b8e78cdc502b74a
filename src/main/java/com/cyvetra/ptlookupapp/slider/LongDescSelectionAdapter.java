/*
 * Fills one long_desc_row layout per list item, putting the item's label and value into the row's
 * two text views.
 */
package com.cyvetra.ptlookupapp.slider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyvetra.ptlookupapp.R;

import java.util.ArrayList;

/**
 * Shows each description row as its label over its value.
 */
public class LongDescSelectionAdapter extends ArrayAdapter<LongDescRowItem> {

	public LongDescSelectionAdapter(Context context, ArrayList<LongDescRowItem> items) {
		super(context, R.layout.long_desc_row, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Reuses a recycled row when the list supplies one and inflates a new row only otherwise.
		// Inflating without attaching to the parent lets the list add the row itself.
		if (vi == null) {
			vi = LayoutInflater.from(getContext()).inflate(R.layout.long_desc_row, parent, false);
		}
		LongDescRowItem item = getItem(position);
		((TextView) vi.findViewById(R.id.longTitle)).setText(item.getLongLabel());
		((TextView) vi.findViewById(R.id.longVal)).setText(item.getLongVal());
		return vi;
	}
}
