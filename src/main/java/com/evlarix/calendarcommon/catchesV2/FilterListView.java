/*
 * Lists catch records grouped by month and year, one row per group, each with a title and a nested
 * CatchesGridView of that group's catches. The adapter rebuilds its label-to-records map inside
 * getCount. getItemId and getView read that map, so they rely on getCount having run for the
 * current list. Only mode 0 groups, and init always uses mode 0.
 */
package com.evlarix.calendarcommon.catchesV2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evlarix.calendarcommon.database.DatabaseHelper;

import app.res.LayoutIds;
import app.res.ResourceIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class FilterListView extends ListView   {

    /**
     * Raw list of CatchRecord; null until setDataList, and then the list has no rows.
     */
    private ArrayList catches;
    private FilterAdapter adapter;

    public FilterListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        this.setAdapter(adapter = new FilterAdapter(0));
    }

    /**
     * Stores the list by reference; the notify makes the list call getCount, which rebuilds the
     * groups.
     */
    public void setDataList(ArrayList<DatabaseHelper.CatchRecord> dataList) {
        this.catches = dataList;

        // Atualizara a lista
        adapter.notifyDataSetChanged();
        invalidateViews();
    }

    private class FilterAdapter extends BaseAdapter {
        int mode;
        /**
         * Label to list of records, replaced on every getCount; row positions follow the HashMap
         * key order, not calendar order.
         */
        Map groups;

        public FilterAdapter(int mode) {
            super();

            this.mode = mode;
        }

        @Override
        public int getCount() {
            if (catches == null) {
                return 0;
            }

            // Any mode other than 0 shows no rows.
            if (mode == 0) {
                List<String> monthYears = new ArrayList<String>();
                groups = new HashMap();

                // Criar as data slices
                for (int i = 0; i < catches.size(); i++) {
                    // The label is the month's short name in the configured locale, a space and
                    // the year, so two catches in the same month and year share one label.
                    DateTime dateTime = new DateTime(((DatabaseHelper.CatchRecord)catches.get(i)).date);

                    monthYears.add(dateTime.monthOfYear().getAsShortText(
                            getResources().getConfiguration().locale) + " " + dateTime.year().getAsShortText());
                }

                // Guardar as capturas para cada data
                for (String monthYear : monthYears) {
                    // monthYears holds one label per catch, repeats included; a repeated label
                    // rescans all catches and replaces the entry with an equal list, so the map
                    // ends with one entry per distinct label.
                    List<DatabaseHelper.CatchRecord> records = new ArrayList<DatabaseHelper.CatchRecord>();

                    for (int i = 0; i < catches.size(); i++) {
                        DateTime dateTime = new DateTime(((DatabaseHelper.CatchRecord) catches.get(i)).date);

                        String date = dateTime.monthOfYear().getAsShortText(getResources().getConfiguration().locale)
                                + " " + dateTime.year().getAsShortText();

                        // The label is rebuilt the same way as above, so equal strings mean the
                        // same month and year.
                        if (monthYear.equals(date)) {
                            records.add((DatabaseHelper.CatchRecord) catches.get(i));
                        }
                    }

                    groups.put(monthYear, records);

                }

                // Row count is the number of distinct month labels.
                return groups.size();
            }

            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            if (groups != null) {
                // Id of the first catch in the month group shown at this row.
                List groupList = (List) groups.get(groups.keySet().toArray()[position]);
                // Every group has at least one record, since each label came from a catch, so
                // index 0 exists.
                return ((DatabaseHelper.CatchRecord) groupList.get(0)).catchId;
            }
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView;

            // Se a visualização não foi definida
            if (convertView == null) {
                // Inflar o layout do item
                itemView = LayoutInflater.from(getContext()).inflate(LayoutIds.view_filterlist, null);

            } else {
                itemView = convertView;
            }

            // Obter os componentes
            TextView groupName = (TextView) itemView.findViewById(ResourceIds.groupName);
            CatchesGridView groupCatches = (CatchesGridView) itemView.findViewById(ResourceIds.groupCatches);

            if (groups != null) {
                // Names come from the same keySet order that getItemId uses, which holds as long
                // as getCount has not rebuilt the map in between.
                String[] groupsNames = Arrays.copyOf(groups.keySet().toArray(), groups.keySet().toArray().length, String[].class);

                // Preencher dados do registro
                groupName.setText(groupsNames[position]);

                // Lista de capturas
                List groupCatchesList = (List)groups.get(groupsNames[position]);

                // The nested grid gets its own copy of the group and empties its preview cache
                // each time a row is bound.
                groupCatches.setDataList(new ArrayList(groupCatchesList));
            }


            return itemView;
        }
    }
}
