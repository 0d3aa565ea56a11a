/*
 * Binds a list of SearchItem objects to recycled row views, styling each row from fields set
 * through the setters: an asset font, a stronger style for the row whose item index matches the
 * highlighted index, a sidebar color, a text size, and bolding of the current query in the row
 * text. getView reads these fields each time it builds a row, so a setter affects only rows drawn
 * afterwards.
 */
package melnenor.literary.bidel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import melnenor.literary.bidel.R;
import melnenor.literary.bidel.database.SearchItem;

@SuppressLint("ResourceAsColor")
public class IndexAdapter extends ArrayAdapter {
    Context context;
    int layoutResource;
    private String fontName = "";
    float textSize;
    int highlightedIndex;
    boolean highlightEnabled;
    private String query;
    int backgroundColor;
    int itemPadding;

    public IndexAdapter(Context context, int layoutResource, List objects) {
        super(context, layoutResource, objects);
        // The literal "query" is a sentinel meaning no search is active; getView compares against
        // it to decide whether to mark matches.
        query = "query";

        backgroundColor = 0;
        itemPadding = 0;
        highlightEnabled = false;

        this.context = context;
        this.layoutResource = layoutResource;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    /**
     * Also enables highlighting, since highlightedIndex defaults to 0 and would otherwise match
     * the row whose item index is 0.
     */
    public void setHighlightedIndex(int index) {
        highlightedIndex = index;
        highlightEnabled = true;
    }

    public void setQuery(String query) {
        // Removes every percent sign so only literal text is bolded, e.g. "%rose%" becomes "rose";
        // a null argument throws NullPointerException.
        this.query = query.replace("%", "");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchItem item = (SearchItem) getItem(position);

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

        IndexViewHolder viewHolder = null;
        // Inflates a new row only when none is handed back for reuse, caching its views in a
        // holder stored as the tag so reused rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.indexitem_row, null);
            viewHolder = new IndexViewHolder(this);
            viewHolder.textView =
                    (TextView) convertView.findViewById(R.id.textOfRowWithImage);
            viewHolder.sidebarView = convertView.findViewById(R.id.sidebar);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (IndexViewHolder) convertView.getTag();
        }

        // Each recognized font name loads its matching asset font; the highlighted row gets bold,
        // except the third font, which uses italic. Any other name, including the empty default,
        // leaves the row's current typeface untouched.
        if (fontName.equals("هما")) {
            Typeface typeface =
                    Typeface.createFromAsset(this.context.getAssets(), "Far_Homa.ttf");
            if (item.getIndex() == highlightedIndex && highlightEnabled) {
                viewHolder.textView.setTypeface(typeface, Typeface.BOLD);
            }
            else {
                viewHolder.textView.setTypeface(typeface, Typeface.NORMAL);
            }
        }
        else if (fontName.equals("میترا")) {
            Typeface typeface =
                    Typeface.createFromAsset(this.context.getAssets(), "Far_Mitra.ttf");
            if (item.getIndex() == highlightedIndex && highlightEnabled) {
                viewHolder.textView.setTypeface(typeface, Typeface.BOLD);
            }
            else {
                viewHolder.textView.setTypeface(typeface, Typeface.NORMAL);
            }
        }
        else if (fontName.equals("کودک")) {
            Typeface typeface =
                    Typeface.createFromAsset(this.context.getAssets(), "Far_KoodkBd.ttf");
            if (item.getIndex() == highlightedIndex && highlightEnabled) {
                viewHolder.textView.setTypeface(typeface, Typeface.ITALIC);
            }
            else {
                viewHolder.textView.setTypeface(typeface, Typeface.NORMAL);
            }
        }
        else if (fontName.equals("لوتوس")) {
            Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), "Far_Lotus.ttf");
            if (item.getIndex() == highlightedIndex && highlightEnabled) {
                viewHolder.textView.setTypeface(typeface, Typeface.BOLD);
            }
            else {
                viewHolder.textView.setTypeface(typeface, Typeface.NORMAL);
            }
        }
        else if (fontName.equals("رویا")) {
            Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), "Far_Roya.ttf");
            if (item.getIndex() == highlightedIndex && highlightEnabled) {
                viewHolder.textView.setTypeface(typeface, Typeface.BOLD);
            }
            else {
                viewHolder.textView.setTypeface(typeface, Typeface.NORMAL);
            }
        }

        // With no custom color, only rows whose item index is 0 get the purple sidebar; other rows
        // keep whatever color the view already had.
        if (backgroundColor == 0) {
            if (item.getIndex() == 0) {
                viewHolder.sidebarView.setBackgroundColor(Color.rgb(145, 65, 136));
            }
        }
        else {
            viewHolder.sidebarView.setBackgroundColor(backgroundColor);
        }

        viewHolder.textView.setTextSize(textSize);

        // Wraps each exact, case-sensitive occurrence of the query in bold tags and renders the
        // result as HTML, e.g. query "ab" turns "cab" into "c<b>ab</b>"; without a query the text
        // is shown plain.
        if (!query.equals("query")) {
            String replacement = "<b>".concat(query).concat("</b>");
            Log.d("query", query);
            Log.d("replacement", replacement);
            String str = item.getText().replace(query, replacement);
            viewHolder.textView.setText(Html.fromHtml(str));
        }
        else {
            viewHolder.textView.setText(item.getText());
        }

        return convertView;
    }
}
