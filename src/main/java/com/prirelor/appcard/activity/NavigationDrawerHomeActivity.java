/*
 * Admin home screen built on a drawer whose rows come from the admin_menu string array. Picking a
 * row puts a new fragment into content_frame, marks the row checked and closes the drawer. Row 2
 * opens ChangePasswordFragment. Every other row opens AdminListFragment, with row 1 giving the
 * RSVP list and row 0 the wishes, so the meaning of each row depends on the order of that array.
 */
package com.prirelor.appcard.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prirelor.appcard.fragments.AdminListFragment;
import com.prirelor.appcard.fragments.ChangePasswordFragment;
import com.prirelor.appcard_wedding_mohit_smriti.R;

/**
 * The admin's home: a drawer of the admin parts (wishes, RSVPs, change password), each shown in
 * the content frame.
 */
public class NavigationDrawerHomeActivity extends FragmentActivity {

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer_home);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        mDrawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.admin_menu)));
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });

        // Only on a fresh start; after recreation the fragment manager restores the fragment that
        // was showing, and selecting row 0 again would replace it.
        if (savedInstanceState == null) {
            selectItem(0);
        }
    }

    private void selectItem(int position) {
        // Example: position 1 gives newInstance(true), the RSVP list; position 0 gives
        // newInstance(false), the wishes; position 2 skips AdminListFragment entirely.
        Fragment fragment = position == 2 ? new ChangePasswordFragment() : AdminListFragment.newInstance(position == 1);
        // replace rather than add, so the frame only ever holds the latest choice.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        // Keeps the highlighted drawer row in step with the content shown, including the default
        // at start.
        mDrawerList.setItemChecked(position, true);
        mDrawerLayout.closeDrawer(mDrawerList);
    }
}
