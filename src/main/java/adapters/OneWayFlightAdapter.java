/*
 * Shows one-way flight search results as compact cards, one per Onward result. Binding takes one
 * of two paths. A single-segment result shows that segment's airports, times, duration and
 * airline. A result with more segments spans from the first segment's departure to the last
 * segment's arrival, adds up the segment durations and joins the distinct airline names. The price
 * comes from the first TotalPrice entry, passed with the search's passenger info and the currency
 * value to a helper. Taps are not handled here; the card position goes to a
 * FlightItemSelectedListener supplied by the caller.
 */
package adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.obroria.flightgen.R;
import com.google.android.material.textview.MaterialTextView;

import helpers.HelperMethods;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;

import models.CurrencyCode;

import pojo.searchobjects.Onward;
import pojo.searchobjects.RoundTripRequest;
import pojo.searchobjects.Si;
import pojo.searchobjects.TotalPrice;

public class OneWayFlightAdapter extends RecyclerView.Adapter<OneWayFlightAdapter.ViewHolder> {
    Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list reference. Positions
     * reported to the listener therefore index into that same list.
     */
    List<Onward> mData = new ArrayList<>();
    FlightItemSelectedListener listener;
    CurrencyCode currencyCode;
    RoundTripRequest roundTripRequest;

    public OneWayFlightAdapter(List<Onward> list, Context context, CurrencyCode currencyCode, FlightItemSelectedListener flightItemSelectedListener, RoundTripRequest roundTripRequest) {
        this.mData = list;
        this.mContext = context;
        this.currencyCode = currencyCode;
        this.listener = flightItemSelectedListener;
        this.roundTripRequest = roundTripRequest;
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_oneway_details, viewGroup, false);

        return new ViewHolder(root);
    }

    /**
     * The lint suppression covers the price text, which is built by concatenating the currency
     * symbol and the fare.
     */
    @SuppressLint({"SetTextI18n"})
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Onward onward = mData.get(i);
        List<TotalPrice> totalPriceList = onward.getTotalPriceList();

        // Only the first price entry is used. An empty price list throws here.
        TotalPrice price = totalPriceList.get(0);
        // Exactly one segment counts as non-stop. Any other count takes the else path, where a
        // result with no segments throws at get(0).
        if (onward.getsI().size() == 1) {
            Si si = onward.getsI().get(0);
            // Both times must be in ISO local date-time form, or parse throws
            // DateTimeParseException.
            LocalDateTime departureDate = LocalDateTime.parse(si.getDt(), DateTimeFormatter.ISO_LOCAL_DATE_TIME);
            LocalDateTime arrivalDate = LocalDateTime.parse(si.getAt(), DateTimeFormatter.ISO_LOCAL_DATE_TIME);
            viewHolder.totalDuration.setText(HelperMethods.convertMinstohhmm(si.getDuration().intValue()));
            viewHolder.stopInformation.setText("non-stop");
            viewHolder.totalPrice.setText(currencyCode.getSymbol() + String.valueOf(HelperMethods.calculateTotalFare(price, roundTripRequest.getSearchQuery().getPaxInfo(), currencyCode.getValue())));
            viewHolder.iataCodeDeparture.setText(si.getDa().getCode());
            viewHolder.iataCodeArrival.setText(si.getAa().getCode());
            viewHolder.airlineName.setText(si.getfD().getaI().getName());
            // Times are shown zero-padded as hours and minutes. For example, hour 7 and minute 5
            // give "07:05".
            viewHolder.departureTime.setText(String.format("%02d:%02d", departureDate.getHour(), departureDate.getMinute()));
            viewHolder.arrivalTime.setText(String.format("%02d:%02d", arrivalDate.getHour(), arrivalDate.getMinute()));
            viewHolder.totalPrice.setText(currencyCode.getSymbol() + HelperMethods.calculateTotalFare(price, roundTripRequest.getSearchQuery().getPaxInfo(), currencyCode.getValue()));

            // The logo is cleared before loading, so a failed load on a reused holder does not
            // leave the previous card's logo.
            viewHolder.mAirlineLogo.setImageBitmap(null);
            try {
                viewHolder.mAirlineLogo.setImageBitmap(HelperMethods
                        .getBitmapFromAssets(mContext, si.getfD().getaI().getCode() + ".png"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The day-change marker shows when the departure and arrival times fall on different
            // days. INVISIBLE keeps the layout space.
            boolean isSameDay = HelperMethods.checkSameDay(si.getDt(), si.getAt());
            viewHolder.plusOneTextView.setVisibility(isSameDay ? View.INVISIBLE : View.VISIBLE);
        } else {
            Si si = onward.getsI().get(0);
            // The last segment supplies the final arrival time and airport. The first supplies the
            // departure.
            Si finalSi = onward.getsI().get(onward.getsI().size() - 1);
            LocalDateTime departureDate = LocalDateTime.parse(si.getDt(), DateTimeFormatter.ISO_LOCAL_DATE_TIME);
            LocalDateTime arrivalDate = LocalDateTime.parse(finalSi.getAt(), DateTimeFormatter.ISO_LOCAL_DATE_TIME);
            StringJoiner joiner = new StringJoiner(",");
            // Durations are summed in minutes before formatting. For example, segments of 90 and
            // 120 give 210, which the helper formats as hours and minutes.
            int totalDuration = 0;
            for (Si s : onward.getsI()) {
                totalDuration += s.getDuration().intValue();
                // The names are kept in first-seen order, each distinct name once.
                if (!Arrays.asList(joiner.toString().split(",")).contains(s.getfD().getaI().getName()))
                    joiner.add(s.getfD().getaI().getName());
            }
            viewHolder.totalDuration.setText(HelperMethods.convertMinstohhmm(totalDuration));
            // Only the first segment's arrival city is named as the stop. With three or more
            // segments, later stops are not listed.
            viewHolder.stopInformation.setText("Stop in " + si.getAa().getCity());
            viewHolder.totalPrice.setText(currencyCode.getSymbol() + String.valueOf(HelperMethods.calculateTotalFare(price, roundTripRequest.getSearchQuery().getPaxInfo(), currencyCode.getValue())));
            viewHolder.iataCodeDeparture.setText(si.getDa().getCode());
            // The arrival code is taken from the last segment, so the card reads as origin to
            // final destination.
            viewHolder.iataCodeArrival.setText(finalSi.getAa().getCode());
            viewHolder.airlineName.setText(joiner.toString());

            viewHolder.departureTime.setText(String.format("%02d:%02d", departureDate.getHour(), departureDate.getMinute()));
            viewHolder.arrivalTime.setText(String.format("%02d:%02d", arrivalDate.getHour(), arrivalDate.getMinute()));
            viewHolder.totalPrice.setText(currencyCode.getSymbol() + HelperMethods.calculateTotalFare(price, roundTripRequest.getSearchQuery().getPaxInfo(), currencyCode.getValue()));
            viewHolder.mAirlineLogo.setImageBitmap(null);
            try {
                // The logo comes from the first entry's airline code. If it is missing, the error
                // is logged and the card shows no logo.
                viewHolder.mAirlineLogo.setImageBitmap(HelperMethods
                        .getBitmapFromAssets(mContext, si.getfD().getaI().getCode() + ".png"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Here the day check compares the first departure with the final arrival, across all
            // segments.
            boolean isSameDay = HelperMethods.checkSameDay(si.getDt(), finalSi.getAt());
            viewHolder.plusOneTextView.setVisibility(isSameDay ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public int getItemCount() {
        return this.mData.size();
    }

    /**
     * Implemented by the caller to react to a tapped card. It receives the card's layout position.
     */
    public interface FlightItemSelectedListener {
        void updateSelected(int i);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        MaterialTextView airlineName;
        MaterialTextView totalPrice;
        MaterialTextView iataCodeDeparture;
        MaterialTextView departureTime;
        MaterialTextView arrivalTime;
        MaterialTextView iataCodeArrival;
        MaterialTextView totalDuration;
        CardView mFlightCardView;
        ImageView mAirlineLogo;
        MaterialTextView stopInformation;
        MaterialTextView plusOneTextView;

        ViewHolder(View itemView) {
            super(itemView);
            this.airlineName = itemView.findViewById(R.id.airlineName);
            this.totalPrice = itemView.findViewById(R.id.totalPrice);
            this.iataCodeDeparture = itemView.findViewById(R.id.iataCodeDeparture);
            this.departureTime = itemView.findViewById(R.id.departuretime);
            this.arrivalTime = itemView.findViewById(R.id.arrivalTime);
            this.iataCodeArrival = itemView.findViewById(R.id.iataCodearrival);
            this.totalDuration = itemView.findViewById(R.id.travelduration);
            this.mFlightCardView = itemView.findViewById(R.id.flightDetailCard);
            this.stopInformation = itemView.findViewById(R.id.stopInformation);
            this.mAirlineLogo = itemView.findViewById(R.id.airlineLogo);
            this.plusOneTextView = itemView.findViewById(R.id.showPlus1);
            itemView.setOnClickListener(this);
        }

        public void onClick(View v) {
            final int position = getLayoutPosition();
            // Only the position is passed on; the listener decides what selecting it means.
            listener.updateSelected(position);
        }
    }
}
