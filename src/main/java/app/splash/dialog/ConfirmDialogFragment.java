/*
 * newInstance packs the request code, title, message and button text into the fragment's
 * arguments, and onCreateDialog reads them back to build an AlertDialog. Each answer looks up the
 * hosting activity at that moment and passes it the stored request code. Because nothing is kept
 * in fields, the dialog can be rebuilt after the activity is recreated, and the lookup then finds
 * the new activity.
 */
package app.splash.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A question with a confirm and a cancel button. The answer goes, with the request code, to the
 * activity that shows the dialog when it is a ResultListener; dismissing the dialog counts as
 * cancel.
 */
public class ConfirmDialogFragment extends DialogFragment {

    /**
     * Implemented by the activity that shows the dialog.
     */
    public interface ResultListener {
        /**
         * The request code lets one activity tell apart the several dialogs it shows.
         */
        void onPositive(int requestCode);

        void onNegative(int requestCode);
    }

    private static final String REQUEST_CODE_KEY = "REQUEST_CODE_KEY";
    private static final String TITLE_KEY = "TITLE_KEY";
    private static final String MESSAGE_KEY = "MESSAGE_KEY";
    private static final String BUTTON_KEY = "BUTTON_KEY";

    /**
     * A null title shows none; a null button text shows OK.
     */
    public static ConfirmDialogFragment newInstance(int requestCode, String title, String message, String buttonText) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(REQUEST_CODE_KEY, requestCode);
        arguments.putString(TITLE_KEY, title);
        arguments.putString(MESSAGE_KEY, message);
        arguments.putString(BUTTON_KEY, buttonText);
        fragment.setArguments(arguments);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Throws IllegalStateException when the fragment was made without arguments, that is, not
        // through newInstance.
        Bundle arguments = requireArguments();
        String title = arguments.getString(TITLE_KEY);
        String buttonText = arguments.getString(BUTTON_KEY);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        if (title != null) builder.setTitle(title);
        builder.setMessage(arguments.getString(MESSAGE_KEY));
        builder.setPositiveButton(buttonText != null ? buttonText : getString(android.R.string.ok), (dialog, which) -> {
            // When the host is not a ResultListener, or there is no host, the click only closes
            // the dialog.
            ResultListener listener = getResultListener();
            if (listener != null) listener.onPositive(getRequestCode());
        });
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
            ResultListener listener = getResultListener();
            if (listener != null) listener.onNegative(getRequestCode());
        });
        return builder.create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        ResultListener listener = getResultListener();
        // Runs on back press or a touch outside, so the host still hears an answer, reported as
        // negative.
        if (listener != null) listener.onNegative(getRequestCode());
    }

    private int getRequestCode() {
        return requireArguments().getInt(REQUEST_CODE_KEY);
    }

    private ResultListener getResultListener() {
        // getActivity is null once the fragment is detached, and instanceof on null is false, so
        // null is returned instead of a ClassCastException.
        return getActivity() instanceof ResultListener ? (ResultListener) getActivity() : null;
    }
}
