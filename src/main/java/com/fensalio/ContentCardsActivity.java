/*
 * Shows the content cards that Appboy holds for the app as a plain list. Each card is one text
 * row, and the ListView is built in code with no layout file.
 */
package com.fensalio;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.appboy.Appboy;

/**
 * The notification centre: lists the content cards that the marketing SDK holds.
 */
public class ContentCardsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView cards = new ListView(this);
        // ArrayAdapter fills each row's single TextView from the card's toString().
        cards.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                Appboy.getInstance(getApplicationContext()).getContentCards()));
        setContentView(cards);
    }
}
