/*
 * Builds a bottom sheet of tappable rows when its view is created, one row per fixed class string.
 * Tapping a row reports that exact string to the host activity and then closes the sheet. The host
 * must implement AirlineClassListener, because the tap casts requireActivity() to it.
 */
package com.ralretec.flightgen.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.obroria.flightgen.R;

/**
 * Bottom sheet listing the cabin classes the search request's cabinClass takes. A pick goes to the
 * hosting activity through AirlineClassListener and closes the sheet.
 */
public class AirlineClassDialogFragment extends BottomSheetDialogFragment {

    public interface AirlineClassListener {
        void updateClassInfo(String ticketClass);
    }

    /**
     * Each string is shown on its row as it stands and passed unchanged to updateClassInfo.
     */
    private static final String[] CLASSES = {"ECONOMY", "PREMIUM_ECONOMY", "BUSINESS", "FIRST"};

    public AirlineClassDialogFragment(String tag) {
    }

    public AirlineClassDialogFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root must be a LinearLayout, since rows are appended to it in array order.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.airline_class_fragment, container, false);
        for (String ticketClass : CLASSES) {
            // Passing the parent with attachToRoot false gives the row LinearLayout params, and
            // addView below attaches it.
            TextView row = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, view, false);
            row.setText(ticketClass);
            row.setOnClickListener(v -> {
                ((AirlineClassListener) requireActivity()).updateClassInfo(ticketClass);
                dismiss();
            });
            view.addView(row);
        }
        return view;
    }
}
