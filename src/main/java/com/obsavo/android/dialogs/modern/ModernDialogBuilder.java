package com.obsavo.android.dialogs.modern;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.obsavo.operators.actions.Action;
import com.obsavo.operators.creators.ParametrizedCreator;

/**
 * Builds and shows a dialog: a host DialogFragment whose content is the created fragment (embedded
 * as a child, so it shows its onCreateView content) above a positive button that runs the action
 * and closes the dialog.
 */
public final class ModernDialogBuilder {
    private String tag;
    /**
     * Only ever called with null.
     */
    private ParametrizedCreator<? extends DialogFragment, ?> contentCreator;
    private String positiveButton;
    private Action positiveAction;
    /**
     * 0 leaves the theme to the DialogFragment default.
     */
    private int style;

    private ModernDialogBuilder() {
    }

    /** The activity and manager are not needed until show, which takes its own. */
    public static ModernDialogBuilder getDialogCreator(Activity activity, FragmentManager manager) {
        return new ModernDialogBuilder();
    }

    public ModernDialogBuilder withTag(String tag) {
        this.tag = tag;
        return this;
    }

    /** The creator is called with null. */
    public ModernDialogBuilder withDialogFragment(ParametrizedCreator<? extends DialogFragment, ?> contentCreator) {
        this.contentCreator = contentCreator;
        return this;
    }

    public ModernDialogBuilder withPositiveButton(String text) {
        this.positiveButton = text;
        return this;
    }

    public ModernDialogBuilder withPositiveAction(Action action) {
        this.positiveAction = action;
        return this;
    }

    public ModernDialogBuilder withStyle(@StyleRes int style) {
        this.style = style;
        return this;
    }

    /**
     * Does nothing when a dialog with the same tag is already shown or the manager has saved its
     * state (e.g. a network answer arriving after the screen was left).
     */
    public void show(Context context, FragmentManager fragmentManager) {
        // Showing after the manager saved its state would throw IllegalStateException. With a null
        // tag, repeated shows are not prevented.
        if (fragmentManager.isStateSaved() || (tag != null && fragmentManager.findFragmentByTag(tag) != null))
            return;
        Host host = new Host();
        Bundle args = new Bundle();
        // The button text and style go into arguments, which survive recreation. The content and
        // the action are plain fields and do not.
        args.putString(Host.ARG_POSITIVE, positiveButton);
        args.putInt(Host.ARG_STYLE, style);
        host.setArguments(args);
        // A new content fragment for each show.
        host.content = contentCreator == null ? null : contentCreator.create(null);
        host.positiveAction = positiveAction;
        host.show(fragmentManager, tag);
    }

    /**
     * The shown dialog. After recreation the content comes back from the child manager and the
     * button text from the arguments; the positive action is not kept, the button then only closes.
     */
    public static class Host extends DialogFragment {
        static final String ARG_POSITIVE = "ModernDialogBuilder.POSITIVE";
        static final String ARG_STYLE = "ModernDialogBuilder.STYLE";
        /**
         * Set by show before the transaction commits. After recreation they start null.
         */
        DialogFragment content;
        Action positiveAction;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must run before the dialog is created; setStyle has no effect afterwards.
            setStyle(STYLE_NO_TITLE, requireArguments().getInt(ARG_STYLE));
            // After recreation the child manager restores the content itself, and adding it again
            // would duplicate it. The container id matches the frame built in onCreateView.
            if (savedInstanceState == null && content != null)
                getChildFragmentManager().beginTransaction().add(android.R.id.custom, content).commit();
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Context context = requireContext();
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            FrameLayout contentFrame = new FrameLayout(context);
            contentFrame.setId(android.R.id.custom);
            // Height 0 with weight 1 lets the content fill the space above the button.
            root.addView(contentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            Button button = new Button(context, null, android.R.attr.borderlessButtonStyle);
            button.setText(requireArguments().getString(ARG_POSITIVE));
            button.setOnClickListener(v -> {
                if (positiveAction != null)
                    positiveAction.execute();
                // The action runs first, while the dialog is still attached.
                dismiss();
            });
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonParams.gravity = Gravity.END;
            root.addView(button, buttonParams);
            return root;
        }
    }
}
