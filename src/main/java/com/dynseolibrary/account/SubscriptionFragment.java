package com.dynseolibrary.account;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dynseolibrary.utils.IConnect;
import com.example.dynseolibrary.R;

/**
 * The subscribe dialog: tells that a subscription opens every game, shows the errors of the
 * account request it stands for (IConnect), and has an optional info button (setInfoButton).
 */
public class SubscriptionFragment extends DialogFragment implements IConnect {

    private Runnable infoAction;
    private int infoIcon;

    /** Shows a button with this icon that runs action; set before or after the dialog shows. */
    public void setInfoButton(Runnable action, int drawableRes) {
        infoAction = action;
        infoIcon = drawableRes;
        if (getView() != null) showInfoButton(getView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subscription_fragment, container, false);
        if (infoAction != null) showInfoButton(view);
        return view;
    }

    @Override
    public void showFormErrorMsg(String message) {
        TextView error = getView().findViewById(R.id.subscription_error);
        error.setText(message);
        error.setVisibility(View.VISIBLE);
    }

    private void showInfoButton(View view) {
        TextView infoButton = view.findViewById(R.id.subscription_info_button);
        infoButton.setCompoundDrawablesWithIntrinsicBounds(infoIcon, 0, 0, 0);
        infoButton.setOnClickListener(v -> infoAction.run());
        infoButton.setVisibility(View.VISIBLE);
    }
}
