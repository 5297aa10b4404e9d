/*
 * Shows FAQ entries as rows with a question header, an answer and an attribution line, each taken
 * from a FAQPdfModel. Only the row's visit-link button reacts to taps: it opens the entry's URL
 * with a plain view intent in whatever app handles it.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obroria.flightgen.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import java.util.List;

import models.FAQPdfModel;

public class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.ViewHolder> {
    private List<FAQPdfModel> mData;
    private Context mContext;
    String fragmentTag;
    // data is passed into the constructor
    public FAQAdapter(Context context, List<FAQPdfModel> data, String calledFrom) {
        mContext = context;
        mData = data;
        fragmentTag = calledFrom;
    }

    // inflates the row layout & initiate the viewholder  from xml file
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expandable_faq_header, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FAQPdfModel data = mData.get(position);
        holder.question.setText(data.getQuestion());
        holder.answer.setText(data.getAnswer());
        // The attribution view is filled with the question text, the same value as the header.
        holder.attributtion.setText(data.getQuestion());
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        MaterialTextView question;
        MaterialTextView answer;
        MaterialTextView attributtion;

        MaterialButton mVisitLink;

        ViewHolder(View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.header_text);
            answer = itemView.findViewById(R.id.faqAnswer);
            attributtion = itemView.findViewById(R.id.faqAttribute);

            mVisitLink = itemView.findViewById(R.id.visitLink);
            // Only the button is wired to the click listener; tapping elsewhere on the row does
            // nothing through this holder.
            mVisitLink.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The button belongs to this holder, so the holder's layout position identifies the
            // tapped entry in mData.
            int position = getLayoutPosition();
            FAQPdfModel pdfItem = mData.get(position);


            fetchItinearyfromURL(pdfItem);
        }
    }

    private void fetchItinearyfromURL(FAQPdfModel pdfItem) {

        // There is no chooser or catch here, so if no app can handle the URI, startActivity throws
        // ActivityNotFoundException to the click handler.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfItem.getUrl()));
        mContext.startActivity(intent);
    }
}
