/*
 * Binds each drawer label to an inflated row, colours the row whose position equals the shared
 * selectedItem, and forwards clicks to the FragmentDrawer given at construction. The row count is
 * the label array's length.
 */
package com.selronor.shaktimaan;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Lists the drawer's entries; the selected one is marked with a colour. */
public class NavigationDrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so every instance shares it; at -1 no position matches, so no row is coloured.
     */
    public static int selectedItem = -1;
    private final String[] titles;
    private final FragmentDrawer drawer;

    public NavigationDrawerAdapter(String[] titles, FragmentDrawer drawer)
    {
        this.titles = titles;
        this.drawer = drawer;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The empty anonymous subclass is needed because ViewHolder is abstract; the row layout's
        // root must be the TextView cast during binding.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nav_drawer_row, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
    {
        TextView title = (TextView) holder.itemView;
        title.setText(titles[position]);
        // Rebinding sets both colours, so a recycled row that was once selected loses its mark.
        title.setBackgroundColor(position == selectedItem ? Color.parseColor("#FFCDD2") : Color.TRANSPARENT);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Reads the position at click time rather than the bound one, so a row moved since
                // binding reports where it is now.
                drawer.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return titles.length;
    }
}
