package com.ralretec.flightgen.screens;

import adapters.InternationalFlightSearchAdapter;

import android.app.Dialog;
import android.os.Bundle;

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
import pojo.searchobjects.Si;

/**
 * Result sheet for international round trips, where one fare's segment list holds both the
 * outbound and the return legs.
 */
public class InternationalRoundTripFragment extends BaseTripFragment {
    private InternationalFlightSearchAdapter adapter;

    public InternationalRoundTripFragment(List<Onward> data, CurrencyCode currencyCode) {
        super(data,currencyCode,"IntlTrip");
        // Runs in the constructor, so segments are marked and fares sorted before any view exists.
        createReturnFromCombo();
    }

    /**
     * No-argument constructor the framework uses to recreate the fragment. It supplies no trip
     * data.
     */
    public InternationalRoundTripFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        setAdapter();
        mSortChipGroup.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.cheapestChip:
                        // The adapter was built on tripInfo itself, so sorting that list in place
                        // and notifying redraws it in the new order. With no fares no adapter was
                        // made.
                        sortbyPrice(tripInfo);
                        if (adapter != null) adapter.notifyDataSetChanged();
                        break;
                    case R.id.fastestChip:
                        sortbyDuration(tripInfo);
                        if (adapter != null) adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        return dialog;
    }
    private void setAdapter(){
        if(tripInfo.size() > 0) {
            adapter = new InternationalFlightSearchAdapter(tripInfo, getContext(), currency,tripRequest);
            getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
            getRecyclerView().setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }
    private void createReturnFromCombo() {
        // With no stored search there is no destination to split at, so the fares keep their flags.
        if (tripRequest == null) return;
        for(int fare=0;fare<tripInfo.size();fare++){
            List<Si> sis = tripInfo.get(fare).getsI();
            String arrivalAirportCode = tripRequest.getmSettings().getFromRouteInfo().getToCityOrAirport().getCode();
            // The bound stops one short, so the last segment is never changed. Each segment before
            // the first one that leaves the destination has its depart flag cleared.
            for(int stops=0;stops<sis.size()-1;stops++){
                if(!sis.get(stops).getDa().getCode().equalsIgnoreCase(arrivalAirportCode)) {
                    sis.get(stops).setDepart(false);
                }else{
                    break;
                }
            }
            tripInfo.get(fare).setSI(sis);
        }
        // Ends sorted by price, so the list first opens in price order.
        createSort(tripInfo);
        sortbyPrice(tripInfo);
    }
}
