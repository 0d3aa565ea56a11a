/*
 * Copies each seek bar progress value into the owning IndexFont's fontSize and applies it to the
 * preview, so onClick saves the last size the user dragged to.
 */
package melnenor.literary.bidel.setting;

import android.widget.SeekBar;

class IndexFontSeekListener implements SeekBar.OnSeekBarChangeListener {
	final IndexFont font;

	IndexFontSeekListener(IndexFont font) {
		this.font = font;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		this.font.fontSize = progress;
		this.font.sampleText.setTextSize(this.font.fontSize);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
