/*
 * Lists PDF links, showing each entry's name or, when the name is empty, its URL. Tapping a row
 * offers a chooser of apps that declare they can view PDFs; if none can be started, the URL is
 * opened with a plain view intent instead. After either attempt the URL is copied to the clipboard
 * and a toast confirms it. fetchItinearyfromURL and setClipboard run in that order on the UI
 * thread from the row's click handler.
 */
package adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obroria.flightgen.R;
import com.google.android.material.textview.MaterialTextView;

import java.util.List;

import models.DownloadPdf;

public class DownloadPdfAdapter extends RecyclerView.Adapter<DownloadPdfAdapter.ViewHolder>{
    private List<DownloadPdf> mData;
    private Context mContext;
    String fragmentTag;
    public DownloadPdfAdapter(Context context, List<DownloadPdf> data, String calledFrom) {
        mContext=context;
        mData=data;
        fragmentTag=calledFrom;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.downloadpdf_item, parent,false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DownloadPdf data = mData.get(position);

        // An empty name falls back to showing the raw URL as the row's text.
        if(data.getPdfName().isEmpty()){
            holder.headline.setText( data.getPdfUrl());
        }else{
            holder.headline.setText( data.getPdfName());
        }



    }

    @Override
    public int getItemCount() {
        return mData.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        MaterialTextView headline;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            headline= itemView.findViewById(R.id.pdfurlLink);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position= getLayoutPosition();
            DownloadPdf pdfItem =mData.get(position);


            fetchItinearyfromURL(pdfItem.getPdfUrl());

        }
    }

    private void fetchItinearyfromURL(String pdfurl){


        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Declaring the MIME type limits the chooser to apps that register for PDF content at this
        // URI.
        intent.setDataAndType(Uri.parse(pdfurl), "application/pdf");
        // NO_HISTORY keeps the viewer's activity out of the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        Intent targetIntent = Intent.createChooser(intent, "Open PDF using");
        try {
            mContext.startActivity(targetIntent);
        } catch (ActivityNotFoundException e) {
            // The fallback drops the MIME type so that any app handling the URI, such as a
            // browser, can open it. If this also throws, the exception propagates and the
            // clipboard copy below is skipped.
            Intent intentFallBackItinerary = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfurl) );

            mContext.startActivity(intentFallBackItinerary);
        }




        // Runs after the viewer has been launched, whichever path was taken.
        setClipboard(mContext, pdfurl);
    }


    // Copy link to clipbboard method
    private void setClipboard(Context context, String text) {
        try{
            // The toast is shown before the copy is attempted, so it appears even if the copy then
            // fails.
            Toast.makeText(mContext,R.string.copied_link , Toast.LENGTH_SHORT).show();
            // Devices before Honeycomb only have the text-only android.text.ClipboardManager;
            // newer ones take a labelled ClipData.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                        context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                        context.getSystemService(Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText("Copied link", text);
                clipboard.setPrimaryClip(clip);
            }
        }catch (Exception e){

        }

    }
}
