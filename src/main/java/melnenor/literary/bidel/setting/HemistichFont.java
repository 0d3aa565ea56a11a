/*
 * Lets the user choose a typeface and size for verse text, previews both on a sample view, and
 * saves them to the font table. onCreate reads every row of the font table into two parallel
 * lists. It then seeds the seek bar, spinner and sample text from list index 1. After that, the
 * spinner callback and HemistichFontSeekListener keep selectedFont and fontSize current. The save
 * button's onClick writes the pair to settings row 2 only when it differs from what was loaded,
 * tells Hemistich when the launching source asks for it, and closes the activity.
 */
package melnenor.literary.bidel.setting;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import melnenor.literary.bidel.Hemistich;
import melnenor.literary.bidel.R;
import melnenor.literary.bidel.database.PoemDatabase;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class HemistichFont extends Activity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {

	TextView sampleText, label;
	Typeface typeface;
	PoemDatabase fontHelper;
	private SQLiteDatabase database;
	/**
	 * Parallel to fontSizes: entry i of each list comes from the same row of the font table, so
	 * both lists are always indexed together.
	 */
	ArrayList fontNames = new ArrayList<String>();
	ArrayList fontSizes = new ArrayList<Integer>();
	/**
	 * Stays 0 until the seek bar reports a change; onClick reads 0 as "keep the stored size".
	 */
	int fontSize;
	String selectedFont = "";
	/**
	 * Overwritten in onCreate by the launching intent's extra; only the value "Hemistich" triggers
	 * a live update in onClick.
	 */
	String source = "t";
	private static final String EXTRA_KEY = null;

	private String getSourceExtra() {
		return getIntent().getStringExtra(EXTRA_KEY);
	}

	/**
	 * Recreates both lists, then reads column 1 as the font name and column 2 as the size for each
	 * row in query order, closing the cursor after the loop.
	 */
	private void loadFonts() {
		fontNames = new ArrayList();
		fontSizes = new ArrayList();
		Cursor cursor = database.rawQuery("SELECT  * FROM font", null);
		cursor.moveToFirst();
		// Guards the do-while so an empty table leaves both lists empty instead of reading a row
		// from an empty cursor.
		if (!cursor.isAfterLast()) {
			do {
				String fname = cursor.getString(1);
				Integer fsize = cursor.getInt(2);
				fontNames.add(fname);
				fontSizes.add(fsize);
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	@Override
	public void onClick(View view) {
		// Example: the stored size at index 1 is 18 and the bar was never touched, so fontSize
		// becomes 18 and the size alone does not cause a write.
		if (fontSize == 0)
			fontSize = (Integer) fontSizes.get(1);
		// Skips the database write when neither the size nor the font name differs from the values
		// loaded at index 1.
		if ((fontSize != (Integer) fontSizes.get(1))
				|| (!selectedFont.equals(fontNames.get(1)))) {
			// Row id 2 here pairs with list index 1 read in onCreate; IndexFont uses row id 1 with
			// index 0.
			fontHelper.updateFontSettings(2, selectedFont, fontSize);
		}
		if (source.equals("Hemistich")) {
			Hemistich.applyFont(selectedFont, fontSize);
		} 
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.font_index);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.setting_actionbar, null);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(v, layout);
		actionBar.setIcon(android.R.color.transparent);
		actionBar.setLogo(android.R.color.transparent);
		Button saveButton = (Button) findViewById(R.id.button1);
		saveButton.setOnClickListener(this);
		label = (TextView) findViewById(R.id.typeOfFont);
		label.setText("انتخاب نوع  فونت  متن");
		label = (TextView) findViewById(R.id.sizeOfFont);
		label.setText("انتخاب اندازه  فونت متن");
		TextView title = (TextView) findViewById(R.id.titleSet);
		title.setText("تنظیمات فونت متن");
		ArrayList<String> list = new ArrayList<String>();
		list.add("لوتوس");
		list.add("میترا");
		list.add("کودک");
		list.add("هما");
		list.add("رویا");
		Spinner spin = (Spinner) findViewById(R.id.spinner1);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, list);
		spin.setOnItemSelectedListener(this);
		spin.setAdapter(adapter);
		SeekBar bar = (SeekBar) findViewById(R.id.seekBar1);
		source = getSourceExtra();
		fontHelper = new PoemDatabase(this, "bidl-dhlvi2.gdb");
		database = fontHelper.getDatabase();
		// Must come before the widgets below are seeded, since they read index 1 of both lists,
		// which needs at least two rows in the table.
		this.loadFonts();
		bar.setProgress((Integer) fontSizes.get(1));
		// getPosition gives -1 when the stored name is not one of the five spinner entries.
		int pos = adapter.getPosition((String) fontNames.get(1));
		spin.setSelection(pos);

		sampleText = (TextView) findViewById(R.id.sampleText);
		sampleText.setTextSize((Integer) fontSizes.get(1));
		// Attached only after the initial progress is set, so seeding the bar does not change
		// fontSize, which stays 0 until the user drags.
		bar.setOnSeekBarChangeListener(new HemistichFontSeekListener(this));
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Each case loads a bundled TTF asset into the preview and stores the display name that
		// onClick saves; the case order must match the list built in onCreate.
		Spinner spinner = (Spinner) adapterView;
		int pos = spinner.getSelectedItemPosition();
		switch (pos) {
		case 0:
			typeface = Typeface.createFromAsset(getAssets(), "Far_Lotus.ttf");
			sampleText.setTypeface(typeface);
			selectedFont = "لوتوس";
			break;
		case 1:
			typeface = Typeface.createFromAsset(getAssets(), "Far_Mitra.ttf");
			sampleText.setTypeface(typeface);
			selectedFont = "میترا";
			break;
		case 2:
			typeface = Typeface.createFromAsset(getAssets(), "Far_KoodkBd.ttf");
			sampleText.setTypeface(typeface);
			selectedFont = "کودک";
			break;

		case 3:
			typeface = Typeface.createFromAsset(getAssets(), "Far_Homa.ttf");
			sampleText.setTypeface(typeface);
			selectedFont = "هما";
			break;
		case 4:
			typeface = Typeface.createFromAsset(getAssets(), "Far_Roya.ttf");
			sampleText.setTypeface(typeface);
			selectedFont = "رویا";
			break;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

}
