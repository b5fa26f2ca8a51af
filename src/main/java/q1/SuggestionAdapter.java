/*
 * Shows each string of the list as one text row and reuses recycled rows.
 */
package q1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** The suggested values of a catch field, one text row each. */
public class SuggestionAdapter extends ArrayAdapter<String> {

    public SuggestionAdapter(Context context, int resource, List<String> suggestions) {
        super(context, resource, suggestions);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; otherwise the platform's simple_list_item_1 is
        // inflated, and its root is a TextView, so the cast holds for the rows this adapter makes.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(getItem(position));
        return row;
    }
}
