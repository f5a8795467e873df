/*
 * Builds the drawer's list from the nav_drawer_labels string array and sends a row click back to
 * the hosting MainActivity, which swaps the screen. The adapter calls onItemClick with the clicked
 * row's position, and both casts need the fragment to be attached to a MainActivity whose layout
 * holds drawer_layout.
 */
package com.selronor.shaktimaan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The navigation drawer: lists the entries and shows the one that is clicked. */
public class FragmentDrawer extends Fragment {

    /**
     * Static, so it holds the adapter of the most recently created view; each onCreateView
     * replaces it.
     */
    public static NavigationDrawerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        adapter = new NavigationDrawerAdapter(getResources().getStringArray(R.array.nav_drawer_labels), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * Closes the drawer before showing the entry; position indexes the same label array the
     * adapter was built from.
     */
    void onItemClick(int position)
    {
        ((DrawerLayout) getActivity().findViewById(R.id.drawer_layout)).closeDrawers();
        ((MainActivity) getActivity()).displayView(position);
    }
}
