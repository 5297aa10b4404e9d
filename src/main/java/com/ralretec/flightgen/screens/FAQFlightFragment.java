/*
 * onCreateDialog builds the sheet's view, fills its list from a bundled JSON asset and keeps the
 * sheet's behaviour. onStart later uses that behaviour to open the sheet fully. The fragment
 * lifecycle runs onCreateDialog before onStart, and this class relies on that order.
 */
package com.ralretec.flightgen.screens;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.obroria.flightgen.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import adapters.FAQAdapter;
import helpers.HelperMethods;
import models.FAQModelList;

/**
 * Full-height bottom sheet listing the questions and answers of the asset faq.json.
 */
public class FAQFlightFragment extends BottomSheetDialogFragment {

    private BottomSheetBehavior mBehaviour;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Reuses the itinerary sheet layout and retitles it below.
        View view = View.inflate(getContext(), R.layout.myitinerary_fragment, null);
        LinearLayout root = view.findViewById(R.id.root);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) root.getLayoutParams();
        // Setting the root to the full screen height lets the expanded sheet fill the screen.
        params.height = HelperMethods.getScreenHeight();
        root.setLayoutParams(params);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.sheetTitle)).setText(R.string.faq);
        view.findViewById(R.id.closedialog).setOnClickListener(v -> dismiss());

        RecyclerView list = view.findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // try-with-resources closes the asset reader whether or not parsing succeeds.
        try (Reader reader = new InputStreamReader(requireContext().getAssets().open("faq.json"),
                StandardCharsets.UTF_8)) {
            FAQModelList faq = new Gson().fromJson(reader, FAQModelList.class);
            list.setAdapter(new FAQAdapter(getContext(), faq.getPdfUrl(), "FAQFlightFragment"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The behaviour belongs to the container that setContentView placed the view in, so this
        // line must come after setContentView.
        mBehaviour = BottomSheetBehavior.from((View) view.getParent());
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without this the sheet opens at its collapsed peek height instead of full height.
        mBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
