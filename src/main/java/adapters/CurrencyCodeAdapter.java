/*
 * Lists currency codes in the same row layout as the airport picker and reports the tapped
 * currency to FlightSearchUI. mData is the list currently shown; filterList swaps it for a
 * filtered list supplied by the caller, and clicks look up the item by layout position in
 * whichever list is current at that moment.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obroria.flightgen.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.textview.MaterialTextView;
import com.ralretec.flightgen.screens.FlightSearchUI;

import java.util.ArrayList;

import models.CurrencyCode;

public class CurrencyCodeAdapter extends RecyclerView.Adapter<CurrencyCodeAdapter.ViewHolder>{
    private ArrayList<CurrencyCode> mData;
    private FlightSearchUI mContext;
    private String fragmentTag;


    // data is passed into the constructor
    public CurrencyCodeAdapter(FlightSearchUI context, ArrayList<CurrencyCode> data, String calledFrom) {
        mContext=context;
        // Keeps a reference to the caller's list rather than a copy, so any changes the caller
        // makes to that list show up here after the next notify.
        mData=data;
        fragmentTag=calledFrom;

    }

    // inflates the row layout & initiate the viewholder  from xml file
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater=LayoutInflater.from(parent.getContext());
        View view= inflater.inflate(R.layout.view_iatacode, parent,false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        CurrencyCode data = mData.get(position);
        holder.headline.setText(data.getText());
        // Only the headline and the chip are filled; the subtitle view keeps whatever text the
        // layout gives it.
        holder.mIATACode.setText(data.getCode());
        holder.mlinearItem.setTag(position);

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * The caller builds the filtered list itself; this replaces the reference and rebinds every
     * row, because no diff is computed.
     */
    public void filterList(ArrayList<CurrencyCode> filterlist){
        mData=filterlist;
        notifyDataSetChanged();
    }



    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        MaterialTextView headline;
        MaterialTextView subtext;
        Chip mIATACode;
        LinearLayoutCompat mlinearItem;

        ViewHolder(View itemView) {
            super(itemView);
            headline=itemView.findViewById(R.id.iataHeadline);
            subtext=itemView.findViewById(R.id.iataSubTitle);
            mIATACode=itemView.findViewById(R.id.iataChip);
            mlinearItem=itemView.findViewById(R.id.iataitemView);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The layout position indexes mData, which stays consistent because filterList swaps
            // mData and notifies the adapter in the same call.
            int currencyPosition= getLayoutPosition();

            CurrencyCode airportCodePOJO = mData.get(currencyPosition);
            mContext.setCurrrency(airportCodePOJO);

        }
    }
}
