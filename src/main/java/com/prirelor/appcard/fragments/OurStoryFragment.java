/*
 * One page of the story pager. newInstance packs the Story into the arguments as a Serializable.
 * onCreateView unpacks it and fills in the title and text, each in a typeface held by
 * WFApplication. The pages come from Setting.getStories.
 */
package com.prirelor.appcard.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirelor.appcard.model.Story;
import com.prirelor.appcard.utilities.WFApplication;
import com.prirelor.appcard_wedding_mohit_smriti.R;

/**
 * One page of the story pager, showing its story's title and text.
 */
public class OurStoryFragment extends Fragment {

    private static final String ARG_STORY = "story";

    public static OurStoryFragment newInstance(Story story) {
        OurStoryFragment fragment = new OurStoryFragment();
        Bundle args = new Bundle();
        // Works because Story implements Serializable, and it lets the story survive when the
        // framework recreates the fragment with its arguments.
        args.putSerializable(ARG_STORY, story);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bride_story, container, false);
        // Needs the fragment to have come from newInstance; without arguments there is no story to
        // show.
        Story story = (Story) getArguments().getSerializable(ARG_STORY);

        TextView header_text = (TextView) view.findViewById(R.id.txt_our_stroy);
        TextView story_text = (TextView) view.findViewById(R.id.story_text);
        // The application object holds the typefaces, so each page reuses them rather than loading
        // fonts for every view.
        header_text.setTypeface(WFApplication.getInstance().typeface);
        story_text.setTypeface(WFApplication.getInstance().pristina_typeface);
        header_text.setText(story.getTitle());
        story_text.setText(story.getText());
        return view;
    }
}
