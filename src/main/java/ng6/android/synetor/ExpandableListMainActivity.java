/*
 * Lists AppData.services one row per entry. Tapping a row starts ServiceDetailsActivity with the
 * row's position as the int extra "SelectedService", so that screen must read the same
 * AppData.services to find the service.
 */
package ng6.android.synetor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists AppData.services; a tap opens ServiceDetailsActivity for that service.
 */
public class ExpandableListMainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.services);
		ListView list = (ListView) findViewById(R.id.listView1);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, AppData.services));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(ExpandableListMainActivity.this, ServiceDetailsActivity.class);
				// The position is put as an int and counts from 0, so the first service is sent as
				// 0 and the receiver has to read it with getIntExtra.
				i.putExtra("SelectedService", position);
				startActivity(i);
			}
		});
	}
}
