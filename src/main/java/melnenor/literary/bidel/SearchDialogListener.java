/*
 * Runs a search from the dialog's text box: non-empty input is wrapped in percent signs, sent to
 * SearchResults, and the main activity closes.
 */
package melnenor.literary.bidel;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import melnenor.literary.bidel.userresult.SearchResults;

class SearchDialogListener  implements DialogInterface.OnClickListener {
    final MainActivity activity;
    private final EditText textInput;

    SearchDialogListener(MainActivity activity, EditText textInput) {
        this.activity = activity;
        this.textInput = textInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Empty input does nothing and leaves the main activity open.
        if (!textInput.getText().toString().isEmpty()) {
            String t;
            // Input ab becomes %ab%; this wrapped string, not the raw text, is passed as
            // EXTRA_QUERY.
            t = "%".concat(textInput.getText().toString()).concat("%");
            Intent i = new Intent(activity.getApplicationContext(),
                    SearchResults.class);
            i.putExtra(MainActivity.EXTRA_QUERY, t);
            activity.startActivity(i);
            activity.finish();
        }
    }
}
