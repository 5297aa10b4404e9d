/*
 * Lists one-way fares in a bottom sheet built on BaseTripFragment, whose tripInfo, currency and
 * tripRequest feed OneWayFlightAdapter. The sort chips reorder tripInfo through the base class
 * helpers and ask the adapter to redraw. Choosing a fare opens ItineraryPaxDetails with only a
 * departure extra, so that screen takes its single-fare path.
 */
package com.ralretec.flightgen.screens;

import adapters.OneWayFlightAdapter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obroria.flightgen.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.chip.ChipGroup;
import com.ralretec.flightgen.base.BaseTripFragment;

import java.util.List;

import models.CurrencyCode;

import pojo.searchobjects.Onward;

public class OneWayTripFragment extends BaseTripFragment implements OneWayFlightAdapter.FlightItemSelectedListener,View.OnClickListener{
    private OneWayFlightAdapter adapter;

    public OneWayTripFragment(List<Onward> data, CurrencyCode currencyCode,String tripType) {
        super(data,currencyCode,tripType);
    }

    /**
     * Android needs a public no-argument constructor to recreate the fragment after process or
     * configuration changes.
     */
    public OneWayTripFragment() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Unlike the international sheet, the adapter is created even when tripInfo is empty;
        // updateSelected is passed as its selection callback.
        adapter = new OneWayFlightAdapter(tripInfo, getContext(),currency,this::updateSelected,tripRequest);
        getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        getRecyclerView().setAdapter(adapter);
        mSortChipGroup.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup group, int checkedId) {
                switch (checkedId){
                    // Each chip sorts tripInfo in place and then redraws the whole list.
                    case R.id.cheapestChip:
                        sortbyPrice(tripInfo);
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.fastestChip:
                        sortbyDuration(tripInfo);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        return dialog;
    }

    @Override
    public void updateSelected(int selected) {
         Intent intent  = new Intent(getActivity(),ItineraryPaxDetails.class);
         // The index refers to tripInfo in its current sorted order, and no arrival extra is sent.
         intent.putExtra("departure",tripInfo.get(selected));
         startActivity(intent);
      }

    @Override
    public void onClick(View v) {

    }
}
