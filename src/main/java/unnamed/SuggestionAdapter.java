/*
 * Adapter for autocomplete suggestions that shows only the items matching the current text. It
 * starts with an empty list, so nothing shows until the Filter from getFilter runs. A non-empty
 * constraint keeps the items that start with it, ignoring case. publishResults then swaps in that
 * list and notifies. An empty constraint produces null values, and the previous list stays shown.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.support.exitpage.R;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater inflater;

    private ArrayList<String> filteredItems;
    private String[] items;
    private Drawable icon;
    private boolean singleLine;

    public SuggestionAdapter(Context context, String[] items, Drawable icon, boolean singleLine) {
        inflater = LayoutInflater.from(context);
        // Starts empty, so getCount is 0 until the first non-empty filter result is published.
        filteredItems = new ArrayList();

        this.items = items;
        this.icon = icon;
        this.singleLine = singleLine;
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // With an empty or null constraint, results keeps null values and a count of 0,
                // and publishResults treats that as "no change".
                if (!TextUtils.isEmpty(constraint)) {

                    List<String> filteredItems = new ArrayList<>();

                    for (String item : items) {
                        // Prefix match after lowercasing both sides. Example: the constraint "ca"
                        // against {"Casual", "Arcade"} keeps only "Casual".
                        if (item.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                            filteredItems.add(item);
                        }
                    }
                    results.values = filteredItems;
                    results.count = filteredItems.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.values != null) {
                    // The list object is replaced, not changed in place, so the list built on the
                    // filter thread is never shared while it is being filled.
                    filteredItems = (ArrayList<String>) results.values;
                    notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public Object getItem(int position) {
        return filteredItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position within the current filtered list, so it changes whenever the
        // filter changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestionViewHolder viewHolder;
        // A new row stores its holder as the view tag, and a recycled row gets it back from the
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lib_exit_suggest_item, parent, false);
            viewHolder = new SuggestionViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SuggestionViewHolder) convertView.getTag();
        }

        String item = (String) getItem(position);
        viewHolder.textView.setText(item);
        // singleLine is the same for every row, so a reused view never needs its single-line
        // setting undone.
        if (singleLine) {
            viewHolder.textView.setSingleLine();
            viewHolder.textView.setEllipsize(TextUtils.TruncateAt.END);
        }

        return convertView;
    }

    class SuggestionViewHolder {
        TextView textView;
        ImageView iconView;

        public SuggestionViewHolder(View itemView) {
            textView = (TextView) itemView.findViewById(R.id.suggestion_text);
            // The icon is set once, when the holder is created. With a null icon, iconView stays
            // null and the layout's own image is left alone.
            if (icon != null) {
                iconView = (ImageView) itemView.findViewById(R.id.suggestion_icon);
                iconView.setImageDrawable(icon);
            }
        }
    }
}
