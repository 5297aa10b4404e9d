/*
 * Shows a bottom sheet as tall as the screen that lists stored airport codes and narrows them as
 * the user types. onCreateDialog inflates the layout, stretches its root, wires the search box to
 * the adapter's filter and the close icon to dismiss, then loads the list. onStart then expands
 * the sheet, so it relies on mBehaviour having been set in onCreateDialog first. Codes come from
 * DataBaseHelper, are de-duplicated and handed to AirportCodeAdapter together with this fragment's
 * tag.
 */
package com.ralretec.flightgen.screens;

import adapters.AirportCodeAdapter;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import java.util.HashSet;

import models.AirportCode;

public class IataCodeSearchFragment extends BottomSheetDialogFragment implements View.OnClickListener{

    private BottomSheetBehavior mBehaviour;
    private ImageView mCloseButton;
    private RecyclerView mIataListView;
    private AirportCodeAdapter adapter;
    private SearchView mSearchView;
    private ArrayList<AirportCode> mData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(),R.layout.iatacode_fragment,null);
        LinearLayout dialogContent = view.findViewById(R.id.root);
        LinearLayout.LayoutParams rootParams = (LinearLayout.LayoutParams)    dialogContent.getLayoutParams();
        // The root is given the full display height in pixels so the expanded sheet covers the
        // screen rather than wrapping its content.
        rootParams.height = getScreenHeight();
        dialogContent.setLayoutParams(rootParams);
        dialog.setContentView(view);
        mCloseButton = view.findViewById(R.id.closedialog);
        mIataListView = view.findViewById(R.id.recyclerView);
        mSearchView = view.findViewById(R.id.searchview);
        mSearchView.requestFocus();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; all
                // filtering happens as the text changes.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // With no airport codes stored, no adapter was made and there is nothing to filter.
                if(adapter == null) {
                    return true;
                }
                if(newText.isEmpty()) {
                    adapter.getFilter().filter("");
                }else{
                    adapter.getFilter().filter(newText);
                }
                return true;
            }
        });
        mCloseButton.setOnClickListener(this);
        // The behaviour is attached to the container that setContentView wrapped the view in, so
        // this must run after setContentView; before it getParent() is null.
        mBehaviour = BottomSheetBehavior.from((View) view.getParent());
        setAdapterData();
        return dialog;
    }


    @Override
    public void onStart() {
        super.onStart();
        // A bottom sheet otherwise opens at its collapsed peek height; expanding here shows the
        // full list at once.
        mBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
    private void setAdapterData() {
        mData = DataBaseHelper.getInstance(getContext()).getAirportCodes();
        // Passing the list through a HashSet drops entries that AirportCode's equals/hashCode
        // treat as equal, and the rebuilt list follows the set's iteration order, not the database
        // order.
        HashSet<models.AirportCode> hashSet = new HashSet<models.AirportCode>();
        hashSet.addAll(mData);
        mData.clear();
        mData.addAll(hashSet);
        // With no codes no adapter is created, and the query listener checks for that null
        // adapter.
        if(!mData.isEmpty()){
            // The hosting context is cast to FlightSearchUI, so showing this sheet from any other
            // activity throws ClassCastException; the tag given when the sheet was shown is passed
            // through unchanged.
            adapter = new AirportCodeAdapter((FlightSearchUI) getContext(),mData,getTag());
            mIataListView.setLayoutManager(new LinearLayoutManager(getContext()));
            mIataListView.setAdapter(adapter);
            mIataListView.addItemDecoration(new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL));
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
