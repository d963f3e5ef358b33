/*
 * Lets the user pick a currency from a spinner and type a "DefaultByName" value, writing each
 * change straight to the default shared preferences under "Currency" and "DefaultByName". onCreate
 * reads both stored values, fills the text field and preselects the stored currency, then attaches
 * listeners that save on every edit or selection. The category screen reads the same two keys.
 */
package com.dalvitix.pricelist;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import base.BaseActivity;

public class SettingsActivity extends BaseActivity {
    /**
     * Values read from preferences in onCreate; currency decides the spinner's initial selection.
     */
    String currency, defaultByName;
    Spinner currencySpinner;
    EditText defaultByNameField;
    ArrayAdapter<CharSequence> currencyAdapter;

    private String getCurrency() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String currency = prefs.getString("Currency", "");
        if (currency.equalsIgnoreCase("")) {
            return "";
        } else {
            return currency;
        }
    }

    private String getDefaultByName() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String defaultByName = prefs.getString("DefaultByName", "");
        if (defaultByName.equalsIgnoreCase("")) {
            return "";
        } else {
            return defaultByName;
        }
    }

    /**
     * Fills the spinner from the currency_list array resource; the adapter is kept in a field so
     * onCreate can look up the stored currency's position in it.
     */
    private void setupCurrencySpinner() {
        currencyAdapter = ArrayAdapter.createFromResource(this,
                R.array.currency_list, android.R.layout.simple_spinner_item);
        currencyAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currencySpinner.setAdapter(currencyAdapter);
    }

    private void saveCurrency(String currency) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        // apply() writes asynchronously, so frequent saves do not block the UI thread.
        editor.putString("Currency", String.valueOf(currency));
        editor.apply();
    }

    private void saveDefaultByName(String defaultByName) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("DefaultByName", String.valueOf(defaultByName));
        editor.apply();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        currencySpinner = findViewById(R.id.spinnerCurrencySettings);
        EditText etCurrencyOther = findViewById(R.id.etCurrencyOther);
        defaultByNameField = findViewById(R.id.etByDefault);

        currency = getCurrency();
        defaultByName = getDefaultByName();

        // The text is set before the watcher is attached, so filling in the stored value does not
        // trigger a save.
        defaultByNameField.setText(defaultByName);
        defaultByNameField.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Saves after every change, so each keystroke rewrites the preference.
                saveDefaultByName(defaultByNameField.getText()
                        .toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        setupCurrencySpinner();

        // An empty value means nothing was stored, so the spinner keeps its first entry; otherwise
        // getPosition finds the stored text among the resource entries.
        if (!currency.equalsIgnoreCase("")) {
            int spinnerPosition = currencyAdapter.getPosition(currency);
            currencySpinner.setSelection(spinnerPosition);
        }

        // A spinner also reports its initial selection once laid out, so the shown entry is saved
        // even without user input.
        currencySpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        saveCurrency(currencySpinner
                                .getSelectedItem().toString());

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
    }
}
