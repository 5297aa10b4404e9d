/*
 * Renders each Onward flight option as a card showing total price, currency symbol, airline name
 * and logo, plus one inflated row per Si segment with its airports, times, dates, duration and a
 * next-day marker. onBindViewHolder fills the card's fixed fields and calls createTripItem for
 * each segment. Tapping a card either reports its position to the FlightItemSelected listener or,
 * when there is no listener, opens ItineraryPaxDetails with the chosen option. One
 * DateTimeFormatter instance is shared by every segment row.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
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
import com.ralretec.flightgen.screens.ItineraryPaxDetails;

import helpers.HelperMethods;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import models.CurrencyCode;
import models.FlightItemSelected;

import pojo.searchobjects.Onward;
import pojo.searchobjects.RoundTripRequest;
import pojo.searchobjects.Si;

public class DefaultTripAdapter extends RecyclerView.Adapter<DefaultTripAdapter.ViewHolder> {


    List<Onward> mData= new ArrayList<>();
    /**
     * Formats dates as abbreviated weekday, month and two-digit day, for example "Mon, Jan 05",
     * using the default locale's names.
     */
    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("EEE, MMM dd");

    /**
     * Set from the constructor's isIntlTrip argument; when true, onClick also puts the selected
     * option under the "arrival" extra.
     */
    boolean isDomesticRoundTrip;
    CurrencyCode currencyCode;
    RoundTripRequest tripRequest;

    Context mContext;
    FlightItemSelected listener;

    public DefaultTripAdapter(@NonNull List<Onward> data, Context context, CurrencyCode currencyCodeSelected,
                              RoundTripRequest records, FlightItemSelected itemselectListener, boolean isIntlTrip) {
        mData=data;
        mContext=context;
        currencyCode=currencyCodeSelected;
        tripRequest=records;
        isDomesticRoundTrip=isIntlTrip;
        listener=itemselectListener;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater =LayoutInflater.from(parent.getContext());
        View view =inflater.inflate(R.layout.card_roundtrip_details,parent,false);
        return new ViewHolder(view);
    }

    // We are using same layout for both intl and domestic roundtrip. So to avoid multiplying rows, we are removing all existing childviews and again adding all to new view.
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Onward onward= mData.get(position);

        holder.departRootLyt.removeAllViews();
        holder.arrivalRootLayout.removeAllViews();

        holder.mTotalPrice.setText("");
        holder.mTotalPrice.setText(String.valueOf(onward.getFlightSummary().getTotalPrice()));

        // currencyCode must be non-null, since its symbol is read for every row.
        holder.currencySymbol.setText(currencyCode.getSymbol());

        holder.mAirlineName.setText("");
        holder.mAirlineName.setText(onward.getFlightSummary().getFlightNames());
        // The return-flight label is hidden on every card this adapter binds.
        holder.returnFlightTv.setVisibility(View.GONE);


        // The logo is cleared first so that a recycled holder does not keep the previous airline's
        // logo if loading this one throws IOException; in that case the card shows no logo.
        holder.airlineLogo.setImageBitmap(null);
        try {
            holder.airlineLogo.setImageBitmap(HelperMethods.getBitmapFromAssets(mContext, onward.getFlightSummary().getFlightLogo()));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Segment rows are appended to the departure layout in the order getsI returns them, after
        // the layout was emptied above.
        for (Si si: onward.getsI()) {
            holder.departRootLyt.addView(createTripItem(holder,si,holder.departRootLyt));
        }



    }

    @Override
    public int getItemCount() {

        return mData.size();
    }

    /**
     * Inflates one segment row with rootLayout as parent only for its layout params; attachToRoot
     * is false because the caller adds the row itself.
     */
    private View createTripItem(ViewHolder holder, Si si, ViewGroup rootLayout ){
        LayoutInflater inflater= LayoutInflater.from(mContext);

        View viewgroup =inflater.inflate(R.layout.intl_item_card,  rootLayout, false);


        MaterialTextView departureIata =viewgroup.findViewById(R.id.iataCodeDeparture);
        MaterialTextView departureTime = viewgroup.findViewById(R.id.departuretime);
        MaterialTextView arrivalTime =viewgroup.findViewById(R.id.arrivalTime);
        MaterialTextView arrivalIata = viewgroup.findViewById(R.id.iataCodearrival);
        MaterialTextView travelDuration= viewgroup.findViewById(R.id.travelduration);
        MaterialTextView showPlusOne = viewgroup.findViewById(R.id.showPlus1);

        MaterialTextView departureDate =viewgroup.findViewById(R.id.departureDate);
        MaterialTextView arrivalDate = viewgroup.findViewById(R.id.arrivalDate);

        // Dt and At must be ISO-8601 local date-times with no offset; any other format makes parse
        // throw DateTimeParseException, which is not caught here and fails the bind.
        LocalDateTime departureDateTime= LocalDateTime.parse(si.getDt(), DateTimeFormatter.ISO_LOCAL_DATE_TIME);
        LocalDateTime arrivalDateTime= LocalDateTime.parse(si.getAt(), DateTimeFormatter.ISO_LOCAL_DATE_TIME);

        // The duration is truncated to whole minutes by intValue before HelperMethods converts it
        // for display.
        travelDuration.setText(HelperMethods.convertMinstohhmm(si.getDuration().intValue() )  );


        departureIata.setText(si.getDa().getCode());
        arrivalIata.setText(si.getAa().getCode());

        // Shows zero-padded 24-hour time; hour 7 and minute 5 become "07:05".
        departureTime.setText( String.format("%02d:%02d", departureDateTime.getHour(), departureDateTime.getMinute() ));
        arrivalTime.setText( String.format("%02d:%02d", arrivalDateTime.getHour(), arrivalDateTime.getMinute() ));

        // The marker is shown when checkSameDay reports that departure and arrival fall on
        // different days. INVISIBLE rather than GONE keeps its space so the row's columns stay
        // aligned.
        showPlusOne.setVisibility(HelperMethods.checkSameDay(si.getDt(),si.getAt()) ? View.INVISIBLE : View.VISIBLE);


        departureDate.setText(departureDateTime.format(formatter));
        arrivalDate.setText(arrivalDateTime.format(formatter) );

        return viewgroup;
    }






    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView mFlightCardView;
        LinearLayout departRootLyt;
        LinearLayout arrivalRootLayout;
        ShapeableImageView airlineLogo;
        MaterialTextView mAirlineName;
        MaterialTextView currencySymbol;
        MaterialTextView mTotalPrice;
        MaterialTextView returnFlightTv;

        ViewHolder(View itemView) {
            super(itemView);
            mFlightCardView=itemView.findViewById(R.id.intlFlightItem);

            departRootLyt =itemView.findViewById(R.id.fligtdetailDepartRoot);
            arrivalRootLayout = itemView.findViewById(R.id.flightDetailArriveRoot);

            airlineLogo= itemView.findViewById(R.id.airlineLogo);
            mAirlineName= itemView.findViewById(R.id.airlineName);
            currencySymbol= itemView.findViewById(R.id.cuurrenSymbol);
            mTotalPrice= itemView.findViewById(R.id.totalPrice);

            returnFlightTv= itemView.findViewById(R.id.returnFlightTv);

            itemView.setOnClickListener(this);



        }

        @Override
        public void onClick(View view) {

            // The layout position indexes mData directly.
            int position = getLayoutPosition();
            // A listener, when present, takes precedence, and the detail screen is never opened
            // from here.
            if(listener!=null){
                listener.updateSelected(position);
            }

            else{
                Intent aintent= new Intent(mContext, ItineraryPaxDetails.class );
                // Onward is passed as an intent extra, so it must be Serializable or Parcelable
                // for this putExtra call to compile.
                aintent.putExtra("departure", mData.get(position));
                if(isDomesticRoundTrip) {
                    // The same option is sent under both keys; ItineraryPaxDetails receives no
                    // separate return leg from this adapter.
                    aintent.putExtra("arrival", mData.get(position));
                }
                // mContext must be able to start activities; a non-Activity context would need
                // FLAG_ACTIVITY_NEW_TASK.
                mContext.startActivity(aintent);
            }

        }
    }
}
