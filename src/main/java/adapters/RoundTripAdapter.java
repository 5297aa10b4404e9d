/*
 * Binds a list of round-trip fares to cards in a RecyclerView. Each card shows the total price,
 * the currency symbol, the airline names and logo, and two containers of flight segments.
 * onBindViewHolder fills the card, then builds one child row per segment through createTripItem
 * and places it by the segment's isDepart flag. A tap logs an analytics event and opens the
 * passenger details screen with the tapped fare. The formatter and currency code are shared by
 * every row.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.obroria.flightgen.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralretec.flightgen.screens.ItineraryPaxDetails;

import helpers.HelperMethods;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import models.CurrencyCode;

import pojo.searchobjects.Onward;
import pojo.searchobjects.RoundTripRequest;
import pojo.searchobjects.Si;

public class RoundTripAdapter extends RecyclerView.Adapter<RoundTripAdapter.ViewHolder> {
    List<Onward> mData = new ArrayList<>();
    Context mContext;
    CurrencyCode currencyCode;
    RoundTripRequest tripRequest;
    /**
     * The default locale sets the day and month names; with it, "EEE, MMM dd" renders e.g. "Fri,
     * Mar 08".
     */
    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("EEE, MMM dd");

    /**
     * The list reference is kept, not copied, and both bind and click read it by position, so any
     * change to it must be announced to the adapter.
     */
    public RoundTripAdapter(List<Onward> mData, Context mContext, CurrencyCode currencyCode, RoundTripRequest tripRequest) {
        this.mData = mData;
        this.mContext = mContext;
        this.currencyCode = currencyCode;
        this.tripRequest = tripRequest;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_roundtrip_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Onward onward = mData.get(position);
        // Recycled holders still hold the rows of their previous fare; without clearing both
        // containers, segments would pile up across binds.
        holder.departRootLyt.removeAllViews();
        holder.arrivalRootLayout.removeAllViews();

        holder.mTotalPrice.setText("");
        holder.mTotalPrice.setText(String.valueOf(onward.getFlightSummary().getTotalPrice()));
        holder.currencySymbol.setText(currencyCode.getSymbol());
        holder.mAirlineName.setText("");
        holder.mAirlineName.setText(onward.getFlightSummary().getFlightNames());
        // Cleared first so that a failed asset read leaves the logo empty rather than showing the
        // recycled row's logo.
        holder.airlineLogo.setImageBitmap(null);
        try {
            holder.airlineLogo.setImageBitmap(HelperMethods.getBitmapFromAssets(mContext, onward.getFlightSummary().getFlightLogo()));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Segments keep their list order within each container; each lands in exactly one of the
        // two.
        for (final Si si : onward.getsI()) {
            if (!si.isDepart()) {
                holder.departRootLyt.addView(createTripItem(si, holder.departRootLyt));
            } else {
                holder.arrivalRootLayout.addView(createTripItem(si, holder.arrivalRootLayout));
            }

        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView mFlightCardView;
        LinearLayout departRootLyt, arrivalRootLayout;
        ShapeableImageView airlineLogo;
        MaterialTextView mAirlineName, mTotalPrice, currencySymbol;

        ViewHolder(View view) {
            super(view);
            mFlightCardView = view.findViewById(R.id.intlFlightItem);
            departRootLyt = view.findViewById(R.id.fligtdetailDepartRoot);
            arrivalRootLayout = view.findViewById(R.id.flightDetailArriveRoot);
            airlineLogo = view.findViewById(R.id.airlineLogo);
            mAirlineName = view.findViewById(R.id.airlineName);
            currencySymbol = view.findViewById(R.id.cuurrenSymbol);
            mTotalPrice = view.findViewById(R.id.totalPrice);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Indexes mData with the laid-out position, which only matches the list if it has not
            // changed since the last layout.
            int pos = getLayoutPosition();
            Bundle bundle = new Bundle();
            bundle.putString("Flight_Select", "Flight_Select");
            FirebaseAnalytics.getInstance(mContext).logEvent("Flight_Select", bundle);
            Intent intent = new Intent(mContext, ItineraryPaxDetails.class);
            // The fare object itself travels as an Intent extra, so its type must be one an Intent
            // can carry.
            intent.putExtra("departure", mData.get(pos));
            mContext.startActivity(intent);
        }
    }

    /**
     * @param si,layout, this function render/add same stops route list
     */
    private View createTripItem(final Si si, LinearLayout layout) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The container is passed for layout params only; attachToRoot is false because the caller
        // adds the row itself.
        View childLayout = inflater.inflate(R.layout.intl_item_card, layout, false);

        MaterialTextView depAirportcode = childLayout.findViewById(R.id.iataCodeDeparture);
        MaterialTextView depatureTime = childLayout.findViewById(R.id.departuretime);
        MaterialTextView arruvalTime = childLayout.findViewById(R.id.arrivalTime);
        MaterialTextView arrAirportcode = childLayout.findViewById(R.id.iataCodearrival);
        MaterialTextView travelDuration = childLayout.findViewById(R.id.travelduration);
        MaterialTextView nextdayFlag = childLayout.findViewById(R.id.showPlus1);

        MaterialTextView departDate = childLayout.findViewById(R.id.departureDate);
        MaterialTextView arrivalDate = childLayout.findViewById(R.id.arrivalDate);

        // Both times must be ISO local date-times with no offset; other text throws
        // DateTimeParseException, which is not caught here and ends the bind.
        LocalDateTime DT = LocalDateTime.parse(si.getDt(), DateTimeFormatter.ISO_LOCAL_DATE_TIME);
        LocalDateTime AT = LocalDateTime.parse(si.getAt(), DateTimeFormatter.ISO_LOCAL_DATE_TIME);
        // The duration in minutes is truncated to an int before being formatted as hours and
        // minutes.
        travelDuration.setText(HelperMethods.convertMinstohhmm(si.getDuration().intValue()));
        depAirportcode.setText(si.getDa().getCity() + "(" + si.getDa().getCode() + ")");
        arrAirportcode.setText(si.getAa().getCity() + "(" + si.getAa().getCode() + ")");
        // Zero-padding keeps times fixed-width: hour 7 and minute 5 give "07:05".
        String hrsDT = String.format("%02d:%02d", DT.getHour(), DT.getMinute());
        String hrsAT = String.format("%02d:%02d", AT.getHour(), AT.getMinute());
        depatureTime.setText(hrsDT);
        arruvalTime.setText(hrsAT);
        // The next-day marker shows only when checkSameDay reports different days; INVISIBLE keeps
        // its space so rows stay aligned.
        nextdayFlag.setVisibility(HelperMethods.checkSameDay(si.getDt(), si.getAt()) ? View.INVISIBLE : View.VISIBLE);
        departDate.setText(DT.format(formatter));
        arrivalDate.setText(AT.format(formatter));
        return childLayout;
    }

}
