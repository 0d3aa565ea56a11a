/*
 * Mirrors the seek bar's progress into the owning HemistichFont's fontSize and preview text size,
 * so onClick saves the last size the user dragged to.
 */
package melnenor.literary.bidel.setting;

import android.widget.SeekBar;

class HemistichFontSeekListener implements SeekBar.OnSeekBarChangeListener {
	final HemistichFont font;

	HemistichFontSeekListener(HemistichFont font) {
		this.font= font;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		this.font.fontSize = progress;
		this.font.sampleText.setTextSize(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
