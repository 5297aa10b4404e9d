/*
 * Shows a bottom sheet as tall as the screen that lists the user's saved itinerary PDFs. The list
 * is read from the "MYITINERARIES" preference as JSON, parsed into a DownloadPdfList, and its
 * entries are given to DownloadPdfAdapter under the "MyItinerary" label. onCreateDialog builds the
 * view and stores the sheet behaviour, which onStart then uses to expand the sheet.
 */
package com.ralretec.flightgen.screens;

import adapters.DownloadPdfAdapter;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obroria.flightgen.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;

import models.DownloadPdf;
import models.DownloadPdfList;

public class MyItineraryFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    private DownloadPdfAdapter adapter;
    private BottomSheetBehavior mBehaviour;
    private ImageView mCloseButton;
    private RecyclerView mDownloadPdfList;
    private List<DownloadPdf> mData;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(),R.layout.myitinerary_fragment,null);
        LinearLayout dialogContent = view.findViewById(R.id.root);
        LinearLayout.LayoutParams rootParams = (LinearLayout.LayoutParams)    dialogContent.getLayoutParams();
        // Stretching the root to the display height lets the expanded sheet fill the screen.
        rootParams.height = getScreenHeight();
        dialogContent.setLayoutParams(rootParams);
        dialog.setContentView(view);
        mCloseButton = view.findViewById(R.id.closedialog);
        mDownloadPdfList = view.findViewById(R.id.recyclerView);
        mCloseButton.setOnClickListener(this);
        // The behaviour comes from the container that setContentView added, so this must follow
        // that call.
        mBehaviour = BottomSheetBehavior.from((View) view.getParent());
        setAdapterData();
        return dialog;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Without this the sheet opens at its collapsed peek height.
        mBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
    private void setAdapterData() {
         String data = Prefs.getString("MYITINERARIES");
        Gson gson = new Gson();
        DownloadPdfList pdfList = gson.fromJson(data,DownloadPdfList.class);
        // With nothing saved Gson yields null, so the sheet opens with no adapter and an empty
        // list.
        if(pdfList==null){
            return;
        }
        mData = pdfList.getPdfUrl();
        // An empty saved list also leaves the list view without an adapter.
        if(!mData.isEmpty()){
            adapter = new DownloadPdfAdapter(getContext(),mData,"MyItinerary");
            mDownloadPdfList.setLayoutManager(new LinearLayoutManager(getContext()));
            mDownloadPdfList.setAdapter(adapter);
        }
    }
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.closedialog){
            this.dismiss();
        }
    }
}
