/*
 * Shows a fixed-size dialog with no title that offers three sport choices and reports the pick to
 * the rest of the app by broadcast. onCreateView sizes the dialog window, inflates the layout and
 * gives each of the run, walk and bike views a click handler. Each handler sends the action
 * xyz.jalmevan.tasklist.SportTypeBroadcast with an int extra named sportType (0 for run, 1 for
 * walk, 2 for bike) and then dismisses the dialog. Callers create it with newInstance and display
 * it through show(FragmentManager).
 */
package xyz.jalmevan.tasklist.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import xyz.jalmevan.tasklist.R;
import xyz.jalmevan.tasklist.util.DisplayUtil;
import xyz.jalmevan.tasklist.util.MiscUtil;

/**
 * A simple {@link DialogFragment} subclass.
 * Use the {@link SportTypeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SportTypeFragment extends DialogFragment {
    /**
     * Keys under which newInstance stores its two strings in the arguments bundle; onCreate reads
     * them back with the same keys, so the two places must stay in step.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Copies of the two arguments, left null when the fragment was created without an arguments
     * bundle.
     */
    private String mParam1;
    private String mParam2;
    /**
     * The three tappable rows of the layout, found by id in onCreateView; each one maps to a fixed
     * sportType value.
     */
    private LinearLayout btnRun;
    private LinearLayout btnWalk;
    private LinearLayout btnBike;

    /**
     * Kept public and without parameters because the framework re-creates fragments through it;
     * values must travel through the arguments bundle that newInstance fills.
     */
    public SportTypeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SportTypeFragment.
     */
    public static SportTypeFragment newInstance(String param1, String param2) {
        SportTypeFragment fragment = new SportTypeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Window features must be requested before a dialog's content is set, and DialogFragment
        // installs the returned view only after onCreateView, so this call has to happen here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getDialog().getWindow();
        // A padding of 0 clears the decor view's default inset, so the layout fills the whole
        // window sized below.
        int padding = DisplayUtil.dip2px(getContext(), 0);
        window.getDecorView().setPadding(padding, padding, padding, padding);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The values 350 and 200 go through DisplayUtil.dip2px and become the pixel width and
        // height of the dialog window, whatever size the layout itself asks for.
        lp.width = DisplayUtil.dip2px(getContext(), 350);
        lp.height = DisplayUtil.dip2px(getContext(), 200);
        window.setAttributes(lp);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sport_type, container, false);

        btnRun = (LinearLayout) view.findViewById(R.id.run);
        btnWalk = (LinearLayout) view.findViewById(R.id.walk);
        btnBike = (LinearLayout) view.findViewById(R.id.bike);
        btnRun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks for which MiscUtil.isFastClick returns true are ignored before anything
                // is sent.
                if (MiscUtil.isFastClick()) {
                    return;
                }
                final Activity activity = getActivity();
                // A dialog no longer attached to an activity has no context to broadcast through,
                // so the click does nothing.
                if (activity == null) {
                    return;
                }

                Intent intent =
                        new Intent("xyz.jalmevan.tasklist.SportTypeBroadcast");
                // 0 marks run, while walk sends 1 and bike sends 2; receivers of this action tell
                // the choices apart only by this number.
                intent.putExtra("sportType", 0);
                activity.sendBroadcast(intent);
                // Dismissal comes after the send, so the dialog closes only once the choice has
                // been broadcast.
                dismiss();
            }
        });
        btnWalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MiscUtil.isFastClick()) {
                    return;
                }
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                Intent intent =
                        new Intent("xyz.jalmevan.tasklist.SportTypeBroadcast");
                intent.putExtra("sportType", 1);
                activity.sendBroadcast(intent);
                dismiss();
            }
        });
        btnBike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MiscUtil.isFastClick()) {
                    return;
                }
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                Intent intent =
                        new Intent("xyz.jalmevan.tasklist.SportTypeBroadcast");
                intent.putExtra("sportType", 2);
                activity.sendBroadcast(intent);
                dismiss();
            }
        });

        return view;
    }

    /**
     * Shows the dialog under the fragment's current tag, which is null for a fragment that has not
     * been added yet.
     */
    public void show(FragmentManager fm) {
        try {
            // Any exception from showing is swallowed, such as the IllegalStateException
            // FragmentManager throws when a commit comes after state is saved; the dialog then
            // simply does not appear.
            super.show(fm, getTag());
        } catch (Exception ignored) {
        }
    }

}
