/*
 * Keeps the three counts in one array indexed adult, child, infant, and the row, label and minimum
 * arrays share that index. Counts start at the defaults or at the PaxInfo passed in the arguments.
 * Button taps change them only in memory. They reach the host only when Done is tapped, so closing
 * the sheet any other way drops them. The host must implement PaxCountListener.
 */
package com.ralretec.flightgen.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.obroria.flightgen.R;

import pojo.searchobjects.PaxInfo;

/**
 * Bottom sheet with adult, child and infant counts. "Done" hands the new counts to the hosting
 * activity through PaxCountListener. At least one adult; no count goes below zero.
 */
public class PaxCountDialogFragment extends BottomSheetDialogFragment {

    public interface PaxCountListener {
        void updatePaxCount(PaxInfo paxInfo);
    }

    /**
     * Index 0, 1 and 2 of these arrays and of mCounts describe the same passenger type, so
     * reordering one array means reordering all of them.
     */
    private static final int[] ROWS = {R.id.adultRow, R.id.childRow, R.id.infantRow};
    private static final int[] LABELS = {R.string.adults, R.string.children, R.string.infants};
    private static final int[] MINIMUM = {1, 0, 0};
    /**
     * Starts at one adult, matching MINIMUM, for when no PaxInfo is passed.
     */
    private final int[] mCounts = {1, 0, 0};

    public PaxCountDialogFragment() {
    }

    /**
     * Keeping the PaxInfo in the arguments lets it survive recreation, where the framework uses
     * the no-argument constructor.
     */
    public PaxCountDialogFragment(PaxInfo paxInfo) {
        Bundle args = new Bundle();
        args.putSerializable("paxInfo", paxInfo);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pax_count_fragment, container, false);
        PaxInfo paxInfo = getArguments() == null ? null : (PaxInfo) getArguments().getSerializable("paxInfo");
        if (paxInfo != null) {
            // The counts arrive as strings, and a value that is not a whole number makes parseInt
            // throw.
            mCounts[0] = Integer.parseInt(paxInfo.getAdult());
            mCounts[1] = Integer.parseInt(paxInfo.getChild());
            mCounts[2] = Integer.parseInt(paxInfo.getInfant());
        }
        for (int i = 0; i < ROWS.length; i++) {
            // The click lambdas need an effectively final copy of the loop index.
            final int type = i;
            View row = view.findViewById(ROWS[i]);
            ((TextView) row.findViewById(R.id.paxLabel)).setText(LABELS[i]);
            TextView count = row.findViewById(R.id.paxCount);
            count.setText(String.valueOf(mCounts[i]));
            row.findViewById(R.id.paxMinus).setOnClickListener(v -> {
                // Minus stops at the row's minimum: with one adult a tap leaves 1, while one child
                // goes down to 0.
                if (mCounts[type] > MINIMUM[type]) mCounts[type]--;
                count.setText(String.valueOf(mCounts[type]));
            });
            row.findViewById(R.id.paxPlus).setOnClickListener(v -> {
                mCounts[type]++;
                count.setText(String.valueOf(mCounts[type]));
            });
        }
        view.findViewById(R.id.paxDone).setOnClickListener(v -> {
            ((PaxCountListener) requireActivity()).updatePaxCount(new PaxInfo(String.valueOf(mCounts[0]),
                    String.valueOf(mCounts[1]), String.valueOf(mCounts[2])));
            dismiss();
        });
        return view;
    }
}
