/*
 * Fills a list with one row per SearchItem, showing the item's text and description in two
 * TextViews. getView inflates a fresh row on every call. It picks the row's layout from
 * getItemViewType, which looks in pairedIndexes for the slots 2*position and 2*position+1. It then
 * applies the font, size and search query held in fields. Set these through their setters before
 * rows are drawn, because getView reads them again for each row.
 */
package melnenor.literary.bidel.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import melnenor.literary.bidel.R;
import melnenor.literary.bidel.database.SearchItem;

public class HemistichAdapter extends ArrayAdapter {
    /**
     * Starts as the empty string, which matches no font branch in getView, so rows keep the
     * layout's typeface until setFontName names a known font.
     */
    String fontName;
    private LayoutInflater inflater;
    Context context;
    /**
     * Holds the literal "query" as a marker meaning no search; getView bolds matches only when the
     * value differs from it.
     */
    String query;
    float textSize;
    /**
     * Read by getItemViewType; a row counts as paired when either of its two slot indexes appears
     * in this list.
     */
    private List pairedIndexes;
    boolean isTextMode;

    public HemistichAdapter(Context context, int textViewResourceId, List datas,
                            ArrayList pairs, ArrayList highlights, boolean isText) {
        super(context, textViewResourceId, datas);
        fontName = "";
        query = "query";
        this.context = context;

        isTextMode = isText;
        pairedIndexes = pairs;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setQuery(String query) {
        // Strips every %, so a LIKE pattern such as "%abc%" becomes the plain "abc" that getView
        // looks for and wraps in bold.
        this.query = query.replace("%", "");
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 when either 2*position or 2*position+1 is in pairedIndexes, else 2; for
        // position 3 it looks for 6 and 7.
        return !pairedIndexes.contains(2 * position) && !pairedIndexes.contains(2 * position + 1) ? 2 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = null;
        SearchItem m;

        HemistichViewHolder viewHolder = null;

        m = (SearchItem) getItem(position);
        int style = getItemViewType(position);

        // A fresh row is always inflated; convertView is not reused.
        viewHolder = new HemistichViewHolder(this);

        switch (style) {
            case 1:
                // Paired rows use the istext layout in text mode and hemistich_rows2 otherwise;
                // unpaired rows always use hemistich_rows.
                if (isTextMode) {
                    rowView = inflater.inflate(R.layout.istext, null);
                    viewHolder.titleView =
                            (TextView) rowView.findViewById(R.id.Textuality);
                    viewHolder.descView =
                            (TextView) rowView.findViewById(R.id.Textuality2);
                }
                else {
                    rowView = inflater.inflate(R.layout.hemistich_rows2, null);
                    viewHolder.titleView =
                            (TextView) rowView.findViewById(R.id.title);
                    viewHolder.descView =
                            (TextView) rowView.findViewById(R.id.desc);
                }
                break;
            case 2:
                rowView = inflater.inflate(R.layout.hemistich_rows, null);
                viewHolder.titleView =
                        (TextView) rowView.findViewById(R.id.title);
                viewHolder.descView =
                        (TextView) rowView.findViewById(R.id.desc);
        }

        rowView.setTag(viewHolder);

        // Each known font name loads its asset font and applies it to both views; "defult" or any
        // other name leaves the layout's typeface.
        if (!fontName.equals("defult")) {
            Typeface typeface;
            if (fontName.equals("هما")) {
                typeface =
                        Typeface.createFromAsset(this.context.getAssets(), "Far_Homa.ttf");
                viewHolder.titleView.setTypeface(typeface);
                viewHolder.descView.setTypeface(typeface);
            }
            else if (fontName.equals("میترا")) {
                typeface =
                        Typeface.createFromAsset(this.context.getAssets(), "Far_Mitra.ttf");
                viewHolder.titleView.setTypeface(typeface);
                viewHolder.descView.setTypeface(typeface);
            }
            else if (fontName.equals("کودک")) {
                typeface =
                        Typeface.createFromAsset(this.context.getAssets(), "Far_KoodkBd.ttf");

                viewHolder.titleView.setTypeface(typeface);
                viewHolder.descView.setTypeface(typeface);
            }
            else if (fontName.equals("لوتوس")) {
                typeface = Typeface.createFromAsset(this.context.getAssets(), "Far_Lotus.ttf");
                viewHolder.titleView.setTypeface(typeface);
                viewHolder.descView.setTypeface(typeface);
            }
            else if (fontName.equals("رویا")) {
                typeface = Typeface.createFromAsset(this.context.getAssets(), "Far_Roya.ttf");
                viewHolder.titleView.setTypeface(typeface);
                viewHolder.descView.setTypeface(typeface);
            }
        }

        // TextView.setTextSize(float) takes scaled pixels, so the value from setTextSize is read
        // as sp.
        viewHolder.titleView.setTextSize(textSize);
        viewHolder.descView.setTextSize(textSize);

        if (!query.equals("query")) {
            final String replacement = "<b>".concat(query).concat("</b>");
            Log.d("query", query);
            Log.d("replacement", replacement);
            // String.replace is literal and case-sensitive and wraps every match, so query "ab"
            // turns "xaby" into "x<b>ab</b>y", which Html.fromHtml shows in bold. Html.fromHtml
            // also parses any other tags already in the text.
            String title = m.getText().replace(query, replacement);
            String desc = m.getDescription().replace(query, replacement);
            viewHolder.titleView.setText(Html.fromHtml(title));
            viewHolder.descView.setText(Html.fromHtml(desc));
        }
        else {
            // With no query the raw strings are set, so no HTML parsing takes place.
            viewHolder.titleView.setText(m.getText());
            viewHolder.descView.setText(m.getDescription());
        }

        return rowView;
    }
}
