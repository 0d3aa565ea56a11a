/*
 * Runs the main screen. On first creation it puts an IndexFragment in the container, and each
 * onSelect call swaps in a PoemTypeFragment on the back stack. Its three buttons open a popup
 * menu, a search dialog and a share list, and each hands this activity to its own listener.
 * callerName tracks which list is showing.
 */
package melnenor.literary.bidel;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

public class MainActivity extends FragmentActivity implements SelectionCallback, View.OnClickListener {
    public final static String EXTRA_CALLER = null;
    public final static String EXTRA_QUERY = null;

    /**
     * Set in onCreate, so it holds the most recently created activity and is null until the first
     * one exists.
     */
    private static MainActivity instance;
    /**
     * Becomes "PoemType" after onSelect and "Index" after back; the tests read it to tell which
     * list is shown.
     */
    String callerName = "Index";

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.main);
        findViewById(R.id.menuButton).setOnClickListener(this);
        findViewById(R.id.searchButton).setOnClickListener(this);
        findViewById(R.id.shareButton).setOnClickListener(this);

        // On recreation the fragment manager restores the fragment already shown, so adding
        // another here would stack a second index over it.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.container, new IndexFragment()).commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menuButton:
                PopupMenu popup = new PopupMenu(this, view);
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new MainPopupMenuListener(this, view));
                popup.show();
                break;

            case R.id.searchButton:
                EditText textInput = new EditText(this);
                // The listener gets the EditText itself, so it reads whatever is typed when the
                // positive button is pressed; the negative button only dismisses.
                new AlertDialog.Builder(this)
                        .setTitle("جستجو")
                        .setView(textInput)
                        .setPositiveButton("جستجو", new SearchDialogListener(this, textInput))
                        .setNegativeButton("انصراف", null)
                        .show();
                break;

            case R.id.shareButton:
                String[] items = {"به اشتراک گذاری ویدئو معرفی", "مشاهده ویدئو معرفی", "مستندات", "درباره ما", "خروج"};
                // setItems reports the tapped item's position, 0 to 4, to ShareLinkDialogListener,
                // so the order of items is the order of positions it sees.
                new AlertDialog.Builder(this)
                        .setItems(items, new ShareLinkDialogListener(this))
                        .show();
                break;
        }
    }

    @Override
    public void onSelect(String catId, String typeTitle, String colorFlag, String oldCatId, String newCatId) {
        // The new fragment's whole state is these five strings, kept in this fixed order under
        // STATE_KEY.
        String[] state = {catId, typeTitle, colorFlag, oldCatId, newCatId};
        Bundle arguments = new Bundle();
        arguments.putStringArray(PoemTypeFragment.STATE_KEY, state);
        PoemTypeFragment fragment = new PoemTypeFragment();
        fragment.setArguments(arguments);

        // The back stack entry lets back pop the poem list and show the index again.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
        callerName = "PoemType";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reset even when back finishes the activity instead of popping a fragment.
        callerName = "Index";
    }
}
