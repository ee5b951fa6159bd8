/*
 * Dialog that lists the lines of the service log file in the app's cache directory and lets the
 * user delete that file. onCreateView reads the file into eventLists through initData. showEvents
 * then either attaches a list adapter or shows a "no data" alert whose OK button closes the
 * dialog. The inner adapter renders each stored line as two text rows, split on a marker string.
 * The clean button deletes the file, reports the result in a toast and closes the dialog.
 */
package com.cydenex.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.PushEventLogLayoutBinding;
import com.cydenex.utility.AppErrorReporter;
import com.cydenex.utility.Dialog.AlertCustomDialog;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class PushEventLogReviewFragment extends DialogFragment {
    private PushEventLogLayoutBinding binding;
    private String _TAG = "PushEventLogReview";
    /**
     * Non-blank lines of the log file, filled by initData and read by position in the adapter.
     */
    private ArrayList<String> eventLists = new ArrayList<>();

    public static PushEventLogReviewFragment newInstance(Bundle bundle) {
        PushEventLogReviewFragment f = new PushEventLogReviewFragment();
        // Attaches the bundle as the fragment's arguments.
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PushEventLogLayoutBinding.inflate(inflater);
        // getDialog() is null when the fragment is not shown as a dialog, hence the check before
        // cancelling.
        binding.backBtn.setOnClickListener((View v) -> {
            /* Close this fragment */
            if (PushEventLogReviewFragment.this.getDialog() != null)
                PushEventLogReviewFragment.this.getDialog().cancel();
        });

        binding.cleanBtn.setOnClickListener((View v) -> {
            File file = new File(getActivity().getCacheDir(), AppErrorReporter.SERVICE_LOG_FILE);
            // The file is deleted and the dialog closed only if the file exists; otherwise the tap
            // does nothing.
            if (file.exists()) {
                boolean result = file.delete();
                Toast.makeText(getActivity(), "Delete file result:" + result, Toast.LENGTH_SHORT).show();
                /* Close this fragment */
                if (PushEventLogReviewFragment.this.getDialog() != null)
                    PushEventLogReviewFragment.this.getDialog().cancel();
            }
        });

        // initData must run before showEvents, which chooses what to show from the size of
        // eventLists.
        initData();
        showEvents();
        // A clickable root consumes touches so they do not reach views behind the dialog.
        binding.getRoot().setClickable(true);
        return binding.getRoot();
    }

    private void showEvents() {
        if (eventLists.size() > 0) {
            binding.eventListView.setAdapter(new EventListAdapter(getActivity()));
        } else {
            new AlertCustomDialog(getActivity())
                    .setTitle(R.string.no_data)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        /* Close this fragment */
                        if (PushEventLogReviewFragment.this.getDialog() != null)
                            PushEventLogReviewFragment.this.getDialog().cancel();
                    })
                    .create().show();
        }
    }

    private void initData() {
        File pushFile = new File(getActivity().getCacheDir(), AppErrorReporter.SERVICE_LOG_FILE);
        // A missing file leaves eventLists empty and brings up the no-data alert here.
        if (pushFile.exists()) {
            try {
                FileInputStream fstream =  new FileInputStream(pushFile.getPath());
                DataInputStream in = new DataInputStream(fstream);
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                // The loop ends once ready() reports no more buffered input. Empty lines are
                // skipped, so a file holding only blank lines yields an empty list.
                while (br.ready()) {
                    String yourRow = br.readLine();
                    if (yourRow == null || yourRow.equals("")) continue;
                    eventLists.add(yourRow);
                }
                br.close();
                in.close();
                fstream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            new AlertCustomDialog(getActivity())
                    .setTitle(R.string.no_data)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        /* Close this fragment */
                        if (PushEventLogReviewFragment.this.getDialog() != null)
                            PushEventLogReviewFragment.this.getDialog().cancel();
                    })
                    .create().show();
        }
    }

    /**
     * Adapter backed directly by the outer eventLists; the row count is its size.
     */
    private class EventListAdapter extends BaseAdapter {
        private Context mContext;

        public EventListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return eventLists.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each log line is shown in the alexa_setup_child row layout, using its
            // alexa_child_text view.
            View view = mInflater.inflate(R.layout.alexa_setup_child, viewGroup,false);

            TextView txtContent = (TextView) view.findViewById(R.id.alexa_child_text);
            // Each line is split on "=====> ". The part before the marker becomes the first row
            // and the part after it the second; for example, "A=====> B" shows "A" above "B". Any
            // text after a second marker is not shown.
            txtContent.setText(eventLists.get(i).split("=====> ")[0] + "\n" + eventLists.get(i).split("=====> ")[1]);
            txtContent.setTextSize(14.0f);
            return view;
        }
    };
}
