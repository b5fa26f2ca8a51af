/*
 * Lets the user pick or type a value for one catch field, chosen by the ELEMENT_TYPE extra, and
 * returns the text to the caller as the activity result. onCreate reads the title, starting text
 * and type from the launching intent and loads every catch once from DatabaseHelper. For types
 * other than CatchTag, a TextWatcher rebuilds the suggestion list from those catches after each
 * edit, and tapping a suggestion copies it into the field, which filters again. Back and the
 * toolbar Up both end in onBackPressed, which returns the current text and type.
 */
package com.evlarix.fishingcalendar;

import app.util.ResourceUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evlarix.calendarcommon.database.DatabaseHelper;

import java.util.ArrayList;

import app.res.ResourceIds;

import android.text.TextUtils;
import android.text.InputType;
import android.view.Gravity;

import app.res.DrawableRes;
import app.res.LayoutIds;

import q1.SuggestionAdapter;

public class AutoCompleteActivity extends AppCompatActivity {
    /**
     * Replaced in onCreate by the ELEMENT_TYPE extra, so the launching intent must supply it: a
     * null type fails at the equals check in onCreate.
     */
    String elementType = "";
    ArrayAdapter adapter;
    Context context;
    EditText searchField;
    ListView suggestionList;
    /**
     * Snapshot of all catches taken once in onCreate; catches saved elsewhere while this screen is
     * open are not suggested. Elements are cast to DatabaseHelper.CatchRecord when filtered.
     */
    ArrayList catches;
    /**
     * Each filter pass assigns a new list here rather than changing the old one, so every pass
     * also needs a new adapter.
     */
    ArrayList suggestions = new ArrayList();

    @Override
    public boolean onSupportNavigateUp() {
        // Routing Up through onBackPressed makes it return a result the same way as the Back key.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("ELEMENT_STRING", searchField.getText().toString());
        intent.putExtra("ELEMENT_TYPE", elementType);
        // -1 is RESULT_OK, and it is set before super.onBackPressed finishes the activity, so
        // every exit hands back the text, even when it is unchanged.
        setResult(-1, intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.activityAutoComplete);
        Toolbar toolbar = (Toolbar) findViewById(ResourceIds.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            String stringExtra = getIntent().getStringExtra("ELEMENT_TITLE");
            ((TextView) toolbar.findViewById(ResourceIds.toolbarTitle)).setText(stringExtra);
            getSupportActionBar().setHomeAsUpIndicator(DrawableRes.navigationIcon);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        searchField = (EditText) findViewById(ResourceIds.elementText);
        // The text is set before the TextWatcher is attached, so it does not filter; the first
        // list is built from an empty query, so a starting text of "pike" still shows every value
        // until the user edits.
        searchField.setText(getIntent().getStringExtra("ELEMENT_STRING"));
        suggestionList = (ListView) findViewById(ResourceIds.suggestionList);
        elementType = getIntent().getStringExtra("ELEMENT_TYPE");
        catches = DatabaseHelper.getInstance(this).getCatches();
        context = this;
        if (elementType.equals("CatchTag")) {
            // Tags are free text: use a larger multi-line field without suggestions
            LinearLayout.LayoutParams marginLayoutParams = new LinearLayout.LayoutParams(-1, -1);
            // Margins of 32 horizontally and 16 vertically go through ResourceUtils.dpToPx and are
            // truncated to int.
            int horizontalMargin = (int) ResourceUtils.dpToPx(this, 32.0f);
            int verticalMargin = (int) ResourceUtils.dpToPx(this, 16.0f);
            marginLayoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
            searchField.setLayoutParams(marginLayoutParams);
            searchField.setMaxLines(10);
            // Multi-line text starts at the top of the enlarged field.
            searchField.setGravity(Gravity.TOP);
            // Returning here skips the text listener, the click handler and the adapter, so the
            // suggestion list stays empty for tags.
            return;
        }
        searchField.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                AutoCompleteActivity activity = AutoCompleteActivity.this;
                // Runs after every change, including the setText done when a suggestion is tapped.
                activity.suggestions = activity.filterSuggestions(activity.elementType, editable.toString());
                AutoCompleteActivity adapterActivity = AutoCompleteActivity.this;
                adapterActivity.adapter = new SuggestionAdapter(adapterActivity.context, 0, adapterActivity.suggestions);
                AutoCompleteActivity listActivity = AutoCompleteActivity.this;
                listActivity.suggestionList.setAdapter(listActivity.adapter);
                AutoCompleteActivity.this.adapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapterView, View view, int i, long j) {
                // The cast holds because filterSuggestions only adds the String fields it matched.
                // Setting the text fires afterTextChanged, so the list narrows to values that
                // contain the chosen one.
                searchField.setText((String) adapterView.getItemAtPosition(i));
            }
        });
        searchField.setMaxLines(1);
        // Plain text, together with maxLines 1, keeps the field single-line.
        searchField.setInputType(InputType.TYPE_CLASS_TEXT);
        // An empty query is contained in every string, so this lists all distinct non-empty values
        // of the field.
        suggestions = filterSuggestions(elementType, "");
        adapter = new SuggestionAdapter(context, 0, suggestions);
        suggestionList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns distinct, non-empty values of the catch field named by type that contain query,
     * case-sensitive, first occurrence kept, in catch order. An unknown type yields an empty list,
     * and a null type throws in the switch. The ArrayList.contains check makes deduplication
     * quadratic in the number of distinct values.
     */
    private ArrayList filterSuggestions(String type, String query) {
        ArrayList arrayList = new ArrayList();
        // Example for CatchBait with baits "worm", "", "worm", "Worm" and query "orm": the empty
        // one is skipped, the second "worm" is a duplicate, giving ["worm", "Worm"].
        for (int i = 0; i < catches.size(); i++) {
            catches.size();
            DatabaseHelper.CatchRecord catchRecord = (DatabaseHelper.CatchRecord) catches.get(i);
            // The type does not change within a call, so each record takes the same branch.
            switch (type) {
                case "CatchAirHumidity":
                    if (!TextUtils.isEmpty(catchRecord.airHumidity) && catchRecord.airHumidity.contains(query) && !arrayList.contains(catchRecord.airHumidity)) {
                        arrayList.add(catchRecord.airHumidity);
                    }
                    break;
                case "CatchBait":
                    if (!TextUtils.isEmpty(catchRecord.bait) && catchRecord.bait.contains(query) && !arrayList.contains(catchRecord.bait)) {
                        arrayList.add(catchRecord.bait);
                    }
                    break;
                case "CatchWaterLevel":
                    if (!TextUtils.isEmpty(catchRecord.waterLevel) && catchRecord.waterLevel.contains(query) && !arrayList.contains(catchRecord.waterLevel)) {
                        arrayList.add(catchRecord.waterLevel);
                    }
                    break;
                case "CatchGear":
                    if (!TextUtils.isEmpty(catchRecord.gear) && catchRecord.gear.contains(query) && !arrayList.contains(catchRecord.gear)) {
                        arrayList.add(catchRecord.gear);
                    }
                    break;
                case "CatchMethod":
                    if (!TextUtils.isEmpty(catchRecord.method) && catchRecord.method.contains(query) && !arrayList.contains(catchRecord.method)) {
                        arrayList.add(catchRecord.method);
                    }
                    break;
                case "CatchLocation":
                    if (!TextUtils.isEmpty(catchRecord.location) && catchRecord.location.contains(query) && !arrayList.contains(catchRecord.location)) {
                        arrayList.add(catchRecord.location);
                    }
                    break;
                case "CatchWeather":
                    if (!TextUtils.isEmpty(catchRecord.weather) && catchRecord.weather.contains(query) && !arrayList.contains(catchRecord.weather)) {
                        arrayList.add(catchRecord.weather);
                    }
                    break;
                case "CatchName":
                    if (!TextUtils.isEmpty(catchRecord.fish) && catchRecord.fish.contains(query) && !arrayList.contains(catchRecord.fish)) {
                        arrayList.add(catchRecord.fish);
                    }
                    break;
                case "CatchWind":
                    if (!TextUtils.isEmpty(catchRecord.wind) && catchRecord.wind.contains(query) && !arrayList.contains(catchRecord.wind)) {
                        arrayList.add(catchRecord.wind);
                    }
                    break;
                case "CatchWaterClarity":
                    if (!TextUtils.isEmpty(catchRecord.waterClarity) && catchRecord.waterClarity.contains(query) && !arrayList.contains(catchRecord.waterClarity)) {
                        arrayList.add(catchRecord.waterClarity);
                    }
                    break;
                default:
                    break;
            }
        }
        return arrayList;
    }
}
