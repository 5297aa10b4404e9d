/*
 * Shows a deduplicated list of airports in a RecyclerView, narrows it by a typed query, and hands
 * the tapped airport back to the FlightSearchUI screen. The constructor keeps an unfiltered master
 * list in mData and submits it to an AsyncListDiffer, which then owns the list that is actually
 * displayed; binding and item count read only from the differ. The filter scans mData and submits
 * the matching subset to the differ. On tap, the AirportCode stored in the row's tag is sent to
 * the departure or arrival setter chosen by fragmentTag, and then the picker fragment is popped.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obroria.flightgen.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.textview.MaterialTextView;
import com.ralretec.flightgen.screens.FlightSearchUI;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;

import models.AirportCode;

public class AirportCodeAdapter extends RecyclerView.Adapter<AirportCodeAdapter.ViewHolder> implements Filterable {
    private ArrayList<AirportCode> mData;
    private FlightSearchUI mContext;
    private String fragmentTag;

    private AsyncListDiffer<AirportCode> differ;

    /**
     * Both checks compare only the IATA code, so two entries with the same code but different
     * names or cities are treated as the same, unchanged row.
     */
    private static final DiffUtil.ItemCallback<AirportCode> DIFF_CALLBACK = new DiffUtil.ItemCallback<AirportCode>() {
        @Override
        public boolean areItemsTheSame(@NonNull AirportCode oldItem, @NonNull AirportCode newItem) {
            return Objects.equals(oldItem.getIataCode(), newItem.getIataCode());
        }

        @Override
        public boolean areContentsTheSame(@NonNull AirportCode oldItem, @NonNull AirportCode newItem) {
            return oldItem.getIataCode().equals(newItem.getIataCode());
        }
    };

    // data is passed into the constructor
    public AirportCodeAdapter(FlightSearchUI context, ArrayList<AirportCode> data, String calledFrom) {
        mContext = context;
        // Duplicates are dropped as judged by AirportCode's equals and hashCode. A HashSet does
        // not keep insertion order, so mData's order follows hash iteration rather than the
        // caller's list.
        HashSet hs = new HashSet();
        hs.addAll(data);
        mData = new ArrayList<>();
        mData.addAll(hs);
        fragmentTag = calledFrom;
        // The differ posts its updates to this adapter. The first submitList is diffed off the
        // main thread, so rows can appear slightly after construction.
        differ = new AsyncListDiffer<AirportCode> (this, DIFF_CALLBACK);
        differ.submitList(mData);
    }

    // inflates the row layout & initiate the viewholder  from xml file
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.view_iatacode, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Reads from the differ's current list rather than mData, because filtering replaces the
        // differ's list while mData stays the full master list.
        AirportCode data = differ.getCurrentList().get(position);
        holder.headline.setText(data.getHeadline());
        holder.subtext.setText(data.getSubHeadline());
        holder.mIATACode.setText(data.getIataCode());
        // The bound AirportCode is kept on the row view so that onClick can recover it directly
        // instead of looking it up by position.
        holder.mlinearItem.setTag(data);

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    @Override
    public Filter getFilter() {
        return iataFilter;
    }

    /**
     * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
     * thread, so the scan below only reads mData and never touches views.
     */
    private Filter iataFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<AirportCode> filteredList = new ArrayList<>();
            if (constraint.toString().isEmpty()) {
                // An empty query restores every entry of the master list.
                filteredList.addAll(mData);
            } else {
                String filterpattern = constraint.toString().toLowerCase().trim();
                for (AirportCode code : mData) {
                    // Skips entries already collected, as judged by AirportCode.equals.
                    if (!filteredList.contains(code)) {
                        // Short queries match IATA codes, longer ones match city names
                        if(constraint.length()<=3) {
                            // The branch is chosen from the untrimmed constraint length, while
                            // matching uses the trimmed lowercase pattern. For example, " del" has
                            // length 4, so it takes the city branch and searches for "del".
                            if (code.getIataCode().toLowerCase().contains(filterpattern)) {
                                filteredList.add(code);
                            }
                        }else{
                            if (code.getCityName().toLowerCase().contains(filterpattern)) {
                                filteredList.add(code);
                            }
                        }

                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // submitList diffs against the current list using DIFF_CALLBACK; notifyDataSetChanged
            // then forces every visible row to rebind as well.
            differ.submitList((ArrayList<AirportCode>) results.values);
            notifyDataSetChanged();
        }
    };

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        MaterialTextView headline;
        MaterialTextView subtext;
        Chip mIATACode;
        LinearLayoutCompat mlinearItem;

        ViewHolder(View itemView) {
            super(itemView);
            headline = itemView.findViewById(R.id.iataHeadline);
            subtext = itemView.findViewById(R.id.iataSubTitle);
            mIATACode = itemView.findViewById(R.id.iataChip);
            mlinearItem = itemView.findViewById(R.id.iataitemView);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            AirportCode airportCodePOJO = (AirportCode) view.findViewById(R.id.iataitemView).getTag();
            // fragmentTag must be "departure" or "arrival" for a selection to be recorded; with
            // any other value nothing is set, but the fragment is still popped.
            if (fragmentTag.equals("departure")) {
                mContext.setDepartureIata(airportCodePOJO);

            } else if (fragmentTag.equals("arrival")) {
                mContext.setArrivalIata(airportCodePOJO);
            }

            mContext.popIataFragment();

        }
    }
}
