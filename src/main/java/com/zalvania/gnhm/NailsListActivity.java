package com.zalvania.gnhm;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvania.gnhm.adapter.ListAdapter;
import com.zalvania.gnhm.dao.DatabaseHelper;
import com.zalvania.gnhm.models.Nails;

import java.util.List;

/**
 * The saved designs. A tapped row is copied into the shared model, and NailActivity shows it when
 * this screen finishes.
 */
public class NailsListActivity extends Activity {

	/**
	 * True while edit mode shows each row's delete button.
	 */
	public boolean editButtonClickIndicator = false;
	private List<Nails> nailsList;
	private ListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nails_list);
		nailsList = DatabaseHelper.getInstance(this).getAllNails();
		adapter = new ListAdapter(this, R.layout.nails_item, nailsList);
		ListView listView = (ListView) findViewById(R.id.nailsListView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openNails(nailsList.get(position).getNailsId());
			}
		});
	}

	public void editClick(View v) {
		editButtonClickIndicator = !editButtonClickIndicator;
		adapter.notifyDataSetChanged();
	}

	public void backClick(View v) {
		finish();
	}

	public void deleteListItem(int position) {
		DatabaseHelper.getInstance(this).removeNailsAndDecorations(nailsList.get(position).getNailName());
		nailsList.remove(position);
		adapter.notifyDataSetChanged();
	}

	private void openNails(int id) {
		Nails saved = DatabaseHelper.getInstance(this).getNails(id);
		Nails nails = Nails.getInstance();
		nails.setNailsId(saved.getNailsId());
		nails.setSkinColor(saved.getSkinColor());
		nails.setNailLength(saved.getNailLength());
		nails.setNailShine(saved.getNailShine());
		nails.setDryed(saved.getDryed());
		nails.setNailName(saved.getNailName());
		nails.setTimeStamp(saved.getTimeStamp());
		nails.setTitleImage(saved.getTitleImage());
		nails.setDecorations(saved.getDecorations());
		// The editor's painting view keeps its brush and mode and starts again from a copy of the
		// stored nail colour.
		nails.setNailColor(saved.getNailColor());
		nails.getPaintingView().reloadPolish();
		setResult(RESULT_OK);
		finish();
	}
}
