/*
 * Shows the bride's story from the stored settings under a fixed "Bride Story" header, with the
 * story and the header in two application-wide typefaces. If the settings hold no story, a fixed
 * message is shown instead.
 */
package com.prirelor.appcard.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirelor.appcard.model.Setting;
import com.prirelor.appcard.utilities.Utility;
import com.prirelor.appcard.utilities.WFApplication;
import com.prirelor.appcard_wedding_mohit_smriti.R;

public class BrideStoryFragment extends Fragment {

    TextView story_text, header_text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_bride_story, container, false);

        story_text = (TextView) view.findViewById(R.id.story_text);
        header_text = (TextView) view.findViewById(R.id.txt_our_stroy);
        header_text.setText("Bride Story");

        // Both typefaces are read from the WFApplication instance, so they must be loaded before
        // this view is created.
        story_text.setTypeface(WFApplication.getInstance().pristina_typeface);
        header_text.setTypeface(WFApplication.getInstance().typeface);

        Setting setting = Utility.getSettingsData(getActivity());

        // Only a null story brings up the fallback text. An empty story string is shown as is,
        // leaving the text blank.
        if (setting.getBride_story() != null) {
            story_text.setText(setting.getBride_story());
        } else {
            story_text.setText("Bride Story is not available.");
        }

        return view;
    }

}
