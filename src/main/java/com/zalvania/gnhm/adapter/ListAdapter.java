/*
 * Binds a list of saved `Nails` designs to `nails_item` rows, showing each design's title image,
 * name and a two-line time stamp. It works only inside `NailsListActivity`. It reads that
 * activity's `editButtonClickIndicator` flag to show or hide each row's delete button, and it
 * sends delete clicks back to the activity's `deleteListItem` with the row position.
 */
package com.zalvania.gnhm.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvania.gnhm.NailsListActivity;
import com.zalvania.gnhm.R;
import com.zalvania.gnhm.models.Nails;

import java.util.List;

public class ListAdapter extends ArrayAdapter<Nails> {

	private List<Nails> nails;
    private NailsListActivity nailListActivity;
	public ListAdapter(Context context, int textViewResourceId, List<Nails> itemsList) {
		super(context, textViewResourceId, itemsList);
		this.nails = itemsList;
		// The context must be a `NailsListActivity`; any other context fails this cast.
		nailListActivity = (NailsListActivity) context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	
		Nails nailsItem = nails.get(position);

		// Recycled rows are reused, so only a new row is inflated. Every field below is set again
		// on each bind, so a reused row shows no stale data.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.nails_item, null);
		}

		ImageView nailsIcon = (ImageView) convertView
				.findViewById(R.id.ivNailsIcon);
		final TextView nailsName = (TextView) convertView
				.findViewById(R.id.tvNailsName);
		TextView timeStamp = (TextView) convertView
				.findViewById(R.id.tvTimeStamp);


		Button btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
		// A new listener is set on each bind, so a recycled row deletes its current position, not
		// the one it was first built for.
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                 nailListActivity.deleteListItem(position);
			}
		});

		nailsIcon.setImageBitmap(nailsItem.getTitleImage());
		// `String.valueOf` shows a null name as the text "null" instead of failing.
		nailsName.setText(String.valueOf(nailsItem.getNailName()));
		timeStamp.setText(Html.fromHtml(formTwoLinesString(String.valueOf(nailsItem.getTimeStamp()))));

		LinearLayout btnDeleteLayout = (LinearLayout) convertView.findViewById(R.id.deleteButtonLayout);
		// `INVISIBLE` keeps the button's space, so rows do not change width when edit mode
		// toggles.
		btnDeleteLayout.setVisibility(nailListActivity.editButtonClickIndicator ? View.VISIBLE : View.INVISIBLE);
		
		return convertView;

	}

	// splits the timestamp into date and time lines, cutting before the "HH:mm" part
	private String formTwoLinesString(String date){
        // Expects a ':' with at least two characters before it. With the stored pattern "Month dd,
        // yyyy HH:mm", the cut lands two characters before the colon. The first line is then
        // "Month dd, yyyy " and the second is "HH:mm".
        int indexOfCharToCut = date.indexOf(':')-2;
        String s = "<!DOCTYPE html><html><body>" + date.substring(0,indexOfCharToCut) ;
        s += "<br>";
        s+= date.substring(indexOfCharToCut);
        return s + "</body></html>";
	}

}
