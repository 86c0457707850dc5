/*
 * Contract for building and preparing the options menu from a StandardHeader and for handling item
 * taps through Flox. It extends Serializable, so implementations need serializable or transient
 * fields, as DefaultActionBarDelegate marks its helper transient.
 */
package com.quanerex.android.flox.engine.performers;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.flox_models.StandardHeader;

import java.io.Serializable;

public interface ActionBarDelegate extends Serializable {

    boolean onCreateOptionsMenu(MenuInflater inflater, Menu menu, Flox flox, StandardHeader standardHeader);

    boolean onPrepareOptionsMenu(MenuInflater inflater, Menu menu, Flox flox, StandardHeader standardHeader);

    boolean onOptionsItemSelected(MenuItem item, Flox flox, StandardHeader standardHeader);

}
