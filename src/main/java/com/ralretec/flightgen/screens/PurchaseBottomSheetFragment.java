/*
 * Shows a bottom sheet offering one in-app product, whose title, description and price come from
 * values the store helper publishes, and whose price button starts the purchase. onCreateDialog
 * builds the sheet, sizes its product container and then calls createSKU, which appends one
 * product row to that container. Only the one-argument constructor sets the store helper that
 * createSKU needs.
 */
package com.ralretec.flightgen.screens;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import com.obroria.flightgen.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import helpers.HelperMethods;
import helpers.PlayStoreHelperV2;

public class PurchaseBottomSheetFragment extends BottomSheetDialogFragment{

    private PlayStoreHelperV2 mV2StoreHelper;
    private LinearLayout productRootLayout;

    public PurchaseBottomSheetFragment() {
    }

    public PurchaseBottomSheetFragment(PlayStoreHelperV2 mV2StoreHelper) {
        this.mV2StoreHelper = mV2StoreHelper;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View v = View.inflate(getContext(), R.layout.purchase_bottom_sheet, null);

        productRootLayout = v.findViewById(R.id.root);

        // The cast requires the root view's parent in the layout to be a LinearLayout; a screen
        // 1920 pixels tall gives the container a height of 960.
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) productRootLayout.getLayoutParams();
        layoutParams.height =  HelperMethods.getScreenHeight()/2;
        productRootLayout.setLayoutParams(layoutParams);

        dialog.setContentView(v);
        // This must follow the lookup of productRootLayout, because createSKU appends its row
        // there.
        createSKU("flightgen_unlimited");
        return dialog;
    }

    private void createSKU(String skuname){

      View v =  View.inflate(getContext(), R.layout.purchase_item, null);

        MaterialTextView productTitle = v.findViewById(R.id.purchaseTitle);
        MaterialTextView productDesc = v.findViewById(R.id.purchaseDescription);
        MaterialButton productPrice = v.findViewById(R.id.purchasePrice);

        // observeForever is not bound to the fragment's lifecycle, so each observer keeps
        // receiving whatever the helper publishes next.
        mV2StoreHelper.getSkuTitle(skuname).observeForever(new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Show only the part of the title before the first '('; use it whole if there is none
                try {
                    // For example, "Unlimited (FlightGen)" becomes "Unlimited " with the trailing
                    // space kept; with no '(' indexOf gives -1 and substring throws.
                    String title = s.substring(0,s.indexOf("("));
                    productTitle.setText(title);
                }catch (StringIndexOutOfBoundsException e){
                    productTitle.setText(String.valueOf(s));
                }
            }
        });

        mV2StoreHelper.getSkuDescription(skuname).observeForever(new Observer<String>() {
            @Override
            public void onChanged(String s) {
                productDesc.setText(String.valueOf(s));
            }
        });

        mV2StoreHelper.getSkuPrice(skuname).observeForever(new Observer<String>() {
            @Override
            public void onChanged(String s) {
                productPrice.setText(String.valueOf(s));
            }
        });

        productPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The purchase starts on the hosting activity, then the sheet closes; the
                // state-loss variant dismisses even after the activity has saved its state.
                mV2StoreHelper.launchBillingFlow(getActivity(),skuname);
                dismissAllowingStateLoss();
            }
        });

        productRootLayout.addView(v);

    }
}
