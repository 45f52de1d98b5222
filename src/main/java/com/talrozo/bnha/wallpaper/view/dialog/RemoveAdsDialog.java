/*
 * Builds a two-button alert. The buy button calls the listener's OnBuy, and cancel only closes the
 * dialog, so the purchase itself is left to whoever passed in the listener.
 */
package com.talrozo.bnha.wallpaper.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.talrozo.bnha.wallpaper.R;

/**
 * Offers the remove-ads purchase; its buy button hands over to the listener.
 */
public class RemoveAdsDialog extends DialogFragment {

    public interface Listener {
        void OnBuy();
    }

    private Listener mListener;

    /**
     * The listener is kept in a field and is read only when buy is tapped.
     */
    public RemoveAdsDialog(Listener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.remove_ads)
                .setMessage(R.string.remove_ads_offer)
                .setPositiveButton(R.string.buy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This runs from the button handler, and the alert then closes by itself,
                        // as alert buttons do.
                        mListener.OnBuy();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
