/*
 * Backs a list of reference titles where each row shows the title, an info icon and a checkbox.
 * Tapping the icon starts LongDesc with the row's title as "ref_id" and "ref" as "back". Toggling
 * the checkbox writes the new state into checkStates and adds the title to, or removes it from,
 * the favourites list loaded from DatabaseHandler in the constructor. Both checkStates and favList
 * are static, so every instance shares them and each new construction replaces them.
 */
package com.cyvetra.ptlookupapp.slider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvetra.ptlookupapp.DatabaseHandler;
import com.cyvetra.ptlookupapp.R;

import java.util.ArrayList;

public class RefListAdaptor extends BaseAdapter {

    private Activity activity;
    private ArrayList<String> data;
    private static LayoutInflater inflater = null;
    CheckBox box;

    /**
     * Indexed by row position in getView, so it needs at least data.size() entries or binding a
     * row throws.
     */
    public static boolean[] checkStates;
    /**
     * Checkbox clicks change only this in-memory list; nothing in this class writes it back to the
     * database.
     */
    private static ArrayList<String> favList;

    String refTitleStr;

    DatabaseHandler db;

    public RefListAdaptor(Activity a, ArrayList<String> d, boolean[] checkedArray, boolean fullList) {
        activity = a;
        data = d;
        checkStates = checkedArray;
        db = new DatabaseHandler(activity);

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        favList = db.getFavList();
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;

        // Inflate the row layout
        if (convertView == null)
            vi = inflater.inflate(R.layout.list_row, null);

        // Final copy of the position for the icon's click listener, so each row opens its own
        // title.
        final int index = position;

        ImageView refIcon = (ImageView) vi.findViewById(R.id.infoIcon);
        TextView refTitle = (TextView) vi.findViewById(R.id.refTitle);

        // Set reference title
        refTitleStr = data.get(position);
        refTitle.setText(refTitleStr);

        // Set Info image and launch the detail screen
        refIcon.setImageResource(R.drawable.info);
        refIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(activity, LongDesc.class);
                in.putExtra("ref_id", (String) getItem(index));
                in.putExtra("back", "ref");
                activity.startActivity(in);
            }
        });


        // Checkbox keeps the check state and the favourites list in sync
        box = (CheckBox) vi.findViewById(R.id.check);
        // The tag holds the position of the row being bound, so a recycled view reports its
        // current row rather than an earlier one.
        box.setTag(position);
        box.setChecked(checkStates[position]);
        box.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;

                Integer index = (Integer) cb.getTag();
                // For example, checking row 3 sets checkStates[3] to true and appends data.get(3)
                // to favList.
                checkStates[index] = cb.isChecked();


                if (cb.isChecked()) {
                    // The contains check stops a title from being added twice.
                    if (!favList.contains(getItem(index)))
                        favList.add((String) getItem(index));
                } else {
                    // Removes the first entry equal to this title, if there is one.
                    favList.remove(getItem(index));
                }
            }
        });


        return vi;
    }
}
