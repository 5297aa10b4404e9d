/*
 * Shows a full-height bottom sheet that lists currency codes read from the local database, with a
 * search box that narrows the list as the user types. onCreateDialog builds the view, wires the
 * search box and close button and loads the adapter; onStart expands the sheet. Each change of
 * text is matched, case-insensitively, against both the code and the display text, and the matches
 * go to the adapter.
 */
package com.ralretec.flightgen.screens;

import adapters.CurrencyCodeAdapter;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obroria.flightgen.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import helpers.DataBaseHelper;

import java.util.ArrayList;

import models.CurrencyCode;

public class CurrencySearchFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    private BottomSheetBehavior mBehaviour;
    private RecyclerView mCurrencyListView;
    private SearchView mSearchView;
    private ImageView mCloseButton;
    private ArrayList<CurrencyCode> mData;
    private CurrencyCodeAdapter adapter;

    public CurrencySearchFragment(String pickupTag) {
    }

    public CurrencySearchFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.currency_fragment, null);
        LinearLayout linearLayout = view.findViewById(R.id.root);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        lp.height = getScreenHeight();
        linearLayout.setLayoutParams(lp);
        dialog.setContentView(view);
        this.mCloseButton = view.findViewById(R.id.closedialog);
        this.mCurrencyListView = view.findViewById(R.id.recyclerView);
        mSearchView = view.findViewById(R.id.searchview);
        // Focuses the search box as the sheet opens so the user can start typing at once.
        mSearchView.requestFocus();

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                filter(s);
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });
        mCloseButton.setOnClickListener(this);
        this.mBehaviour = BottomSheetBehavior.from((View) view.getParent());
        setAdapterData();
        return dialog;
    }


    /**
     * Always filters the full list loaded from the database, not the last result, so deleting
     * characters widens the match again; mData must already be loaded by setAdapterData.
     */
    private void filter(String type) {
        ArrayList<CurrencyCode> filteredList = new ArrayList<>();
        for (CurrencyCode airportCodeList : mData) {
            if (airportCodeList.getCode().toLowerCase().contains(type.toLowerCase()) || airportCodeList.getText().toLowerCase().contains(type.toLowerCase())) {
                filteredList.add(airportCodeList);
            }
        }
        // With no match, the adapter keeps showing its previous list and only a short toast
        // appears.
        if (filteredList.isEmpty()) {
            Toast.makeText(getContext(), "No Data Found..", Toast.LENGTH_SHORT).show();
        } else {
            adapter.filterList(filteredList);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void setAdapterData() {
        // When the database returns no codes, no adapter or layout manager is set and the list
        // stays blank.
        this.mData = DataBaseHelper.getInstance(getContext()).getCurrencyCodes();
        if (!mData.isEmpty()) {
            // The hosting context must be a FlightSearchUI or the cast throws; the adapter
            // receives the tag this fragment was shown with.
            adapter = new CurrencyCodeAdapter((FlightSearchUI) getContext(), mData, getTag());
            mCurrencyListView.setLayoutManager(new LinearLayoutManager(getContext()));
            mCurrencyListView.setAdapter(adapter);
            mCurrencyListView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        }
    }


    /**
     * Full display height in pixels from the system resources, used to size the sheet's content.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    @Override
    public void onClick(View view) {
        // Only the close icon is registered with this listener.
        if (view.getId() == R.id.closedialog) {
            dismiss();
        }
    }
}
