/*
 * Collects a name and an optional salutation for each passenger on the traveller details screen,
 * using one expandable card per PassengerData entry. Each card's header shows a prompt for the
 * passenger type until the entry holds data, then the entry's text form. Saving a card with a name
 * longer than one character marks that entry valid, writes the salutation and name into it and
 * collapses the card. When every entry in the list is valid, the screen is told to enable
 * itinerary creation. The list is shared with the caller and read back through getPassengerData.
 */
package adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obroria.flightgen.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.robertlevonyan.views.expandable.Expandable;
import com.ralretec.flightgen.screens.TravellerDetails;

import java.util.List;

import models.PassengerData;

public class PaxDetailsAdapter extends RecyclerView.Adapter<PaxDetailsAdapter.PaxDetailsViewHolder> {

    private final List<PassengerData> list;
    private TravellerDetails mContext;

    public PaxDetailsAdapter(Context mContext, List<PassengerData> list) {
        // The context must be a TravellerDetails screen; any other Context throws
        // ClassCastException here.
        this.mContext = (TravellerDetails) mContext;
        this.list = list;
    }

    @NonNull
    @Override
    public PaxDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.expandable_pax_details, parent, false);
        return new PaxDetailsAdapter.PaxDetailsViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull PaxDetailsViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The position is read once and captured by the save listener below, which writes into the
        // list entry at that index.
        int pos = holder.getAdapterPosition();
        // A holder that cannot be recycled keeps its own typed text and its captured position,
        // rather than being rebound to another passenger.
        holder.setIsRecyclable(false);
        // While an entry is empty, the header is a prompt chosen by type. A type other than ADULT,
        // CHILD or INFANT leaves the header text unchanged.
        if (list.get(pos).isEmpty()) {
            if (list.get(pos).getPaxType().equals("ADULT")) {
                holder.headertTxt.setText(R.string.adult_enter);
            } else if (list.get(pos).getPaxType().equals("CHILD")) {
                holder.headertTxt.setText(R.string.enter_child);
            } else if (list.get(pos).getPaxType().equals("INFANT")) {
                holder.headertTxt.setText(R.string.enter_infant);
            }
        } else holder.headertTxt.setText(list.get(pos).toString());

        holder.mAddPaxDetails.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isValid = true;
                // A name of one character or fewer is rejected with a field error. For example,
                // "A" fails and "Al" passes.
                if (holder.mPersonName.getText().length() <= 1) {
                    holder.mPersonName.setError(mContext.getString(R.string.enter_valid_name));
                    isValid = false;
                }

                if (isValid) {
                    int checkedChip = holder.mSalutationChip.getCheckedChipId();
                    // With no chip selected this lookup gives null, and the entry's salutation is
                    // left as it was.
                    Chip chip = holder.paxLyt.findViewById(checkedChip);
                    list.get(pos).setValid(isValid);
                    if (chip != null)
                        list.get(pos).setSalutation(chip.getText().toString());
                    list.get(pos).setNameasinPassport(holder.mPersonName.getText().toString());
                    holder.headertTxt.setText((list.get(pos).toString()));
                    holder.expandable.collapse();
                    // The flag ends up true only when every entry is valid. The first invalid
                    // entry stops the loop, and an empty list leaves it false.
                    boolean allValid = false;
                    for (PassengerData passengerData : list) {
                        if (!passengerData.isValid()) {
                            allValid = false;
                            break;
                        } else allValid = true;
                    }
                    // The screen is only told to enable creation. Nothing here disables it again.
                    if (allValid) mContext.enableItineraryCreation();
                    holder.expandable.collapse();
                }
                // The keyboard is hidden once a valid name is saved, and stays for a correction.
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (isValid) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }

        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns the same list the adapter edits, so the caller sees saved names and validity.
     */
    public List<PassengerData> getPassengerData() {
        return list;
    }

    public class PaxDetailsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout paxLyt;
        TextInputEditText mPersonName;
        MaterialButton mAddPaxDetails;
        ChipGroup mSalutationChip;
        Expandable expandable;
        MaterialTextView headertTxt;

        public PaxDetailsViewHolder(@NonNull View itemView) {
            super(itemView);
            headertTxt = itemView.findViewById(R.id.header_text);
            expandable = itemView.findViewById(R.id.expandable);
            mPersonName = itemView.findViewById(R.id.paxName);
            mAddPaxDetails = itemView.findViewById(R.id.addPaxDetails);
            mSalutationChip = itemView.findViewById(R.id.salutationChip);
            paxLyt = itemView.findViewById(R.id.paxContentLyt);
            expandable.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Expandable expandable = (Expandable) v;
            expandable.expand();
        }
    }
}
