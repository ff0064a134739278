/*
 * Shows the profile editing list inside a scrolling tab, with a header placeholder at the top and
 * scroll events passed on to the tab holder. The user role is read from the arguments in onCreate.
 * The list view is built in onCreateView, and the adapter is attached in onActivityCreated. This
 * lifecycle order lets each step find the result of the one before it.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.adapter.ProfileEditAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProfileEditFragment extends ScrollTabFragment implements AbsListView.OnScrollListener {

    /**
     * Instantiates a new profile edit fragment.
     */
    public ProfileEditFragment() {

    }

    /**
     * content is ignored. The role goes into the fragment arguments, so each instance, also a
     * recreated one, keeps its own.
     */
    public static Fragment newInstance(int content, UserRole role) {
        final Fragment fragment = new ProfileEditFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("userRole", role);
        fragment.setArguments(arguments);
        return fragment;
    }

    private int headerHeight;

    @Override
    public void adjustScroll(int scrollHeight) {
        // When the list is already past the header (first visible position 1 or more) and the
        // requested offset is 0, the current position is kept. Otherwise row 1, the first row
        // after the header, is placed scrollHeight pixels from the top.
        if (scrollHeight == 0 && listView.getFirstVisiblePosition() >= 1) {
            return;
        }

        listView.setSelectionFromTop(1, scrollHeight);
    }

    private ListView listView;

    private ProfileEditAdapter adapter;

    private UserRole userRole;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.listView.setOnScrollListener(this);

        // The adapter gets a single placeholder entry, so the list holds one row after the header.
        List<String> listData = new ArrayList<>();
        listData.add("one");

        this.adapter = new ProfileEditAdapter(listData, userRole);
        this.listView.setAdapter(adapter);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance, and the role must be stored here before
        // onActivityCreated builds the adapter from it.
        userRole = (UserRole) getArguments().getSerializable("userRole");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_profile_edit_content_listview, null);
        this.listView = (ListView) view.findViewById(R.id.listView);
        this.listView.setSelector(new ColorDrawable(0));

        // Inflating with the list as parent but without attaching gives the placeholder the list's
        // layout params before it is added as a header.
        final View placeHolderView = inflater.inflate(R.layout.fragment_profile_edit_content_listview_header_placeholder, this.listView, false);
        listView.addHeaderView(placeHolderView);
        return view;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollTabHolder != null) {
            scrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, headerHeight);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

}
