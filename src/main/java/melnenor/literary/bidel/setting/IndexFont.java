/*
 * Lets the user choose a typeface and size for the index list, previews both on a sample view, and
 * saves them to the font table. onCreate loads every font row into two parallel lists and seeds
 * the seek bar, spinner and preview from index 0. The spinner callback and IndexFontSeekListener
 * then keep selectedFont and fontSize current. On save, onClick writes settings row 1 only if
 * something changed, pushes the choice to IndexFragment, and also to PoemTypeFragment for some
 * sources, then finishes.
 */
package melnenor.literary.bidel.setting;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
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

import melnenor.literary.bidel.IndexFragment;
import melnenor.literary.bidel.PoemTypeFragment;
import melnenor.literary.bidel.R;
import melnenor.literary.bidel.database.PoemDatabase;

@SuppressLint("NewApi")
public class IndexFont extends Activity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {

	TextView sampleText, label, titleView;
	Typeface typeface;
	PoemDatabase fontHelper;
	private SQLiteDatabase database;
	/**
	 * Parallel to fontSizes: entry i of both lists comes from the same font row.
	 */
	ArrayList  fontNames = new ArrayList<String>();
	ArrayList fontSizes = new ArrayList<Integer>();
	int fontSize;
	String selectedFont, source;
	private static final String EXTRA_KEY = null;

	/**
	 * A single space rather than null, so onClick's selectedFont.equals call works even if no
	 * spinner callback has set a name.
	 */
	public IndexFont() {
		selectedFont = " ";
		source = "t";
	}

	/**
	 * Unlike HemistichFont, this appends to the existing lists without recreating them, so index 0
	 * is the first row only if it runs once per instance, as onCreate does.
	 */
	private void loadFonts() {

		Cursor cursor = database.rawQuery("SELECT  * FROM font", null);
		cursor.moveToFirst();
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

	public String getSourceExtra() {
		return getIntent().getStringExtra(EXTRA_KEY);
	}

	@Override
	public void onClick(View view) {

		// Zero means the bar was never moved; it falls back to the stored size at index 0 so an
		// untouched bar does not count as a change.
		if (fontSize == 0)
			fontSize = (Integer) fontSizes.get(0);
		if ((fontSize != (Integer) fontSizes.get(0))
				|| (!selectedFont.equals(fontNames.get(0)))) {
			// Row id 1 here pairs with list index 0 read in onCreate.
			fontHelper.updateFontSettings(1, selectedFont, fontSize);
		}
		// "Index" updates only IndexFragment; "PoemType" and "Hemistich" also pass the choice to
		// showReadPoint on a new PoemTypeFragment; any other source saves without notifying.
		if (source.equals("Index")) {
			IndexFragment.applyFont(selectedFont, fontSize);
		} else if (source.equals("PoemType")) {
			IndexFragment.applyFont(selectedFont, fontSize);
			new PoemTypeFragment().showReadPoint(selectedFont, fontSize);
		} else if (source.equals("Hemistich")) {
			IndexFragment.applyFont(selectedFont, fontSize);
			new PoemTypeFragment().showReadPoint(selectedFont, fontSize);
		}
		finish();

	}

	@SuppressLint("NewApi")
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
		label.setText("انتخاب نوع  فونت  فهرست");
		label = (TextView) findViewById(R.id.sizeOfFont);
		label.setText("انتخاب اندازه   فونت  فهرست");
		titleView = (TextView) findViewById(R.id.titleSet);
		titleView.setText("تنظیمات فونت فهرست");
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
		this.loadFonts();
		// Prints both loaded lists to standard output.
		System.out.println(fontNames + "   " + fontSizes);
		// Reading index 0 requires the font table to hold at least one row.
		bar.setProgress((Integer) fontSizes.get(0));
		int pos = adapter.getPosition((String) fontNames.get(0));
		spin.setSelection(pos);

		sampleText = (TextView) findViewById(R.id.sampleText);
		sampleText.setTextSize((Integer) fontSizes.get(0));
		// Attached after the initial progress is set, so fontSize stays 0 until the user drags.
		bar.setOnSeekBarChangeListener(new IndexFontSeekListener(this));
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long id) {
		Spinner spinner = (Spinner) adapterView;
		int pos = spinner.getSelectedItemPosition();
		// The case order must match the spinner list built in onCreate; each case loads its TTF
		// asset into the preview and records the display name that onClick saves.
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
