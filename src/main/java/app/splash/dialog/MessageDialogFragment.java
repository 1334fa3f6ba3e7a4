package app.splash.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A message with one button. When finishActivity is set, the button also closes the activity
 * that shows the dialog.
 */
public class MessageDialogFragment extends DialogFragment {

    private static final String TITLE_KEY = "TITLE_KEY";
    private static final String MESSAGE_KEY = "MESSAGE_KEY";
    private static final String BUTTON_KEY = "BUTTON_KEY";
    private static final String FINISH_ACTIVITY_KEY = "FINISH_ACTIVITY_KEY";

    /**
     * A null title shows none; a null button text shows OK. No host listens to this dialog, so
     * the request code goes no further.
     */
    public static MessageDialogFragment newInstance(int requestCode, String title, String message, String buttonText,
                                                    boolean finishActivity) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString(TITLE_KEY, title);
        arguments.putString(MESSAGE_KEY, message);
        arguments.putString(BUTTON_KEY, buttonText);
        arguments.putBoolean(FINISH_ACTIVITY_KEY, finishActivity);
        fragment.setArguments(arguments);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = requireArguments();
        String title = arguments.getString(TITLE_KEY);
        String buttonText = arguments.getString(BUTTON_KEY);
        boolean finishActivity = arguments.getBoolean(FINISH_ACTIVITY_KEY);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        if (title != null) builder.setTitle(title);
        builder.setMessage(arguments.getString(MESSAGE_KEY));
        builder.setPositiveButton(buttonText != null ? buttonText : getString(android.R.string.ok), (dialog, which) -> {
            FragmentActivity activity = getActivity();
            if (finishActivity && activity != null) activity.finish();
        });
        return builder.create();
    }
}
