/*
 * Shows international flight search results as cards in a RecyclerView, one card per Onward result
 * from the list given to the constructor. Binding fills each card's two containers with one
 * inflated row per segment, sorting segments by their depart flag. Building each row also adds to
 * the airline names and replaces the logo in the card header, so the header reflects every segment
 * of the card. The price shown comes from the first TotalPrice entry, passed with the search's
 * passenger info and the currency value to a helper. Tapping a card opens the passenger details
 * screen with that result.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.obroria.flightgen.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.ralretec.flightgen.screens.ItineraryPaxDetails;

import helpers.HelperMethods;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.StringJoiner;

import models.CurrencyCode;

import pojo.searchobjects.Onward;
import pojo.searchobjects.RoundTripRequest;
import pojo.searchobjects.Si;
import pojo.searchobjects.TotalPrice;

public class InternationalFlightSearchAdapter extends RecyclerView.Adapter<InternationalFlightSearchAdapter.ViewHolder> {
    Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list reference, so item counts,
     * binding and clicks all read the caller's list directly.
     */
    List<Onward> mData = new ArrayList<>();
    CurrencyCode currencyCode;

    RoundTripRequest tripRequest;

    public InternationalFlightSearchAdapter(List<Onward> list, Context context, CurrencyCode currencyCode, RoundTripRequest tripRequest) {
        this.mData = list;
        this.mContext = context;
        this.currencyCode = currencyCode;
        this.tripRequest = tripRequest;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View root = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_roundtrip_details, viewGroup, false);
        return new ViewHolder(root);
    }

    /**
     * Holders are reused across results, so both containers are emptied and the header price, name
     * and logo are cleared first. Without this, rows and airline names from the result bound
     * earlier would stay mixed into this card.
     */
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        final Onward onward = mData.get(i);
        viewHolder.departRootLyt.removeAllViews();
        viewHolder.arrivalRootLayout.removeAllViews();
        // Only the first price entry is used. A result with an empty price list throws here.
        TotalPrice totalPrice = onward.getTotalPriceList().get(0);
        viewHolder.mTotalPrice.setText("");
        // The total is worked out by the helper from this price, the passenger counts of the
        // stored search request and the currency's value.
        viewHolder.mTotalPrice.setText(String.valueOf(HelperMethods.calculateTotalFare(totalPrice, tripRequest.getSearchQuery().getPaxInfo(), currencyCode.getValue())));
        viewHolder.currencySymbol.setText(currencyCode.getSymbol());
        viewHolder.airlineLogo.setImageBitmap(null);
        viewHolder.mAirlineName.setText("");
        Iterator<Si> siIterator = onward.getsI().iterator();
        while (siIterator.hasNext()) {
            Si si = siIterator.next();
            // Segments whose isDepart is false go into departRootLyt and those where it is true go
            // into arrivalRootLayout. Within each container, rows follow the order of the segment
            // list.
            if (!si.isDepart()) {
                viewHolder.departRootLyt.addView(createTripItem(viewHolder, si, viewHolder.departRootLyt));
            } else {
                viewHolder.arrivalRootLayout.addView(createTripItem(viewHolder, si, viewHolder.arrivalRootLayout));
            }
        }
    }

    public int getItemCount() {
        return this.mData.size();
    }

    /**
     * Builds one segment row, not yet attached, to be added to the given container. As a side
     * effect it updates the holder's shared airline name text and logo.
     */
    private View createTripItem(ViewHolder holder, Si si, LinearLayout linearLayout) {
        View row = LayoutInflater.from(mContext).inflate(R.layout.roundtrip_tab_item, linearLayout, false);
        MaterialTextView departureCity = row.findViewById(R.id.mDepartureCity);
        MaterialTextView duration = row.findViewById(R.id.travelduration);
        MaterialTextView showPlusOne = row.findViewById(R.id.showPlus1);
        MaterialTextView arrivalCity = row.findViewById(R.id.mArrivalCity);
        MaterialTextView airlineName = holder.mAirlineName;
        ShapeableImageView airlineLogo = holder.airlineLogo;

        departureCity.setText(si.getDa().getCity() + "(" + si.getDa().getCode() + ")");
        duration.setText(HelperMethods.convertMinstohhmm(si.getDuration().intValue()));

        // The day-change marker is shown when the helper reports that the departure and arrival
        // times fall on different days. INVISIBLE keeps its space, so rows stay aligned.
        boolean isSameDay = HelperMethods.checkSameDay(si.getDt(), si.getAt());

        showPlusOne.setVisibility(isSameDay ? View.INVISIBLE : View.VISIBLE);
        arrivalCity.setText(si.getAa().getCity() + "(" + si.getAa().getCode() + ")");
        // Airline names build up across a card's rows. A new name is put in front, comma
        // separated. For example, "B" then "A" gives "A,B". A name that is already listed is not
        // added again.
        if (airlineName.getText().toString().isEmpty())
            airlineName.setText(si.getfD().getaI().getName());
        else if (!Arrays.asList(airlineName.getText().toString().split(",")).contains(si.getfD().getaI().getName())) {
            StringJoiner joiner = new StringJoiner(",");
            joiner.add(si.getfD().getaI().getName());
            joiner.add(airlineName.getText().toString());
            airlineName.setText(joiner.toString());
        }

        // The logo is read from an asset named by the airline code plus ".png". Each row
        // overwrites it, so the card ends up with the logo of the last segment processed. On an
        // IOException the trace is printed and the logo stays as it was.
        try {
            airlineLogo.setImageBitmap(HelperMethods.getBitmapFromAssets(mContext, si.getfD().getaI().getCode() + ".png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return row;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ShapeableImageView airlineLogo;
        MaterialTextView currencySymbol;
        MaterialTextView mAirlineName;
        CardView mFlightCardView;
        LinearLayout departRootLyt;
        LinearLayout arrivalRootLayout;
        MaterialTextView mTotalPrice;

        ViewHolder(View itemView) {
            super(itemView);
            this.mFlightCardView = itemView.findViewById(R.id.intlFlightItem);
            this.departRootLyt = itemView.findViewById(R.id.fligtdetailDepartRoot);
            this.arrivalRootLayout = itemView.findViewById(R.id.flightDetailArriveRoot);
            this.airlineLogo = itemView.findViewById(R.id.airlineLogo);
            this.mAirlineName = itemView.findViewById(R.id.airlineName);
            this.currencySymbol = itemView.findViewById(R.id.cuurrenSymbol);
            this.mTotalPrice = itemView.findViewById(R.id.totalPrice);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The layout position indexes into the same list the card was bound from.
            int position = getLayoutPosition();
            Intent intent = new Intent(mContext, ItineraryPaxDetails.class);
            // The same Onward object is put under both the "departure" and "arrival" keys,
            // together with the IntlTrip flag set to true.
            intent.putExtra("departure", mData.get(position));
            intent.putExtra("arrival", mData.get(position));
            intent.putExtra("IntlTrip", true);
            mContext.startActivity(intent);
        }
    }
}
